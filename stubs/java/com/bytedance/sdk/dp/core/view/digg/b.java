// Stand-in for the DP content SDK (not served): the like burst's icons: which drawables show (the app's DiggDrawables reads them).
// It keeps no drawables of its own, so its lookups (b, c, a with a count) answer null.
package com.bytedance.sdk.dp.core.view.digg;

import android.graphics.drawable.Drawable;

import androidx.collection.ArrayMap;

import com.bytedance.sdk.dp.R;

import java.util.List;

public class b {

    private static final b INSTANCE = new b();

    public static b a() {
        return INSTANCE;
    }

    /** Fills the random icons and the icons by like count (the count from which each shows). */
    public void a(List<Integer> random, ArrayMap<Integer, Integer> byCount, ArrayMap<Integer, Integer> digits) {
        random.add(R.drawable.ttdp_news_like);
        random.add(R.drawable.ttdp_news_favor);
        random.add(R.drawable.ttdp_news_share);
        byCount.put(2, R.drawable.ttdp_news_like);
        byCount.put(21, R.drawable.ttdp_news_favor);
        byCount.put(41, R.drawable.ttdp_news_share);
    }

    /** A cached icon for this count. */
    public Drawable b(int count) {
        return null;
    }

    /** Cached random icons. */
    public List<Drawable> c(int count) {
        return null;
    }

    /** Cached digit icons. */
    public List<Drawable> a(int count) {
        return null;
    }
}
