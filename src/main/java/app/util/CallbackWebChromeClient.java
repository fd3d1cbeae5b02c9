package app.util;

/** WebChromeClientImpl as the article page names it. */
public class CallbackWebChromeClient extends WebChromeClientImpl {

    /**
     * Adds nothing; the callback goes straight to WebChromeClientImpl.
     */
    public CallbackWebChromeClient(WebChromeCallback callback) {
        super(callback);
    }
}
