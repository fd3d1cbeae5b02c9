package app.util;

import org.json.JSONObject;

/** A video's reference as the video service answers it: its vid and its play info ({main_url}). */
public class VideoRefSource {

    private final JSONObject data;

    public VideoRefSource(JSONObject data) {
        this.data = data;
    }

    public String getVid() {
        // null when vid is absent.
        return data.optString("vid", null);
    }

    public JSONObject getPlayInfo() {
        return data.optJSONObject("play_info");
    }

    /**
     * Returns the held object itself, so changes to it show in getVid and getPlayInfo.
     */
    public JSONObject getRefData() {
        return data;
    }
}
