// Stand-in for the DP content SDK: a widget that is a plain view (text chain, bubble).
package com.bytedance.sdk.dp;

import android.view.View;

import java.util.List;

public interface IDPElement {

    View getView();

    void reportShow();

    List<IDPNativeData> getApiDatas();

    void refresh();

    void destroy();
}
