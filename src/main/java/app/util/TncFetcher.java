package app.util;

import java.util.Map;

/**
 * Fetches a config URL and returns the body, or null.
 */
public interface TncFetcher {
    /**
     * A null return means the fetch failed, so callers must check before parsing.
     */
    String fetch(TncConfig config, String url, Map<String, String> headers);
}
