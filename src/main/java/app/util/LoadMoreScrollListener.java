/*
 * Calls onLoadMore when a RecyclerView comes to rest with its last adapter item visible, for
 * linear and staggered-grid layout managers. The check runs only in onScrollStateChanged, so it
 * happens when scrolling stops rather than on every scroll step. Subclasses supply onLoadMore.
 */
package app.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Kept from earlier calls and never cleared; when both are set, the linear one is checked
     * first.
     */
    private LinearLayoutManager linearLayoutManager;
    private StaggeredGridLayoutManager staggeredLayoutManager;
    private int totalItemCount, lastVisiblePosition;
    private int[] lastPositions;

    protected LoadMoreScrollListener() {

    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // GridLayoutManager extends LinearLayoutManager, so grids also take this branch.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            staggeredLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            // Passing null lets the manager allocate an array with one entry per span.
            lastPositions = staggeredLayoutManager.findLastVisibleItemPositions(null);

        }
        // Zero children means nothing is laid out; this guards an empty list, where total minus
        // one is -1 and the last visible position is also -1 (NO_POSITION), which would otherwise
        // match.
        int visibleChildCount = recyclerView.getChildCount();
        if (linearLayoutManager != null) {
            totalItemCount = linearLayoutManager.getItemCount();
            lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
        } else if (staggeredLayoutManager != null) {
            totalItemCount = staggeredLayoutManager.getItemCount();
            // For staggered grids the largest last visible position across all spans is compared.
            lastVisiblePosition = lastPositions[0];
            for (int position : lastPositions) {
                lastVisiblePosition = Math.max(lastVisiblePosition, position);
            }
        }
        // Example: 20 items with position 19 visible and the state IDLE triggers a load; the IDLE
        // test matters because this callback also fires for DRAGGING and SETTLING.
        if (visibleChildCount > 0 && totalItemCount - 1 == lastVisiblePosition && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE ) {
            onLoadMore();
        }
    }

    public abstract void onLoadMore();

}
