package app.util;

import java.util.HashMap;
import java.util.Map;

/** The video service: a video's reference (play info) by its vid. */
public class VideoLoader {

    private static final VideoLoader INSTANCE = new VideoLoader();

    public static VideoLoader getInstance() {
        return INSTANCE;
    }

    /** tag is unused by this loader. */
    public void load(Object tag, String vid, VideoCallback<VideoResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("vid", vid);
        // The request carries only vid; the answer is parsed by VideoResponse and handed to
        // callback.
        DpApi.post("/dp/video/info", params, VideoResponse::new, callback);
    }
}
