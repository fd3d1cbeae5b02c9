// Stand-in for the DP content SDK's multi-channel news widget (not served): a channel strip (NewsPagerSlidingTab)
// over the chosen channel's news list (DPNewsWidget). The channels come from the SDK's settings.
package com.bytedance.sdk.dp.core.bunews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.bunews.tab.NewsPagerSlidingTab;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.util.SettingsManager;

public class DPNewsTabsWidget implements IDPWidget {

    final DPWidgetNewsParams params;
    private final TabsFragment fragment = new TabsFragment();

    public DPNewsTabsWidget(DPWidgetNewsParams params) {
        this.params = params;
        fragment.widget = this;
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public boolean canBackPress() {
        return true;
    }

    @Override
    public void destroy() {
    }

    public static class TabsFragment extends Fragment {

        DPNewsTabsWidget widget;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.ttdp_frag_news_tabs, container, false);
            if (widget == null) {
                return root;
            }
            NewsPagerSlidingTab strip = root.findViewById(R.id.ttdp_news_tabs_strip);
            List<NewsPagerSlidingTab.Tab> tabs = new ArrayList<>();
            JSONArray channels = SettingsManager.getInstance().getNewsChannels();
            for (int i = 0; i < channels.length(); i++) {
                JSONObject c = channels.optJSONObject(i);
                tabs.add(new NewsPagerSlidingTab.Tab(c.optString("category"), c.optString("name")));
            }
            strip.setTabs(tabs);
            strip.setListener(new NewsPagerSlidingTab.Listener() {
                @Override
                public void onTabSelected(NewsPagerSlidingTab.Tab tab) {
                    DPWidgetNewsParams p = DPWidgetNewsParams.obtain().channelCategory(tab.id)
                            .showRefreshAnim(widget.params.mShowRefreshAnim).listener(widget.params.mListener);
                    p.mScene = widget.params.mScene;
                    p.mAdListener = widget.params.mAdListener;
                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.ttdp_news_tabs_content, new DPNewsWidget(p).getFragment())
                            .commitAllowingStateLoss();
                }
            });
            strip.select(0);
            return root;
        }
    }
}
