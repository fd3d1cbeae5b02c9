package app.util;

/** What a live card remembers while its view is recycled: whether its preview was playing. */
public class LiveCardItemState {

    /**
     * false until set. It lives in the item's cache, not on the view.
     */
    public boolean previewing;
}
