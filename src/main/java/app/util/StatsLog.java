/*
 * Writes debug log lines under the fixed tag "BoxTracker" or under a tag the caller gives.
 */
package app.util;

import android.util.Log;

public class StatsLog {

    public static void log(String msg) {
        Log.d("BoxTracker", msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
