/*
 * Static shortcuts over android.util.Log. d, debug and log write at debug level, i and info at
 * info level, and e, error and the Throwable variants at error level with a stack trace. Methods
 * without a tag use "box".
 */
package app.util;

import android.util.Log;

/**
 * The app's log, on android.util.Log.
 */
public class Logger {

    private static final String TAG = "box";

    public static void log(String msg) {
        // String.valueOf turns a null message into "null", which android.util.Log would otherwise
        // reject with an exception.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(Throwable e) {
        // The throwable's toString is the message, and its stack trace follows it.
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logException(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }

    public static void printException(Throwable e) {
        log(e);
    }

    public static void printStackTrace(Throwable e) {
        log(e);
    }
}
