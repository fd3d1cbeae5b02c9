package app.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Extra headers that UserAgentInterceptor adds to every request.
 */
public class HeaderConfig {
    /**
     * A shared static map. LinkedHashMap keeps the headers in the order they were put.
     */
    public static Map<String, String> headers = new LinkedHashMap<>();
}
