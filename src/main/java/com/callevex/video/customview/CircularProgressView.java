/*
 * Draws a progress ring and drives it with one ValueAnimator that counts from 0 to 100 in each
 * round and repaints on every step. start replaces any running animator, and that animator's
 * repeat and end callbacks feed the listener. startLoop passes its arguments to start unchanged.
 * Progress is the only drawing state, and it is set either by the animator or by setProgress from
 * outside.
 */
package com.callevex.video.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The red-packet ring: an arc that fills from 0 to 100 once per round. start(msPerRound, extraRounds) runs
 * extraRounds + 1 rounds; the listener hears onRoundEnd after each round but the last and onAllRoundsEnd after
 * the last. pause and resume hold and continue the running round.
 */
public class CircularProgressView extends View {

    public interface AnimationEndListener {
        void onAllRoundsEnd();

        void onRoundEnd();
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private AnimationEndListener animationEndListener;
    private ValueAnimator animator;
    private int progress;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 3dp converted to pixels, and both paints use it, so the track and the arc
        // line up.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#66FFFFFF"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FFD33F"));
    }

    public void setAnimationEndListener(AnimationEndListener listener) {
        this.animationEndListener = listener;
    }

    public void start(int msPerRound, int extraRounds) {
        // Listeners are removed before cancel because cancel also fires onAnimationEnd, which
        // would otherwise report onAllRoundsEnd for the run being replaced.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(msPerRound);
        // The repeats are the extra rounds. Negative values clamp to zero, which also keeps
        // ValueAnimator.INFINITE (-1) out. Example: start(1000, 2) gives three one-second rounds,
        // calls onRoundEnd twice, then calls onAllRoundsEnd once.
        animator.setRepeatCount(Math.max(0, extraRounds));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> setProgress((Integer) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                if (animationEndListener != null) animationEndListener.onRoundEnd();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The ring ends full, whatever value the last update frame carried.
                setProgress(100);
                if (animationEndListener != null) animationEndListener.onAllRoundsEnd();
            }
        });
        animator.start();
    }

    /** The same rounds as start; each round is held by the caller (pause) until it lets the ring go on. */
    public void startLoop(int msPerRound, int extraRounds) {
        start(msPerRound, extraRounds);
    }

    public void pause() {
        if (animator != null) animator.pause();
    }

    public void resume() {
        if (animator != null) animator.resume();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke width keeps the stroke inside the view's bounds rather than
        // clipped at the edges.
        float inset = trackPaint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // The arc starts at -90 degrees, the top, and sweeps clockwise. The float division keeps
        // partial degrees; for example, progress 25 sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360 * progress / 100f, false, progressPaint);
    }
}
