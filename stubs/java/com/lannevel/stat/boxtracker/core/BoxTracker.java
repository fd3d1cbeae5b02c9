// Stand-in for the maker's stats SDK (com.lannevel.stat, not served): events and page views are logged.
// b, a and d are its obfuscated event, page-entry / page-leave and flush calls.
package com.lannevel.stat.boxtracker.core;

import android.util.Log;

import java.util.Map;

public class BoxTracker {

    private static final String TAG = "BoxTracker";

    public static void b(String event, Map<String, String> params) {
        Log.d(TAG, "event " + event + " " + params);
    }

    public static void a(String page, Map<String, String> params) {
        Log.d(TAG, "enter " + page + " " + params);
    }

    public static void a(Map<String, String> params) {
        Log.d(TAG, "leave " + params);
    }

    public static void d() {
    }
}
