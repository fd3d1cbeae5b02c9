/*
 * Describes a news item to show on a detail page; it is built with create() and chained setters.
 * Most getters read from the attached feed item. With no feed set, they return an empty string, or
 * null for play URLs, comment info and scene. When the feed does not carry an article or comment
 * URL, the getters fall back to one built by NewsApi from the category and group id.
 */
package app.util;

import android.text.TextUtils;

import com.bytedance.sdk.dp.DPWidgetNewsParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class NewsDetailInfo {
    /**
     * Shared by every instance; it formats in the device's default locale.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
    public String title;
    public long timestamp = 0;
    public boolean sticky = false;
    public String category;
    public VideoItem feed;
    /** Opened from a related list: the item it was opened from. */
    public boolean hasFromGid;
    public long fromGid;
    /** Opened from a push. */
    public boolean fromPush;
    public String cachedUrl;
    public DPWidgetNewsParams params;

    public static NewsDetailInfo create() {
        return new NewsDetailInfo();
    }

    private NewsDetailInfo() {
    }

    /**
     * A non-empty title alone is enough; otherwise both feed and params must be set.
     */
    public boolean isValid() {
        if (hasTitle()) {
            return true;
        }
        return feed != null && params != null;
    }

    public boolean hasTitle() {
        return !TextUtils.isEmpty(title);
    }

    /**
     * The formatted author is cached in cachedUrl after the first non-empty result. While it stays
     * empty, each call formats it again.
     */
    public String getAuthor() {
        if (TextUtils.isEmpty(cachedUrl)) {
            if (feed != null && feed.getAuthorInfo() != null) {
                cachedUrl = AuthorUtils.formatAuthor(feed.getAuthorInfo());
            }
        }
        return TextUtils.isEmpty(cachedUrl) ? "" : cachedUrl;
    }

    public String getTitle() {
        // The feed's title wins over the title field whenever a feed is set.
        return feed != null ? feed.getTitle() : title;
    }

    public String getSource() {
        return feed == null ? "" : getHeaderText();
    }

    public boolean getEnterFrom() {
        return fromPush;
    }

    public String getNewsUrl() {
        // Returns the same value as getSourceName: the article URL.
        return getSourceName();
    }

    public String getCommentUrl() {
        if (feed == null) {
            return "";
        }
        String url = feed.getCommentUrl();
        return TextUtils.isEmpty(url) ? NewsApi.buildCommentUrl(feed.getGroupId()) : url;
    }

    /** The address from the video's reference (VideoLoader), else null. */
    public String getPlayUrl() {
        VideoRefSource ref = getExtra();
        // Reads main_url from the reference's play info, with null when the key is absent.
        return ref == null || ref.getPlayInfo() == null ? null : ref.getPlayInfo().optString("main_url", null);
    }

    /** The feed item's own play address. */
    public String getDefaultPlayUrl() {
        if (feed == null || feed.getUrlSource() == null) {
            return null;
        }
        // Takes the first entry of the feed's URL source.
        return feed.getUrlSource().getItems().get(0).getUrl();
    }

    public String getSourceName() {
        if (feed != null) {
            String ret = feed.getArticleUrl();
            // An empty article URL is replaced by one built from the category and the feed's group
            // id.
            return TextUtils.isEmpty(ret) ? NewsApi.buildArticleUrl(category, feed.getGroupId()) : ret;
        }
        return "";
    }

    public String getAbstract() {
        if (feed == null) {
            return "";
        }
        return feed.getAbstract() != null ? feed.getAbstract() : "";
    }

    public String getLabel() {
        if (feed == null) {
            return "";
        }
        if (feed.getImageInfo() == null) {
            return "";
        }
        return feed.getImageInfo().getLabel() != null ? feed.getImageInfo().getLabel() : "";
    }

    public String getImageUrl() {
        if (feed == null) {
            return "";
        }
        if (feed.getImageInfo() == null) {
            return "";
        }
        return feed.getImageInfo().getUrl() != null ? feed.getImageInfo().getUrl() : "";
    }

    public String getHeaderText() {
        if (feed == null) {
            return "";
        }
        String text = "";
        if (feed.getSource() != null) {
            // The source name comes first, with a fixed suffix and a space, then the publish time.
            // A missing source leaves only the time.
            text += feed.getSource() + "-头条号 ";
        }
        text += getTimeText();
        return text;
    }

    public String getTimeText() {
        if (feed == null) {
            return "";
        }
        if (feed.getPublishTime() > 0) {
            // The publish time is in seconds; multiplying by 1000 gives the milliseconds Date
            // expects. A time of zero or less yields an empty string.
            return dateFormat.format(new Date(feed.getPublishTime() * 1000));
        }
        return "";
    }

    public CommentInfo getCommentInfo() {
        if (feed == null) {
            return null;
        }
        return feed.getCommentInfo();
    }

    public VideoRefSource getExtra() {
        if (feed != null) {
            return feed.getVideoRefSource();
        }
        return null;
    }

    public String getScene() {
        if (params != null) {
            return params.mScene;
        }
        return null;
    }

    public NewsDetailInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Sets both values together; timestamp stays 0 until this is called.
     */
    public NewsDetailInfo setSticky(boolean sticky, long timestamp) {
        this.sticky = sticky;
        this.timestamp = timestamp;
        return this;
    }

    public NewsDetailInfo setCategory(String category) {
        this.category = category;
        return this;
    }

    public NewsDetailInfo setArticle(VideoItem feed) {
        this.feed = feed;
        return this;
    }

    public NewsDetailInfo setParams(DPWidgetNewsParams params) {
        this.params = params;
        return this;
    }
}
