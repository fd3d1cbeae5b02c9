/*
 * Keeps the layer in an off-screen bitmap that onDraw copies to the screen. Touch strokes paint
 * onto it with a CLEAR paint, which turns those pixels transparent. The bitmap exists only once
 * the view has a size; setWatermark and onSizeChanged both rebuild it, discarding any scratching.
 * Progress is measured only when a stroke ends, and completion clears the layer and stops all
 * further touch handling.
 */
package com.callevex.video.home.joy.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * A scratch layer over what lies beneath: the finger erases it, each stroke reports how much is gone, and past the
 * max percent the layer clears and reports completion.
 */
public class ScratchView extends View {

    private static final int MASK_COLOR = Color.parseColor("#C0C0C0");

    private Bitmap mask;
    private Canvas maskCanvas;
    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Drawable watermark;
    /**
     * The percent of transparent pixels that completes the card; 0 would complete it on the first
     * stroke.
     */
    private int maxPercent = 70;
    private boolean completed;
    private float lastX;
    private float lastY;
    private EraseStatusListener listener;

    public ScratchView(Context context) {
        this(context, null);
    }

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraser.setStyle(Paint.Style.STROKE);
        eraser.setStrokeCap(Paint.Cap.ROUND);
        eraser.setStrokeJoin(Paint.Join.ROUND);
        // The default width is 60 pixels and is not scaled by density.
        eraser.setStrokeWidth(60f);
    }

    public void setEraserSize(float size) {
        eraser.setStrokeWidth(size);
    }

    public void setMaxPercent(int percent) {
        maxPercent = percent;
    }

    public void setWatermark(int drawableRes) {
        watermark = ContextCompat.getDrawable(getContext(), drawableRes);
        resetMask();
    }

    public void setEraseStatusListener(EraseStatusListener listener) {
        this.listener = listener;
    }

    public void release() {
        if (mask != null) {
            mask.recycle();
            mask = null;
            maskCanvas = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMask();
    }

    private void resetMask() {
        // Before layout there is no size; onSizeChanged rebuilds the layer later, with any
        // watermark set by then.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // The old bitmap is recycled before the new one replaces it.
        release();
        mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas(mask);
        // A completed card stays clear when rebuilt, for example after a resize.
        maskCanvas.drawColor(completed ? Color.TRANSPARENT : MASK_COLOR);
        if (watermark != null && !completed) {
            watermark.setBounds(0, 0, getWidth(), getHeight());
            watermark.draw(maskCanvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mask != null) {
            canvas.drawBitmap(mask, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (completed || maskCanvas == null) {
            // Returning false turns down the gesture, so touches go to whatever lies under the
            // view.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                path.reset();
                path.moveTo(x, y);
                // A zero-length line, so that a tap alone still erases a round dot.
                path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // The last point is the control and the midpoint is the end, which smooths the
                // stroke. The whole path is redrawn on each move, which only re-clears pixels
                // already cleared.
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                path.lineTo(x, y);
                maskCanvas.drawPath(path, eraser);
                invalidate();
                reportProgress();
                // Returns before updating the last point, since the stroke is over.
                return true;
            default:
                return true;
        }
        lastX = x;
        lastY = y;
        maskCanvas.drawPath(path, eraser);
        invalidate();
        return true;
    }

    /** Counts the cleared share of the layer; past the max percent the whole layer goes. */
    private void reportProgress() {
        int width = mask.getWidth();
        int height = mask.getHeight();
        int[] pixels = new int[width * height];
        mask.getPixels(pixels, 0, width, 0, 0, width, height);
        int cleared = 0;
        for (int pixel : pixels) {
            if (Color.alpha(pixel) == 0) {
                cleared++;
            }
        }
        // The percent is an integer, rounded down. On a 100x100 layer, 6999 cleared pixels give 69
        // and 7000 give 70, which completes at the default maximum.
        int percent = cleared * 100 / pixels.length;
        if (listener != null) {
            listener.onProgress(percent);
        }
        if (percent >= maxPercent) {
            completed = true;
            // Clears what remains; with completed set, touches stop and onCompleted is reported
            // only once.
            mask.eraseColor(Color.TRANSPARENT);
            invalidate();
            if (listener != null) {
                listener.onCompleted(this);
            }
        }
    }

    public interface EraseStatusListener {
        void onProgress(int percent);

        void onCompleted(View view);
    }
}
