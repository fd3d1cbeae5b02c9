package app.util;

import java.util.Map;

/**
 * The app's link listener: the fields of a direct or deferred deep link, or the error.
 */
public interface AttributionCallback {
    /**
     * One method per link kind; each carries the result and the error together.
     */
    void onDeepLinkResult(Map<String, String> result, Exception error);

    void onDeferredDeepLinkResult(Map<String, String> result, Exception error);
}
