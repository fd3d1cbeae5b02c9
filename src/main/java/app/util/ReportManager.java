/*
 * Sends one page_stay_report event per submit, built from a Builder filled by chained setters; the
 * singleton keeps no state. Unset fields fall back: the group id is -1 without news, both heights
 * are 0 without metrics, and color and stay time are 0.
 */
package app.util;

/** Reading reports of an article page, to the event log. */
public class ReportManager {

    private static final ReportManager INSTANCE = new ReportManager();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public static Builder builder(String scene) {
        return new Builder(scene);
    }

    /**
     * The category is passed as set, so it is null when setCategory was never called.
     */
    public void submit(Builder b) {
        EventLogger.create(b.category, "page_stay_report", b.scene)
                .put("group_id", b.news == null ? -1L : b.news.getGroupId())
                .put("stay_time", b.stayTime)
                .put("content_height", b.metrics == null ? 0 : b.metrics.contentHeight)
                .put("view_height", b.metrics == null ? 0 : b.metrics.viewHeight)
                .put("bg_color", b.color)
                .send();
    }

    public static class Builder {
        /**
         * The only field fixed at creation; the other fields may be set in any order, and a later
         * setter call overwrites an earlier one.
         */
        final String scene;
        WebViewMetrics metrics;
        int color;
        VideoItem news;
        String category;
        long stayTime;

        Builder(String scene) {
            this.scene = scene;
        }

        public Builder setWebMetrics(WebViewMetrics metrics) {
            this.metrics = metrics;
            return this;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setNews(VideoItem news) {
            this.news = news;
            return this;
        }

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder setStayTime(long stayTime) {
            this.stayTime = stayTime;
            return this;
        }
    }
}
