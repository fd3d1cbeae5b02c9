package app.util;

/** WebViewClientImpl as the article page names it. */
public class CallbackWebViewClient extends WebViewClientImpl {

    /**
     * Adds nothing; the callback goes straight to WebViewClientImpl.
     */
    public CallbackWebViewClient(WebChromeCallback callback) {
        super(callback);
    }
}
