// Stand-in for TalkingData's analytics SDK (not served): events and page views are logged.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TCAgent {

    private static final String TAG = "TCAgent";

    public static void onEvent(Context context, String eventId, String label, Map<String, Object> params) {
        Log.d(TAG, eventId + " " + label + " " + params);
    }

    public static void onPageStart(Context context, String page) {
        Log.d(TAG, "start " + page);
    }

    public static void onPageEnd(Context context, String page) {
        Log.d(TAG, "end " + page);
    }
}
