package app.util;

import org.json.JSONObject;

/** The items related to an article or a video. */
public class RelatedNewsResponse extends FeedResponse {

    /**
     * Parsed entirely by FeedResponse.
     */
    public RelatedNewsResponse(JSONObject data) {
        super(data);
    }
}
