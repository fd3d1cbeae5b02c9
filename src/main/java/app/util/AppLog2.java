/*
 * Thin wrappers over android.util.Log at the info, error and debug levels; log is another name for
 * debug.
 */
package app.util;

import android.util.Log;

/** The content pages' log. */
public class AppLog2 {

    public static void info(String tag, String msg) {
        // String.valueOf makes a null message arrive as the text "null" instead of being passed on
        // as null.
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg, Throwable t) {
        Log.i(tag, String.valueOf(msg), t);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
