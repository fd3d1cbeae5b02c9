/*
 * A FrameLayout that reports every touch as handled without dispatching, so its children never
 * receive touches.
 */
package app.util;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

class TouchBlockLayout extends FrameLayout {
    public TouchBlockLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return true;
    }
}
