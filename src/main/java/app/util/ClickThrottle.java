/*
 * Holds one last-click id and time shared by the whole process. Every public check goes through
 * checkRepeat, which compares against both values and then overwrites them, so a click on another
 * id restarts the window.
 */
package app.util;

import android.os.SystemClock;

/**
 * Repeated-click guard: each check answers true when the same target was clicked less than 500 ms ago.
 */
public class ClickThrottle {

    private static final long INTERVAL = 500;
    /**
     * Starting 500 ms before zero keeps a first check with id -1 from counting as a repeat.
     */
    private static long lastTime = -INTERVAL;
    private static int lastId = -1;

    public static synchronized boolean checkRepeat(int id) {
        long now = SystemClock.elapsedRealtime();
        boolean repeat = id == lastId && now - lastTime < INTERVAL;
        lastId = id;
        lastTime = now;
        return repeat;
    }

    public static boolean checkRepeat() {
        return checkRepeat(0);
    }

    public static boolean checkRepeatById(int id) {
        return checkRepeat(id);
    }

    public static boolean isFastClick() {
        return checkRepeat(0);
    }

    public static boolean isFastClickFor(int id) {
        return checkRepeat(id);
    }

    public static boolean isFastViewClick(int id) {
        return checkRepeat(id);
    }
}
