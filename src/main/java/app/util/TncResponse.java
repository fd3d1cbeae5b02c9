package app.util;

import java.util.Map;

/**
 * The answer to a TncRequest: its status code and headers.
 */
public class TncResponse {
    private final int statusCode;
    private final Map<String, String> headers;

    public TncResponse(int statusCode, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.headers = headers;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Returns null when no header map was given or the name is absent; the lookup is exact, so
     * case must match the stored key.
     */
    public String getHeader(String name) {
        return headers == null ? null : headers.get(name);
    }
}
