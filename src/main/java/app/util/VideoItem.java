/*
 * Wraps one feed item's JSON object and reads most fields from it on each call with the JSON opt
 * getters, so a missing key gives a default instead of an exception. The constructor reads the
 * like and favour flags into mutable fields and builds the author, image, play address and video
 * reference once. After that, the like and favour flags and the video reference can change, and
 * nothing else can. parseList turns a JSON array into items.
 */
package app.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** One content item (article, video, live room or ad) of the content SDK's feeds, read from its JSON. */
public class VideoItem {

    private final JSONObject json;
    private boolean liked;
    private boolean favored;
    private VideoRefSource videoRef;
    private final Author author;
    private final ImageInfo imageInfo;
    private final UrlSource urlSource;

    public VideoItem(JSONObject json) {
        this.json = json;
        // These are only the starting values: setLiked and setFavored change the fields, not the
        // JSON, so the getters return the changed flags while the JSON keeps the server's values.
        liked = json.optBoolean("user_like");
        favored = json.optBoolean("user_favor");
        JSONObject a = json.optJSONObject("author");
        // A missing author object leaves author null, and missing name or avatar_url keys become
        // empty strings.
        author = a == null ? null : new Author(a.optString("name"), a.optString("avatar_url"));
        JSONObject img = json.optJSONObject("image");
        imageInfo = img == null ? null : new ImageInfo(img.optString("url"), img.optString("label"));
        // With the "" default, a missing or empty video_url leaves urlSource null. Otherwise its
        // single entry uses video_id as the key, which is "" when video_id is absent.
        String url = json.optString("video_url", "");
        urlSource = url.isEmpty() ? null : new UrlSource(new VideoUrlItem(url, json.optString("video_id")));
        JSONObject ref = json.optJSONObject("video_ref");
        // Only this reference can be swapped later, through setVideoRef.
        videoRef = ref == null ? null : new VideoRefSource(ref);
    }

    public static List<VideoItem> parseList(JSONArray array) {
        List<VideoItem> items = new ArrayList<>();
        // A null array gives an empty list, never null.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                // optJSONObject returns null for entries that are not objects, so those are
                // dropped and list indices may differ from array indices.
                if (o != null) {
                    items.add(new VideoItem(o));
                }
            }
        }
        return items;
    }

    public long getGroupId() {
        return json.optLong("group_id");
    }

    public long getItemId() {
        // Falls back to the group id when item_id is missing, e.g. {"group_id": 7} gives 7.
        return json.optLong("item_id", getGroupId());
    }

    public String getVideoId() {
        // Unlike the other string getters, this returns null rather than "" when video_id is
        // missing.
        return json.optString("video_id", null);
    }

    public boolean isAd() {
        return json.optBoolean("is_ad");
    }

    public boolean isLive() {
        return json.optBoolean("is_live");
    }

    public boolean isAvailable() {
        // Defaults to true, so an item without the available key counts as available.
        return json.optBoolean("available", true);
    }

    public boolean isVideo() {
        return json.optBoolean("has_video");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getCategory() {
        return json.optString("category");
    }

    public String getAbstract() {
        return json.optString("abstract");
    }

    public String getSource() {
        return json.optString("source");
    }

    public String getArticleUrl() {
        return json.optString("article_url");
    }

    /** The comment page's address; empty when the server gave none. */
    public String getCommentUrl() {
        return json.optString("comment_url");
    }

    public String getShareUrl() {
        return json.optString("share_url");
    }

    /** Seconds. */
    public long getPublishTime() {
        return json.optLong("publish_time");
    }

    public int getGroupSource() {
        return json.optInt("group_source");
    }

    public long getWatchCount() {
        return json.optLong("watch_count");
    }

    /** Seconds. */
    public int getVideoDuration() {
        return json.optInt("video_duration");
    }

    public long getVideoSize() {
        return json.optLong("video_size");
    }

    public int getCommentCount() {
        return json.optInt("comment_count");
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isFavored() {
        return favored;
    }

    /**
     * Reads the same flag as isFavored.
     */
    public boolean isFavorited() {
        return isFavored();
    }

    public void setFavored(boolean favored) {
        this.favored = favored;
    }

    public Author getAuthor() {
        return author;
    }

    /**
     * Returns the same Author object as getAuthor, typed as Object.
     */
    public Object getAuthorInfo() {
        return author;
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public CommentInfo getCommentInfo() {
        // Builds a new CommentInfo on each call from the current comment_count.
        return new CommentInfo(getCommentCount());
    }

    /**
     * getVideoRefSource, getVideoRef and getRefSource all return the same field.
     */
    public VideoRefSource getVideoRefSource() {
        return videoRef;
    }

    public VideoRefSource getVideoRef() {
        return videoRef;
    }

    public VideoRefSource getRefSource() {
        return videoRef;
    }

    public void setVideoRef(VideoRefSource videoRef) {
        this.videoRef = videoRef;
    }

    public UrlSource getUrlSource() {
        return urlSource;
    }

    /**
     * The author's name and avatar URL from the item's author object; only the name has a getter.
     */
    public static class Author {
        private final String name;
        private final String avatarUrl;

        Author(String name, String avatarUrl) {
            this.name = name;
            this.avatarUrl = avatarUrl;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The item's image URL and label, read from its image object.
     */
    public static class ImageInfo {
        private final String url;
        private final String label;

        ImageInfo(String url, String label) {
            this.url = url;
            this.label = label;
        }

        public String getUrl() {
            return url;
        }

        public String getLabel() {
            return label;
        }
    }

    /** The item's play addresses. */
    public static class UrlSource {
        private final List<VideoUrlItem> items;

        UrlSource(VideoUrlItem item) {
            // singletonList gives an unmodifiable list holding exactly this one entry.
            items = Collections.singletonList(item);
        }

        public List<VideoUrlItem> getItems() {
            return items;
        }
    }
}
