/*
 * Decides for each touch gesture whether the refresh layout may intercept. Once a drag is judged
 * horizontal, it stops intercepting until the gesture ends; otherwise it defers to the standard
 * pull-to-refresh handling.
 */
package com.lannevel.box.base.baseloader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** A pull-to-refresh layout that leaves mostly horizontal drags to its children. */
public class VSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private float startX;
    private float startY;
    /**
     * Set on the first move that counts as horizontal, and held for the rest of the gesture, so
     * later vertical movement in the same swipe is not intercepted.
     */
    private boolean horizontalDrag;

    public VSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (horizontalDrag) return false;
                float dx = Math.abs(event.getX() - startX);
                float dy = Math.abs(event.getY() - startY);
                // A drag is horizontal when it is past the touch slop and wider than it is tall.
                // For example, with a slop of 24, dx 30 and dy 10 passes, while dx 30 and dy 40 is
                // left to the refresh layout.
                if (dx > touchSlop && dx > dy) {
                    horizontalDrag = true;
                    return false;
                }
                break;
            default:
                // Up, cancel and every other action clear the flag, so the next gesture starts
                // fresh.
                horizontalDrag = false;
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
