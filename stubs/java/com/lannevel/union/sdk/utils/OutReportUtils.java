// Stand-in for the maker's ad SDK: reports the events of ads shown by another SDK (slot, fill, show, impression,
// completion, click). There is no ad network to report to: each event is logged with its map and ad object.
package com.lannevel.union.sdk.utils;

import android.util.Log;

import java.util.Map;

public class OutReportUtils {

    private static final String TAG = "OutReportUtils";

    public static void adSlot(Map<String, Object> map) {
        Log.d(TAG, "ad_slot " + map);
    }

    public static void adFill(Map<String, Object> map, Object ad) {
        report("ad_fill", map, ad);
    }

    public static void adShow(Map<String, Object> map, Object ad) {
        report("ad_show", map, ad);
    }

    public static void adImpress(Map<String, Object> map, Object ad) {
        report("ad_impress", map, ad);
    }

    public static void adComplete(Map<String, Object> map, Object ad) {
        report("ad_complete", map, ad);
    }

    public static void adClicked(Map<String, Object> map, Object ad) {
        report("ad_clicked", map, ad);
    }

    private static void report(String event, Map<String, Object> map, Object ad) {
        Log.d(TAG, event + " " + map + " ad=" + ad);
    }
}
