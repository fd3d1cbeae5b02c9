// Stand-in for the DP content SDK (not served): the dislike popup's full-window root; a touch outside its content view cancels.
package com.bytedance.sdk.dp.core.view.dislike;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class DPDislikeDialogLinear extends LinearLayout {

    private View listenerView;
    private a listener;

    public DPDislikeDialogLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListenerView(View view) {
        listenerView = view;
    }

    public void setListener(a listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && listenerView != null && listener != null) {
            Rect r = new Rect();
            listenerView.getGlobalVisibleRect(r);
            if (!r.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                listener.a();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /** A touch landed outside. */
    public interface a {
        void a();
    }
}
