// Stand-in for the DP content SDK (not served): the dislike popup's content box, which grows in with a clip from its top or bottom.
package com.bytedance.sdk.dp.core.view.dislike;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class DPNewDPDislikeRelativeLayout extends DPDislikeRelativeLayout {

    private a callback;
    private DPPageFlipper flipper;
    private boolean clip;
    private boolean fromBottom;
    private int clipHeight;

    public DPNewDPDislikeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(a callback) {
        this.callback = callback;
    }

    public a getCallback() {
        return callback;
    }

    /** The pages inside. */
    public void a(DPPageFlipper flipper) {
        this.flipper = flipper;
    }

    public void setClipAnimationEnable(boolean enable) {
        clip = enable;
        invalidate();
    }

    public void setFromBottomToTop(boolean fromBottom) {
        this.fromBottom = fromBottom;
    }

    /** The shown height while the clip animation runs. */
    public void setDrawingClip(int height) {
        clipHeight = height;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!clip) {
            super.dispatchDraw(canvas);
            return;
        }
        canvas.save();
        if (fromBottom) {
            canvas.clipRect(0, clipHeight, getWidth(), getHeight());
        } else {
            canvas.clipRect(0, 0, getWidth(), clipHeight);
        }
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
