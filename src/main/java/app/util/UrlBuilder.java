package app.util;

/**
 * Appends query parameters to a URL. Values go in as given (callers encode them); null values are
 * left out.
 */
public class UrlBuilder {
    private final StringBuilder url;
    private boolean hasQuery;

    public UrlBuilder(String url) {
        this.url = new StringBuilder(url);
        // A URL that already has a query gets '&' first: "a?x=1" plus y=2 gives "a?x=1&y=2".
        this.hasQuery = url.indexOf('?') >= 0;
    }

    public UrlBuilder addParam(String name, Object value) {
        if (value == null) {
            return this;
        }
        // The value goes in through its toString(), unencoded.
        url.append(hasQuery ? '&' : '?').append(name).append('=').append(value);
        hasQuery = true;
        return this;
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
