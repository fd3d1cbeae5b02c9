// Stand-in for the DP content SDK: the factory that hands out its widgets (DPSdk.factory()).
package com.bytedance.sdk.dp;

public interface IDPWidgetFactory {

    IDPWidget createDraw(DPWidgetDrawParams params);

    IDPWidget createNewsOneTab(DPWidgetNewsParams params);

    /** The news of every channel the SDK's settings name, under a channel strip. */
    IDPWidget createNewsTabs(DPWidgetNewsParams params);

    IDPWidget createLiveCard(DPWidgetLiveCardParams params);

    void loadTextChain(DPWidgetTextChainParams params, Callback callback);

    void loadBubble(DPWidgetBubbleParams params, Callback callback);

    interface Callback {
        void onSuccess(IDPElement element);

        void onError(int code, String msg);
    }
}
