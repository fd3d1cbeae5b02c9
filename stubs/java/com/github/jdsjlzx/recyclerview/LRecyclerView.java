// Stand-in for jdsjlzx's LRecyclerView (not served): a RecyclerView that asks its listener for the next page when
// scrolled to the last item, once per page, until a(int) (the obfuscated refreshComplete(int)) ends the load.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.OnLoadMoreListener;

public class LRecyclerView extends RecyclerView {

    private OnLoadMoreListener loadMoreListener;
    private boolean pullRefreshEnabled = true;
    private boolean loading;

    public LRecyclerView(Context context) {
        super(context);
    }

    public LRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stored but never read: this stub has no pull-down refresh header, which the library shows
     * while this is on.
     */
    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** refreshComplete(pageSize): the page that was loading has arrived. */
    public void a(int pageSize) {
        loading = false;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        LayoutManager manager = getLayoutManager();
        Adapter adapter = getAdapter();
        if (loading || loadMoreListener == null || adapter == null || !(manager instanceof LinearLayoutManager)) {
            return;
        }
        int total = adapter.getItemCount();
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        // Only a list longer than the screen loads more, and only when its last item comes into view.
        if (total > manager.getChildCount() && last >= total - 1) {
            loading = true;
            loadMoreListener.onLoadMore();
        }
    }
}
