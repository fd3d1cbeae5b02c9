/*
 * Forwards a web view's page-finished events and main-frame load errors to a callback, which may
 * be null.
 */
package app.util;

import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Passes a web view's page events to a WebChromeCallback. */
public class WebViewClientImpl extends WebViewClient {

    private final WebChromeCallback callback;

    public WebViewClientImpl(WebChromeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (callback != null) {
            callback.onPageFinished(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // This older overload forwards only below Android M. From M on, the WebResourceRequest
        // overload below reports errors, so no error reaches the callback twice.
        if (callback != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onReceivedError(failingUrl, errorCode, description);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only main-frame errors reach the callback, so failures of images, scripts and other
        // subresources are ignored. getErrorCode and getDescription exist only from Android M,
        // which is why the split above exists.
        if (callback != null && request.isForMainFrame()) {
            callback.onReceivedError(request.getUrl().toString(), error.getErrorCode(), String.valueOf(error.getDescription()));
        }
    }
}
