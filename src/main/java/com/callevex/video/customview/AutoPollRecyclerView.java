/*
 * Scrolls the list by 2 pixels on each axis about every 16 ms while polling is on, using a static
 * runnable that posts itself again. startPolling sets both flags and queues the first tick.
 * stopPolling clears only isPolling and drops queued ticks, so autoPollEnabled stays set. That
 * lets a touch down pause the scrolling and a finger lift or cancel resume it.
 */
package com.callevex.video.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class AutoPollRecyclerView extends RecyclerView {
    /**
     * 表示是否正在自动轮询
     */
    private boolean isPolling;

    /**
     * 是否需要自动轮询
     */
    private boolean autoPollEnabled;

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void startPolling(){
        if (isPolling){
            // Queued ticks are dropped before restarting, so only one chain of self-posting ticks
            // runs.
            stopPolling();
        }
        autoPollEnabled=true;
        isPolling=true;
        postDelayed(pollTask,16);
    }

    public void stopPolling(){
        isPolling=false;
        removeCallbacks(pollTask);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isPolling) {
                    stopPolling();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (autoPollEnabled) {
                    startPolling();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * One shared runnable instance, so the removeCallbacks call in stopPolling finds and drops
     * every queued tick.
     */
    AutoPollRunnable pollTask=new AutoPollRunnable(this);

    /**
     * Holds the view only weakly, so a queued tick does not keep the view alive. Once the view is
     * collected the tick returns and the chain ends.
     */
    static class AutoPollRunnable implements Runnable{
        private final WeakReference<AutoPollRecyclerView> viewRef;

        public AutoPollRunnable(AutoPollRecyclerView autoPollRecyclerView) {
            this.viewRef = new WeakReference<AutoPollRecyclerView>(autoPollRecyclerView);
        }


        @Override
        public void run() {
            AutoPollRecyclerView v=viewRef.get();
            if (v==null) {
                return;
            }
            // A tick posts the next one only while both flags are set, so clearing either flag
            // ends the loop after the current tick.
            if (v.isPolling&&v.autoPollEnabled) {
                v.scrollBy(2,2);
                v.postDelayed(v.pollTask,16);
            }
        }
    }
}
