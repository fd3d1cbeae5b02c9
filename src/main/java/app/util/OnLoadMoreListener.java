package app.util;

/**
 * Asked by a paged list for its next page.
 */
public interface OnLoadMoreListener {
    /**
     * Called when the list needs its next page.
     */
    void onLoadMore();
}
