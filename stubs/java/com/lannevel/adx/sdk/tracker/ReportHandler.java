// Stand-in for the maker's ad exchange SDK: core conversion events (register, activate, cash out...) are logged.
package com.lannevel.adx.sdk.tracker;

import android.util.Log;

import java.util.Map;

public class ReportHandler {

    public static void onCoreEvent(String event, Map<String, String> args) {
        Log.d("ReportHandler", event + " " + args);
    }
}
