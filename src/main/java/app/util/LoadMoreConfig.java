/*
 * Holds the three layout resources used for a load-more footer's loading, failed and finished
 * states, built through a Builder.
 */
package app.util;

import com.lannevel.box.R;

public class LoadMoreConfig {

    /**
     * Defaults used both by builder() and by the constructor's fallback for unset fields.
     */
    private static int defaultLoadingLayout = R.layout.auto_loadmore_loading;
    private static int defaultLoadFailedLayout = R.layout.auto_loadmore_load_failed;
    private static int defaultLoadFinishLayout = R.layout.auto_loadmore_load_finish;

    public int loadingLayoutRes;

    public int loadFailedLayoutRes;

    public int loadFinishLayoutRes;

    /**
     * A resource id of 0 counts as unset, so that field falls back to its static default. Because
     * builder() fills all three defaults first, the fallback only matters for a Builder made with
     * new Builder(), whose fields start at 0.
     */
    private LoadMoreConfig(Builder builder) {
        if (builder.loadingRes != 0) {
            this.loadingLayoutRes = builder.loadingRes;
        } else {
            this.loadingLayoutRes = defaultLoadingLayout;
        }

        if (builder.failedRes != 0) {
            this.loadFailedLayoutRes =builder.failedRes;
        } else {
            this.loadFailedLayoutRes = defaultLoadFailedLayout;
        }

        if (builder.finishRes != 0) {
            this.loadFinishLayoutRes = builder.finishRes;
        } else {
            this.loadFinishLayoutRes = defaultLoadFinishLayout;
        }
    }

    public static Builder builder() {
        Builder builder = new Builder();
        builder.finishRes = defaultLoadFinishLayout;
        builder.loadingRes = defaultLoadingLayout;
        builder.failedRes = defaultLoadFailedLayout;
        return builder;
    }

    public static class Builder {

        private int loadingRes;

        private int failedRes;

        private int finishRes;

        public LoadMoreConfig build() {
            return new LoadMoreConfig(this);
        }
    }
}
