// Stand-in for the DP content SDK: settings (look and callbacks) of the text chain element.
package com.bytedance.sdk.dp;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class DPWidgetTextChainParams {

    public String mScene = "";
    public int mComponentPosition;
    public DPArticleLevel mArticleLevel = DPArticleLevel.LEVEL_1;
    public IDPDrawListener mListener;
    public IDPAdListener mAdListener;
    public long mAnimationDuration = 500;
    public long mShowDuration = 3000;
    public int mBackgroundColor = Color.WHITE;
    public Drawable mIconDrawable;
    public float mIconWidth = 16;
    public float mIconHeight = 16;
    public boolean mShowIcon = true;
    public boolean mShowWatch = true;
    public float mTitleTextSize = 14;
    public int mTitleTextColor = Color.BLACK;
    public Typeface mTitleTypeface;
    public float mWatchTextSize = 12;
    public int mWatchTextColor = Color.GRAY;
    public Typeface mWatchTypeface;

    public static DPWidgetTextChainParams obtain() {
        return new DPWidgetTextChainParams();
    }
}
