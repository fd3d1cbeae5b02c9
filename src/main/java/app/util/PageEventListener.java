package app.util;

/** A listener on PageEventBus; the pages implement it as onEvent or as onPageEvent. */
public abstract class PageEventListener {

    public void onEvent(PageEvent event) {
    }

    /**
     * The bus calls this method. Its default forwards to onEvent, so a page may override either
     * one.
     */
    public void onPageEvent(PageEvent event) {
        onEvent(event);
    }
}
