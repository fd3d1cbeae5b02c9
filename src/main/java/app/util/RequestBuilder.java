/*
 * Collects feed request parameters as strings in a map that RequestManager posts as is. Each
 * setter returns the builder for chaining, and a repeated call replaces the earlier value.
 */
package app.util;

import java.util.HashMap;
import java.util.Map;

/** The parameters of a feed request. */
public class RequestBuilder {

    final Map<String, String> params = new HashMap<>();

    public static RequestBuilder create() {
        return new RequestBuilder();
    }

    public RequestBuilder category(String category) {
        // Stored as given, so null stays null here, unlike scene, which becomes an empty string.
        params.put("category", category);
        return this;
    }

    public RequestBuilder source(String source) {
        params.put("source", source);
        return this;
    }

    public RequestBuilder scene(String scene) {
        params.put("scene", scene == null ? "" : scene);
        return this;
    }

    public RequestBuilder articleLevel(int level) {
        params.put("article_level", String.valueOf(level));
        return this;
    }

    public RequestBuilder page(int page) {
        params.put("page", String.valueOf(page));
        return this;
    }
}
