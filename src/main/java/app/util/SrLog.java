/*
 * Writes a message at debug level to Logcat under the given tag.
 */
package app.util;

import android.util.Log;

public class SrLog {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
