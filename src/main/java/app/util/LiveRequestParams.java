/*
 * Fills a string map through chained setters; LiveApi passes the map to its post.
 */
package app.util;

import java.util.HashMap;
import java.util.Map;

/** The parameters of a live card request. */
public class LiveRequestParams {

    /**
     * Package-visible for LiveApi; repeating a setter overwrites its key.
     */
    final Map<String, String> params = new HashMap<>();

    public static LiveRequestParams create() {
        return new LiveRequestParams();
    }

    public LiveRequestParams category(String category) {
        params.put("category", category);
        return this;
    }

    /** open, refresh or loadmore. */
    public LiveRequestParams action(String action) {
        params.put("action", action);
        return this;
    }

    public LiveRequestParams adExtra(String adExtra) {
        // null becomes "", so ad_extra is sent even without a value.
        params.put("ad_extra", adExtra == null ? "" : adExtra);
        return this;
    }
}
