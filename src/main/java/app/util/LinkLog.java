/*
 * Logs a link message at debug level under the tag ALink, with the throwable's stack trace.
 */
package app.util;

import android.util.Log;

public class LinkLog {

    public static void log(String msg, Throwable t) {
        Log.d("ALink", msg, t);
    }
}
