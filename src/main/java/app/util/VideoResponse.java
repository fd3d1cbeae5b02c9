/*
 * Takes the video_ref object out of a service answer and wraps it; a missing or non-object
 * video_ref leaves the reference null.
 */
package app.util;

import org.json.JSONObject;

/** A video's reference from the video service. */
public class VideoResponse {

    private final VideoRefSource videoRef;

    public VideoResponse(JSONObject data) {
        JSONObject ref = data.optJSONObject("video_ref");
        videoRef = ref == null ? null : new VideoRefSource(ref);
    }

    public VideoRefSource getVideoRef() {
        return videoRef;
    }
}
