package app.util;

/** One play address of a video and its cache key. */
public class VideoUrlItem {

    private final String url;
    /**
     * The key the video cache files this address under.
     */
    private final String key;

    public VideoUrlItem(String url, String key) {
        this.url = url;
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public String getKey() {
        return key;
    }
}
