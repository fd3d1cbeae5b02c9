package app.util;

import android.content.Context;

/** Show, scroll and hide of a feed list, to the event log (one scroll event per showing). */
public class FeedTracker {

    private final String category;
    private final String adCategory;
    private boolean scrolled;

    public FeedTracker(Context context, String category, String adCategory) {
        this.category = category;
        this.adCategory = adCategory;
    }

    public void onShow(String scene) {
        // Reset on show and on hide, so each showing sends at most one scroll event.
        scrolled = false;
        EventLogger.create(category, "feed_show", scene).put("ad_category", adCategory).send();
    }

    public void onScroll(String scene) {
        if (!scrolled) {
            scrolled = true;
            EventLogger.create(category, "feed_scroll", scene).send();
        }
    }

    public void onHide() {
        scrolled = false;
    }
}
