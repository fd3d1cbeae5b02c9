// Stand-in for the DP content SDK: settings (look and callbacks) of the bubble element.
package com.bytedance.sdk.dp;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class DPWidgetBubbleParams {

    public float[] mRadius = {16, 16, 16, 16, 16, 16, 16, 16};
    public int mBackgroundColor = Color.parseColor("#FFE0E6");
    public Drawable mIconDrawable;
    public float mIconWidth = 16;
    public float mIconHeight = 16;
    public boolean mShowIcon = true;
    public String mTitleText;
    public float mTitleTextSize = 14;
    public int mTitleTextColor = Color.parseColor("#D81E06");
    public Typeface mTitleTypeface;
    public String mScene = "";
    public int mComponentPosition;
    public IDPDrawListener mListener;
    public IDPAdListener mAdListener;

    public static DPWidgetBubbleParams obtain() {
        return new DPWidgetBubbleParams();
    }
}
