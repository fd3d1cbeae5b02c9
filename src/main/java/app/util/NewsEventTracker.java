/*
 * Sends detail-page analytics through AppEvent for one article and category. Every track method
 * sends nothing and returns false when the article is null or the category is empty. Most events
 * carry group_id, category_name and enter_from, plus from_gid when the page was opened from a
 * related item. The videoStarted and videoEnded flags let video_play and video_over fire once per
 * play, and reset() clears them for another play.
 */
package app.util;

import android.text.TextUtils;

class NewsEventTracker {
    private String categoryName = "";
    private VideoItem article;
    /**
     * Set by trackVideoPlay; trackVideoOver sends nothing until it is true.
     */
    private boolean videoStarted = false;
    private boolean videoEnded = false;
    private boolean hasFromGid;
    private long fromGid;
    private boolean fromPush;
    private String sourceTag;

    public NewsEventTracker(String categoryName, VideoItem article,
               boolean hasFromGid, long fromGid, boolean fromPush, String sourceTag) {
        this.categoryName = categoryName;
        this.article = article;
        this.hasFromGid = hasFromGid;
        this.fromGid = fromGid;
        this.fromPush = fromPush;
        this.sourceTag = sourceTag;
    }

    public void reset() {
        videoStarted = false;
        videoEnded = false;
    }

    /**
     * Returns true only when the event was sent.
     */
    public boolean trackDetail() {
        if (article == null || TextUtils.isEmpty(categoryName)) {
            return false;
        }
        AppEvent builder = AppEvent.create(categoryName, "go_detail", sourceTag)
                .put("group_id", article.getGroupId())
                .put("category_name", categoryName)
                .put("enter_from", getEnterFrom());

        if (hasFromGid) {
            builder.put("from_gid", fromGid);
        }
        builder.send();
        return true;
    }

    /**
     * Checked in order: push first, then related item, then the __all__ category as a headline,
     * else any other category. A push that was also opened from a related item reports click_push.
     */
    public String getEnterFrom() {
        String enterFrom;
        if (fromPush) {
            enterFrom = "click_push";
        } else {
            if (hasFromGid) {
                enterFrom = "click_related";
            } else {
                if ("__all__".equals(categoryName)) {
                    enterFrom = "click_headline";
                } else {
                    enterFrom = "click_category";
                }
            }
        }
        return enterFrom;
    }

    public boolean trackStayTime(long time) {
        if (article == null || TextUtils.isEmpty(categoryName)) {
            return false;
        }
        AppEvent builder = AppEvent.create(categoryName, "stay_page", sourceTag)
                .put("group_id", article.getGroupId())
                .put("category_name", categoryName)
                .put("enter_from", getEnterFrom())
                .put("stay_time", time);

        if (hasFromGid) {
            builder.put("from_gid", fromGid);
        }
        builder.send();
        return true;
    }

    public boolean trackReadPercent(int percent) {
        if (article == null || TextUtils.isEmpty(categoryName)) {
            return false;
        }

        AppEvent builder = AppEvent.create(categoryName, "read_pct", sourceTag)
                .put("group_id", article.getGroupId())
                .put("category_name", categoryName)
                .put("enter_from", getEnterFrom())
                .put("percent", (long) percent);

        if (hasFromGid) {
            builder.put("from_gid", fromGid);
        }
        builder.send();
        return true;
    }

    public boolean trackVideoPlay() {
        if (article == null || TextUtils.isEmpty(categoryName)) {
            return false;
        }

        // A second play before reset() sends nothing.
        if (videoStarted) {
            return false;
        }

        videoStarted = true;
        AppEvent builder = AppEvent.create(categoryName, "video_play", sourceTag)
                .put("group_id", article.getGroupId())
                .put("category_name", categoryName)
                .put("enter_from", getEnterFrom())
                .put("position", "detail");
        if (hasFromGid) {
            builder.put("from_gid", fromGid);
        }
        builder.send();
        return true;
    }

