package app.util;

/** UrlPageEvent as the article page names it. */
public class PageLoadEvent extends UrlPageEvent {

    /**
     * Adds no behaviour to UrlPageEvent.
     */
    public PageLoadEvent(String url) {
        super(url);
    }
}
