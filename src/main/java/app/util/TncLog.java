/*
 * Writes one debug log line made of the function name followed by each argument, separated by
 * spaces.
 */
package app.util;

import android.util.Log;

public class TncLog {

    public static void log(String tag, String func, Object... args) {
        StringBuilder sb = new StringBuilder(func);
        for (Object arg : args) {
            // append(Object) uses String.valueOf, so a null argument shows as "null".
            sb.append(' ').append(arg);
        }
        Log.d(tag, sb.toString());
    }
}
