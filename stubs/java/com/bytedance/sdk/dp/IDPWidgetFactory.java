// Stand-in for the DP content SDK: the factory that hands out its widgets (DPSdk.factory()).
package com.bytedance.sdk.dp;

public interface IDPWidgetFactory {

    IDPWidget createDraw(DPWidgetDrawParams params);

    IDPWidget createNewsOneTab(DPWidgetNewsParams params);

    interface Callback {
        void onSuccess(IDPElement element);

        void onError(int code, String msg);
    }
}
