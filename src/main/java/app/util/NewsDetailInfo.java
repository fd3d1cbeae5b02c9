package app.util;

import android.text.TextUtils;

import com.bytedance.sdk.dp.DPWidgetNewsParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class NewsDetailInfo {
    /**
     * Formats publish times in the device locale.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
    public String title;
    public long timestamp = 0;
    public boolean sticky = false;
    public String category;
    public VideoItem article;
    public String cachedUrl;
    public DPWidgetNewsParams params;

    public static NewsDetailInfo create() {
        return new NewsDetailInfo();
    }

    private NewsDetailInfo() {
    }

    /**
     * Valid with a title alone, or with both an article and params.
     */
    public boolean isValid() {
        if (hasTitle()) {
            return true;
        }
        return article != null && params != null;
    }

    public boolean hasTitle() {
        return !TextUtils.isEmpty(title);
    }

    /**
     * Formats the author once and caches it in cachedUrl. An empty result is recomputed on the
     * next call.
     */
    public String getAuthor() {
        if (TextUtils.isEmpty(cachedUrl)) {
            if (article != null && article.getAuthorInfo() != null) {
                cachedUrl = AuthorUtils.formatAuthor(article.getAuthorInfo());
            }
        }
        return TextUtils.isEmpty(cachedUrl) ? "" : cachedUrl;
    }

    public String getSourceName() {
        if (article != null) {
            String ret = article.getArticleUrl();
            // Uses the article's own URL, or builds one from the category and group id when it is
            // empty.
            return TextUtils.isEmpty(ret) ? NewsApi.buildArticleUrl(category, article.getGroupId()) : ret;
        }
        return "";
    }

    public String getAbstract() {
        if (article == null) {
            return "";
        }
        return article.getAbstract() != null ? article.getAbstract() : "";
    }

    public String getLabel() {
        if (article == null) {
            return "";
        }
        if (article.getImageInfo() == null) {
            return "";
        }
        return article.getImageInfo().getLabel() != null ? article.getImageInfo().getLabel() : "";
    }

    public String getImageUrl() {
        if (article == null) {
            return "";
        }
        if (article.getImageInfo() == null) {
            return "";
        }
        return article.getImageInfo().getUrl() != null ? article.getImageInfo().getUrl() : "";
    }

    public String getHeaderText() {
        if (article == null) {
            return "";
        }
        String text = "";
        if (article.getSource() != null) {
            text += article.getSource() + "-头条号 ";
        }
        text += getTimeText();
        return text;
    }

    public String getTimeText() {
        if (article == null) {
            return "";
        }
        if (article.getPublishTime() > 0) {
            // Publish time is in seconds, so it is scaled to milliseconds. Values of 0 or less
            // yield "".
            return dateFormat.format(new Date(article.getPublishTime() * 1000));
        }
        return "";
    }

    public CommentInfo getCommentInfo() {
        if (article == null) {
            return null;
        }
        return article.getCommentInfo();
    }

    public VideoRefSource getExtra() {
        if (article != null) {
            return article.getVideoRefSource();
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

    public NewsDetailInfo setSticky(boolean sticky, long timestamp) {
        this.sticky = sticky;
        this.timestamp = timestamp;
        return this;
    }

    public NewsDetailInfo setCategory(String category) {
        this.category = category;
        return this;
    }

    public NewsDetailInfo setArticle(VideoItem article) {
        this.article = article;
        return this;
    }

    public NewsDetailInfo setParams(DPWidgetNewsParams params) {
        this.params = params;
        return this;
    }
}