    /**
     * Pause and continue events are not limited by the video flags and may repeat.
     */
    boolean trackShortVideoPause() {
        if (article == null || TextUtils.isEmpty(categoryName)) {
            return false;
        }

        AppEvent builder = AppEvent.create(categoryName, "shortvideo_pause", sourceTag)
                .put("group_id", article.getGroupId())
                .put("category_name", categoryName)
                .put("enter_from", getEnterFrom())
                .put("position", "detail");
        if (hasFromGid) {
            builder.put("from_gid", fromGid);
        }
        builder.send();
        return true;
    }

    boolean trackShortVideoContinue() {
        if (article == null || TextUtils.isEmpty(categoryName)) {
            return false;
        }

        AppEvent builder = AppEvent.create(categoryName, "shortvideo_continue", sourceTag)
                .put("group_id", article.getGroupId())
                .put("category_name", categoryName)
                .put("enter_from", getEnterFrom())
                .put("position", "detail");
        if (hasFromGid) {
            builder.put("from_gid", fromGid);
        }
        builder.send();
        return true;
    }

    /**
     * Fires at most once per play, and only after trackVideoPlay.
     */
    public boolean trackVideoOver(long duration, long currentDuration, long videoPlayTime)  {
        if (article == null || TextUtils.isEmpty(categoryName)) {
            return false;
        }

        if (!videoStarted) {
            return false;
        }

        if (videoEnded) {
            return false;
        }

        videoEnded = true;
        // With no known duration, both the reported duration and the percent are 0.
        if (duration == 0) {
            currentDuration = 0;
        }
        float percent = duration == 0 ? 0 : videoPlayTime / (float) duration;
        // Scaled to a whole percent by truncation and capped at 100. A play time of 45000 over
        // 60000 gives 75. A play time of 70000 over 60000 gives 116, so 100 is reported. A ratio
        // of 0.999 gives 99.
        int percentValue = Math.min(Float.valueOf(percent * 100).intValue(), 100);
        // The duration key carries currentDuration, not the total duration passed in.
        AppEvent builder = AppEvent.create(categoryName, "video_over", sourceTag)
                .put("group_id", article.getGroupId())
                .put("category_name", categoryName)
                .put("enter_from", getEnterFrom())
                .put("position", "detail")
                .put("duration", currentDuration)
                .put("percent", (long) percentValue);
        if (hasFromGid) {
            builder.put("from_gid", fromGid);
        }
        builder.send();
        return true;
    }

    /**
     * Sends rt_like or rt_unlike based on the article's like state at call time. The event
     * includes group_source but no enter_from or from_gid.
     */
    public boolean trackLike() {
        if (article == null) {
            return false;
        }
        if (TextUtils.isEmpty(categoryName)) {
            return false;
        }

        String tag = "";
        if (article.isLiked()) {
            tag = "rt_like";
        } else {
            tag = "rt_unlike";
        }

        // position is detail only for video articles and empty otherwise.
        AppEvent.create(categoryName, tag, sourceTag)
                .put("category_name", categoryName)
                .put("group_id", article.getGroupId())
                .put("group_source", article.getGroupSource())
                .put("position", article.isVideo() ? "detail" : "")
                .send();
        return true;
    }

    /**
     * Same shape as trackLike, choosing rt_favorit or rt_unfavorit from the favorite state.
     */
    public boolean trackFavorite() {
        if (article == null) {
            return false;
        }
        if (TextUtils.isEmpty(categoryName)) {
            return false;
        }

        String tag = "";
        if (article.isFavorited()) {
            tag = "rt_favorit";
        } else {
            tag = "rt_unfavorit";
        }

        AppEvent.create(categoryName, tag, sourceTag)
                .put("category_name", categoryName)
                .put("group_id", article.getGroupId())
                .put("group_source", article.getGroupSource())
                .put("position", article.isVideo() ? "detail" : "")
                .send();
        return true;
    }

}
