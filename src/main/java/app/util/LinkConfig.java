package app.util;

/**
 * Where the link service answers: deferred attribution and direct deep links.
 */
public class LinkConfig {
    /**
     * Both URLs are fixed at construction and kept as given, with no checks.
     */
    private final String attributionUrl;
    private final String deepLinkUrl;

    public LinkConfig(String attributionUrl, String deepLinkUrl) {
        this.attributionUrl = attributionUrl;
        this.deepLinkUrl = deepLinkUrl;
    }

    public String getAttributionUrl() {
        return attributionUrl;
    }

    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }
}
