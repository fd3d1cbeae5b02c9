package app.util;

import android.view.View;

/** How a detail page's related list talks to its page. */
public class RelatedCallback {

    /**
     * The page's side. The article page answers getNewsInfo and onItemClick, the video page getDetailInfo and
     * onItemRemoved; the list asks getNewsInfo and onItemClick (an item asking to be removed).
     */
    public abstract static class Listener {

        /**
         * The ad request used for ads inside the related list.
         */
        public abstract AdRequest getAdRequest();

        public abstract long getGroupId();

        /** The list opened another item and this page should close. */
        public abstract void onFinish();

        /**
         * Null unless a page overrides it; the video page answers here.
         */
        public NewsDetailInfo getDetailInfo() {
            return null;
        }

        /**
         * The list reads this. Its default falls back to getDetailInfo, so both pages are answered
         * through one call.
         */
        public NewsDetailInfo getNewsInfo() {
            return getDetailInfo();
        }

        public void onItemRemoved(View view, int position) {
        }

        /**
         * The list calls this for an item asking to be removed. Its default forwards to
         * onItemRemoved, where the video page listens.
         */
        public void onItemClick(View view, int position) {
            onItemRemoved(view, position);
        }
    }
}
