/*
 * Turns touch events into clicks. onTouch first offers each event to onInterceptTouch, then fires
 * onClick on ACTION_UP, and it consumes every event. When a subclass makes isThrottled return
 * true, an ACTION_UP within 500 ms of the last click is dropped.
 */
package app.util;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public abstract class ThrottledClickListener implements View.OnTouchListener {

    private long doubleClickInterval = 500;
    private long lastClickTime;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (onInterceptTouch(v, event)) {
            return true;
        }
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                if (isThrottled()) {
                    long currentTime = SystemClock.elapsedRealtime();
                    // Example: with the last click at 1000 ms, a release at 1400 ms gives 400,
                    // which is not over 500, so no click fires; a release at 1501 ms fires one.
                    if (currentTime - lastClickTime > doubleClickInterval) {
                        lastClickTime = SystemClock.elapsedRealtime();
                        onClick(v);
                    }
                } else {
                    lastClickTime = SystemClock.elapsedRealtime();
                    onClick(v);
                }
                break;
            default:
                break;
        }
        // Returning true for ACTION_DOWN as well is what keeps the later ACTION_UP coming to this
        // listener.
        return true;
    }

    /**
     * true则节流
     */
    public boolean isThrottled() {
        return false;
    }

    public boolean onInterceptTouch(View v, MotionEvent event) {
        return false;
    }

    public abstract void onClick(View v);
}
