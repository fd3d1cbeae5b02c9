// Stand-in for the DP content SDK (not served): pull-to-refresh and load-more around a list. A pull down by more than 64dp while the
// list is at its top refreshes; the list reaching its end loads more. The refresh and load views show meanwhile.
package com.bytedance.sdk.dp.core.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public class DPRefreshLayout extends FrameLayout {

    private c refreshListener;
    private b loadListener;
    private View refreshView;
    private View loadView;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private boolean pulling;
    private final int touchSlop;
    private final RecyclerView.OnScrollListener endWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            if (dy > 0 && !rv.canScrollVertically(1)) {
                startLoading();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView rv, int state) {
            if (state == RecyclerView.SCROLL_STATE_IDLE && !rv.canScrollVertically(1) && rv.canScrollVertically(-1)) {
                startLoading();
            }
        }
    };

    public DPRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content = content();
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(endWatcher);
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != refreshView && child != loadView) {
                return child;
            }
        }
        return null;
    }

    public void setOnRefreshListener(c listener) {
        refreshListener = listener;
    }

    public void setOnLoadListener(b listener) {
        loadListener = listener;
    }

    public void setRefreshView(View view) {
        refreshView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        view.setVisibility(refreshing ? VISIBLE : GONE);
    }

    public void setLoadView(View view) {
        loadView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        view.setVisibility(loading ? VISIBLE : GONE);
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshView != null) {
            refreshView.setVisibility(refreshing ? VISIBLE : GONE);
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        if (loadView != null) {
            loadView.setVisibility(loading ? VISIBLE : GONE);
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    private void startLoading() {
        if (!loading && !refreshing && loadListener != null) {
            setLoading(true);
            loadListener.a();
        }
    }

    private boolean atTop() {
        View content = content();
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshListener == null || refreshing) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && atTop() && ev.getY() - downY > touchSlop) {
            pulling = true;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                return refreshListener != null && !refreshing;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && atTop() && ev.getY() - downY > touchSlop) {
                    pulling = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pulling && ev.getY() - downY > 64 * getResources().getDisplayMetrics().density) {
                    setRefreshing(true);
                    refreshListener.a();
                }
                pulling = false;
                return true;
            default:
                pulling = false;
                return true;
        }
    }

    /** Refresh asked. */
    public interface c {
        void a();
    }

    /** More asked. */
    public interface b {
        void a();
    }
}
