// Stand-in for the DP content SDK: settings of the live-room card list widget.
package com.bytedance.sdk.dp;

public class DPWidgetLiveCardParams {

    public String mLiveCardCodeId = "";
    public String mScene = "";
    public int mPadding;
    public boolean mShowRefreshAnim = true;
    public IDPLiveCardListener mListener;
    public IDPAdListener mAdListener;

    public static DPWidgetLiveCardParams obtain() {
        return new DPWidgetLiveCardParams();
    }
}
