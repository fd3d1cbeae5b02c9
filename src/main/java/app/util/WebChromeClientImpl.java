/*
 * Forwards each load-progress update of a web view, from 0 to 100, to the callback, whose
 * onProgressChanged passes it on to onProgress.
 */
package app.util;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Passes a web view's load progress to a WebChromeCallback. */
public class WebChromeClientImpl extends WebChromeClient {

    private final WebChromeCallback callback;

    public WebChromeClientImpl(WebChromeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // The callback may be null; the update then reaches only the base WebChromeClient.
        if (callback != null) {
            callback.onProgressChanged(newProgress);
        }
    }
}
