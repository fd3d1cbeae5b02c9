/*
 * Shows a full-screen news feed produced by an SDK widget and keeps the status bar font dark while
 * the page is visible. onCreateView inflates the layout and builds a widget through
 * DrawWidgetFactory, putting the widget's fragment into the news_frame container. A widget built
 * earlier is destroyed after the swap, and the current one is destroyed in onDestroy. The widget's
 * listener mostly logs, but like and favor events add item data to the shared NativeAdCache or
 * remove it.
 */
package com.callevex.video.home.reviewing;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPNativeData;
import com.bytedance.sdk.dp.IDPNewsListener;
import com.bytedance.sdk.dp.IDPWidget;
import com.lannevel.box.R;
import com.lannevel.box.fragment.BaseFragment;

import app.util.DrawWidgetFactory;
import app.util.NativeAdCache;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;
import java.util.Map;

public class NewsFragment extends BaseFragment {

    /**
     * Current widget; showNewsFragment replaces it, and it is destroyed together with this
     * fragment.
     */
    private IDPWidget newsWidget;

    private View rootView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs when a pager shows or hides this page. The refresh happens only when the page
        // becomes visible and the inherited skipVisibleRefresh flag is not set.
        if (isVisibleToUser) {
            if (!skipVisibleRefresh) {
                 loadIfVisible();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_news_full_screen_style, container,false);
        showNewsFragment();
        return rootView;
    }

    private void showNewsFragment() {
        // Keeps the previous widget so it can be destroyed after the transaction that replaces its
        // fragment has been committed.
        IDPWidget oldWidget = newsWidget;
        createNewsWidget();
        // Uses the activity's fragment manager rather than a child manager, so getActivity must be
        // non-null; the fragment is attached by the time onCreateView runs.
        FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.news_frame, newsWidget.getFragment())
                .commitAllowingStateLoss();
        if (oldWidget != null) {
            oldWidget.destroy();
        }
    }

    private void createNewsWidget() {
        // Request parameters: no refresh animation and the "__all__" channel category. The
        // listener below is the only place where feed events reach this code.
        DPWidgetNewsParams builder = DPWidgetNewsParams.obtain()
                .showRefreshAnim(false)
                .channelCategory("__all__")

                .listener(new IDPNewsListener() {
                    @Override
                    public void onDPRefreshFinish() {
                        log("onDPRefreshFinish");
                    }

                    @Override
                    public void onDPNewsItemClick(Map<String, Object> map) {
                        log("onDPNewsItemClick map = " + map.toString());
                    }

                    @Override
                    public void onDPVideoPlay(Map<String, Object> map) {
                        log("onDPVideoPlay map = " + map.toString());
                    }

                    @Override
                    public void onDPVideoPause(Map<String, Object> map) {
                        log("onDPVideoPause map = " + map.toString());
                    }

                    @Override
                    public void onDPVideoContinue(Map<String, Object> map) {
                        log("onDPVideoContinue map = " + map.toString());
                    }

                    @Override
                    public void onDPVideoOver(Map<String, Object> map) {
                        log("onDPVideoOver map = " + map.toString());
                    }

                    @Override
                    public void onDPNewsDetailEnter(Map<String, Object> map) {
                        log("onDPNewsDetailEnter map = " + map.toString());
                    }

                    @Override
                    public void onDPNewsDetailExit(Map<String, Object> map) {
                        log("onDPNewsDetailExit map = " + map.toString());
                    }

                    @Override
                    public void onDPRequestStart(Map<String, Object> map) {
                        log("onDPRequestStart");
                    }

                    @Override
                    public void onDPRequestSuccess(List<Map<String, Object>> list) {
                        // A null list is ignored; otherwise each item's map is logged with its
                        // index.
                        if (list == null) {
                            return;
                        }
                        for (int i = 0; i < list.size(); i++) {
                            Map<String, Object> map = list.get(i);
                            log("onDPRequestSuccess i = " + i + ", map = " + map.toString());

                        }
                    }

                    @Override
                    public void onDPRequestFail(int i, String s, Map<String, Object> map) {
                        // The extra map may be null, so it is appended to the log line only when
                        // present.
                        if (map == null) {
                            log("onDPRequestFail code = " + i + ", msg = " + s);
                        } else {
                            log("onDPRequestFail  code = " + i + ", msg = " + s + ", map = " + map.toString());
                        }
                    }

                    @Override
                    public void onDPNewsScrollTop(Map<String, Object> map) {
                        log("onDPNewsScrollTop");
                    }

                    @Override
                    public void onDPNewsLike(Map<String, Object> map, IDPNativeData idpNativeData) {
                        log("onDPNewsLike data = " + idpNativeData);
                        // Nothing is cached when the data is null. Otherwise isLike, read at
                        // callback time, decides the call: a like adds the item to the feed data
                        // in NativeAdCache and an unlike removes it.
                        if (idpNativeData == null) {
                            return;
                        }
                        if (idpNativeData.isLike()) {
                            NativeAdCache.getInstance().addFeedData(idpNativeData);
                        } else {
                            NativeAdCache.getInstance().removeFeedData(idpNativeData);
                        }
                    }

                    @Override
                    public void onDPNewsFavor(Map<String, Object> map, IDPNativeData idpNativeData) {
                        log("onDPNewsFavor data = " + idpNativeData);
                        // Favorites follow the same pattern, but they go through addDrawData and
                        // removeDrawData.
                        if (idpNativeData == null) {
                            return;
                        }
                        if (idpNativeData.isFavor()) {
                            NativeAdCache.getInstance().addDrawData(idpNativeData);
                        } else {
                            NativeAdCache.getInstance().removeDrawData(idpNativeData);
                        }
                    }

                });


        // Overwrites the field with the factory's new widget, which is why showNewsFragment saves
        // the old one first.
        newsWidget = DrawWidgetFactory.getInstance().createNewsWidget(builder);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume applies the status bar style again, subject to the same visibility check.
        loadIfVisible();
    }

    @Override
    public void loadIfVisible() {
        // A fragment's user-visible hint defaults to true when no pager sets it, so outside a
        // pager the dark font is applied on every call.
        if(getUserVisibleHint()) {
            ImmersionBar.with(this).statusBarDarkFont(true).init();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards the case where onCreateView never ran and no widget was built.
        if (newsWidget != null) {
            newsWidget.destroy();
        }
    }

    private static void log(String msg) {
        // String.valueOf turns a null message into the text "null" instead of passing null to
        // Log.d.
        Log.d("NewsFragment", String.valueOf(msg));
    }

    @Override
    public String getPageName() {
        return "p_reviewing";
    }
}
