// Stand-in for the DP content SDK (not served): the channel strip of the multi-channel news widget; its tabs are the app's
// ChannelTabView, each held by a TabHolder.
package com.bytedance.sdk.dp.core.bunews.tab;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.util.ChannelTabView;
import app.util.TabHolder;

public class NewsPagerSlidingTab extends HorizontalScrollView {

    private final LinearLayout strip;
    private final List<TabHolder> holders = new ArrayList<>();
    private final List<ChannelTabView> views = new ArrayList<>();
    private Listener listener;
    private int selected = -1;

    public NewsPagerSlidingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setTabs(List<Tab> tabs) {
        strip.removeAllViews();
        holders.clear();
        views.clear();
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            ChannelTabView view = new ChannelTabView(getContext(), 12, LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setText(tabs.get(i).name);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            strip.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            views.add(view);
            holders.add(new TabHolder(tabs.get(i)));
        }
    }

    public void select(int index) {
        if (index == selected || index < 0 || index >= holders.size()) {
            return;
        }
        selected = index;
        for (int i = 0; i < views.size(); i++) {
            views.get(i).setTextColor(i == index ? Color.parseColor("#F04142") : Color.parseColor("#222222"));
            views.get(i).setStrokeWidth(i == index ? 1.2f : 0f);
        }
        if (listener != null) {
            listener.onTabSelected(holders.get(index).getTab());
        }
    }

    /** One channel. */
    public static class Tab {
        public final String id;
        public final String name;

        public Tab(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public interface Listener {
        void onTabSelected(Tab tab);
    }
}
