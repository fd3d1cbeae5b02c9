package app.util;

/** An ad slot (named by its code id, the "url") of a detail page has content. */
public class UrlPageEvent extends PageEvent {

    /**
     * The ad slot's code id, not a web address.
     */
    private final String url;

    public UrlPageEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
