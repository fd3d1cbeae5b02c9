// Stand-in for the DP content SDK's news detail screen (not served): an article opens the app's
// DetailTextFragment, a video its NewsDetailVideoFragment. Back goes to the page first (canBackPress).
package com.bytedance.sdk.dp.act;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.dp.DPSdk;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.util.BaseFragment2;
import app.util.BaseFragmentActivity;
import app.util.DetailTextFragment;
import app.util.NewsDetailInfo;
import app.util.NewsDetailVideoFragment;
import app.util.PageEventBus;
import app.util.PageExitEvent;

public class DPNewsDetailActivity extends BaseFragmentActivity {

    private static final String KEY = "detail_key";
    private static final AtomicInteger NEXT = new AtomicInteger();
    /** The pages' arguments, which hold the host's listeners and so can't travel in the Intent. */
    private static final Map<Integer, NewsDetailInfo> INFOS = new HashMap<>();

    private BaseFragment2 page;
    private boolean swipeBackEnabled = true;

    public static void start(NewsDetailInfo info) {
        int key = NEXT.incrementAndGet();
        INFOS.put(key, info);
        Context context = DPSdk.getContext();
        context.startActivity(new Intent(context, DPNewsDetailActivity.class)
                .putExtra(KEY, key).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected Fragment createFragment() {
        NewsDetailInfo info = INFOS.get(getIntent().getIntExtra(KEY, 0));
        if (info == null || !info.isValid()) {
            finish();
            return new Fragment();
        }
        if (info.feed != null && info.feed.isVideo()) {
            page = new NewsDetailVideoFragment().setDetailData(info);
        } else {
            page = new DetailTextFragment().setArgs(info);
        }
        return page.getFragment();
    }

    /** Enables or disables swipe-back while a panel is open or the player is fullscreen. */
    public void a(boolean enabled) {
        swipeBackEnabled = enabled;
    }

    public boolean isSwipeBackEnabled() {
        return swipeBackEnabled;
    }

    @Override
    public void onBackPressed() {
        if (page == null || page.canBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        PageEventBus.getInstance().post(new PageExitEvent());
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            INFOS.remove(getIntent().getIntExtra(KEY, 0));
        }
    }
}
