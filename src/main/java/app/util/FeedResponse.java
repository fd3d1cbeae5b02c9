package app.util;

import org.json.JSONObject;

import java.util.List;

/** A page of feed items and the id of the request that gave it. */
public class FeedResponse {

    private final List<VideoItem> items;
    private final String reqId;
    private final boolean hasMore;

    public FeedResponse(JSONObject data) {
        items = VideoItem.parseList(data.optJSONArray("items"));
        // An empty string when the response has no req_id.
        reqId = data.optString("req_id");
        // Missing has_more counts as true, so paging continues.
        hasMore = data.optBoolean("has_more", true);
    }

    public List<VideoItem> getItems() {
        return items;
    }

    public String getReqId() {
        return reqId;
    }

    public boolean hasMore() {
        return hasMore;
    }
}
