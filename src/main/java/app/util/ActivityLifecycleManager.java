package app.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Watch-time switch of the answer tab: the players and the pages report playing, pausing and errors here, and the
 * listeners (the red-packet ring) run or stop with it. It also counts the videos watched to the end.
 */
public class ActivityLifecycleManager {

    public interface LifecycleListener {
        void onAppResume();

        void onAppPause();

        void onAppStop();
    }

    private static final ActivityLifecycleManager INSTANCE = new ActivityLifecycleManager();

    private final List<LifecycleListener> listeners = new ArrayList<>();
    /**
     * Holds the last type passed to onPreparing; it is 0 until one is reported.
     */
    private int playType;
    private int completedCount;

    public static ActivityLifecycleManager getInstance() {
        return INSTANCE;
    }

    public void addListener(LifecycleListener listener) {
        // Adding the same listener twice is ignored, so each listener gets one call per event.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(LifecycleListener listener) {
        listeners.remove(listener);
    }

    public void resume() {
        // Loops over a copy, so a listener may add or remove listeners in its callback without a
        // ConcurrentModificationException.
        for (LifecycleListener listener : new ArrayList<>(listeners)) listener.onAppResume();
    }

    public void pause() {
        for (LifecycleListener listener : new ArrayList<>(listeners)) listener.onAppPause();
    }

    public void resumeTimer() {
        resume();
    }

    public void pauseTimer() {
        pause();
    }

    /** A player started playing. */
    public void onPlaying() {
        resume();
    }

    /** A player paused. */
    public void onPause() {
        pause();
    }

    /** A player failed. */
    public void onError() {
        // An error stops the listeners rather than pausing them.
        for (LifecycleListener listener : new ArrayList<>(listeners)) listener.onAppStop();
    }

    /** A player is preparing; the type says which kind of player (0 the feed's). */
    public void onPreparing(int type) {
        playType = type;
    }

    public int getPlayType() {
        return playType;
    }

    /** Counts videos watched to the end. */
    public void onVideoComplete(int count) {
        // Adds with no bound and no check on the sign; nothing here resets the count.
        completedCount += count;
    }

    public void addCount(int count) {
        onVideoComplete(count);
    }
}
