/*
 * Measures a WebView's page: from reads the content height, scaled to on-screen pixels, and the
 * view's own height, and leaves both at zero for a null view.
 */
package app.util;

import android.webkit.WebView;

/** The size of a loaded article page. */
public class WebViewMetrics {

    int contentHeight;
    int viewHeight;

    public static WebViewMetrics from(WebView webView) {
        WebViewMetrics m = new WebViewMetrics();
        if (webView != null) {
            m.contentHeight = Math.round(webView.getContentHeight() * webView.getScale());
            m.viewHeight = webView.getHeight();
        }
        return m;
    }
}
