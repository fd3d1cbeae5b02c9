/*
 * Tracks the foreground activity for code that has none of its own. The single instance, once
 * registered for lifecycle callbacks, records each created or resumed activity in a weak reference
 * and clears it when that same activity is destroyed. It also holds a loaded flag that markLoaded
 * sets and reset clears.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Keeps the resumed activity; BaseApplication registers it for the activity callbacks.
 */
public class ActivityHolder implements Application.ActivityLifecycleCallbacks {

    private static final ActivityHolder INSTANCE = new ActivityHolder();

    /**
     * Weak so the holder never keeps a finished activity in memory; getActivity returns null once
     * the activity is collected.
     */
    private WeakReference<Activity> current = new WeakReference<>(null);
    private boolean loaded;

    public static ActivityHolder getInstance() {
        return INSTANCE;
    }

    public Activity getActivity() {
        return current.get();
    }

    /** The phone-state permission was answered: the pending start may go on. */
    public void markLoaded() {
        loaded = true;
    }

    public void reset() {
        loaded = false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Also set on create, so an activity can be found before its first resume.
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears only when the destroyed activity is the one held, so a late destroy of an older
        // activity leaves a newer resumed one in place.
        if (current.get() == activity) current = new WeakReference<>(null);
    }
}
