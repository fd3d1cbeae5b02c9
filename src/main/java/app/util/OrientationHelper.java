/*
 * Switches an activity between sensor landscape with the fullscreen window flag and portrait
 * without it. Each getInstance call builds a new helper. The helper finds the activity by
 * unwrapping the context and reads its starting state from the activity's requested orientation,
 * so separate instances share no flag.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;

/** Fullscreen of a player: turns its activity to landscape without system bars, and back. */
public class OrientationHelper {

    private final Activity activity;
    private boolean landscape;

    private OrientationHelper(Context context) {
        // Walks the base contexts until an Activity appears; a context with no activity underneath
        // leaves activity null.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        activity = context instanceof Activity ? (Activity) context : null;
        landscape = activity != null
                && activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    public static OrientationHelper getInstance(Context context) {
        return new OrientationHelper(context);
    }

    public boolean isLandscape() {
        return landscape;
    }

    public void toggle(View view) {
        // The flag flips even without an activity, so isLandscape still alternates.
        landscape = !landscape;
        if (activity == null) {
            return;
        }
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (landscape) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Leaves fullscreen if the player is gone while in it. */
    public void release() {
        // Skipped for a finishing activity, so a closing screen is not rotated back.
        if (landscape && activity != null && !activity.isFinishing()) {
            toggle(null);
        }
    }
}
