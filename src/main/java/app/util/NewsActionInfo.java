package app.util;

/** NewsEventData as the video page names it. */
public class NewsActionInfo extends NewsEventData {

    /**
     * Adds no behaviour; the category becomes the scene, as in NewsEventData.
     */
    public NewsActionInfo(VideoItem item, String category) {
        super(item, category);
    }
}
