package com.callevex.video.home.play.viewpager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.util.EventCallback;

/**
 * A full-page pager over a RecyclerView: a PagerSnapHelper snaps one item per page, and the listener hears
 * onReset when the first page is attached, onStateChanged(position, isBottom) when a page settles and
 * onResultChanged(isNext, position) when a page is released.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private EventCallback listener;
    private int drift;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setPageListener(EventCallback listener) {
        this.listener = listener;
    }

    /**
     * The same as setPageListener, under the other name.
     */
    public void setOnViewPagerListener(EventCallback listener) {
        setPageListener(listener);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // attachToRecyclerView throws if the view already has another fling listener, so the
        // helper is attached only when none is set; after the first attach it is that listener
        // itself, so a later attach skips this.
        if (view.getOnFlingListener() == null) {
            snapHelper.attachToRecyclerView(view);
        }
        view.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View child) {
                // One child means the first page has just been laid out.
                if (listener != null && getChildCount() == 1) {
                    listener.onReset();
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View child) {
                if (listener != null) {
                    // drift holds the last scroll step: 0 or more counts as moving to the next
                    // page, below 0 as going back.
                    listener.onResultChanged(drift >= 0, getPosition(child));
                }
            }
        });
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE && listener != null) {
            View page = snapHelper.findSnapView(this);
            // findSnapView gives null when there are no children, as on an empty list.
            if (page != null) {
                int position = getPosition(page);
                // isBottom is true only on the last item: with 10 items, at position 9.
                listener.onStateChanged(position, position == getItemCount() - 1);
            }
        }
    }

    /** No pages are kept beyond the screen, so once a page settles it is the only (first) child. */
    @Override
    protected void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraLayoutSpace) {
        extraLayoutSpace[0] = 0;
        extraLayoutSpace[1] = 0;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Keep the sign of the step for the detach callback: a positive dy moves toward later
        // items.
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }
}
