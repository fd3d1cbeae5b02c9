package app.util;

import org.json.JSONObject;

/** FeedResponse as the live card list names it. */
public class VideoLitResponse extends FeedResponse {

    /**
     * Parsing is done by FeedResponse; this class adds nothing.
     */
    public VideoLitResponse(JSONObject data) {
        super(data);
    }
}
