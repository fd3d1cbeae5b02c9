// Stand-in for the DP content SDK: callbacks of the live-room card list; every method is optional.
package com.bytedance.sdk.dp;

import java.util.List;
import java.util.Map;

public abstract class IDPLiveCardListener {

    public void onDPRefreshFinish() {
    }

    public void onDPLiveCardScrollTop(Map<String, Object> map) {
    }

    public void onDPRequestStart(Map<String, Object> map) {
    }

    public void onDPRequestSuccess(List<Map<String, Object>> list) {
    }

    public void onDPRequestFail(int code, String msg, Map<String, Object> map) {
    }
}
