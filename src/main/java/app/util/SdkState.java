/*
 * Holds static state for the whole process: a debug flag, an initialized flag and two listener
 * references.
 */
package app.util;

public final class SdkState {
    private static boolean debugEnabled = false;

    private static volatile boolean initialized = false;

    private static volatile StateListener sharedCallback = null;
    private static volatile EventSink sharedListener = null;
}
