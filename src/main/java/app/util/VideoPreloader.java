package app.util;

/**
 * Warms the video cache for the next pages of the feed. The cache proxy behind BaseApplication.getProxy() keeps
 * nothing (it hands each URL back as it is), so there is nothing to warm and preload only notes the URL in the log.
 */
public class VideoPreloader {

    private static final VideoPreloader INSTANCE = new VideoPreloader();

    public static VideoPreloader getInstance() {
        return INSTANCE;
    }

    /**
     * Only logs; the URL is not fetched, so a call costs nothing beyond the log line.
     */
    public void preload(String url) {
        Logger.debug("VideoPreloader", "preload " + url);
    }
}
