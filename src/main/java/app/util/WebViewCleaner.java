/*
 * Either stops a content page's web view and clears its history, or takes it out of its parent and
 * destroys it.
 */
package app.util;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;

/** Releases a content page's web view. */
public class WebViewCleaner {

    /**
     * Only stops loading and clears the back/forward history; the context is not used.
     */
    public static void clearCache(Context context, WebView webView) {
        if (webView != null) {
            webView.stopLoading();
            webView.clearHistory();
        }
    }

    public static void release(Context context, WebView webView) {
        clearCache(context, webView);
    }

    public static void destroy(WebView webView) {
        if (webView == null) {
            return;
        }
        // The view is detached from its layout first, so the destroyed view is no longer part of
        // the view tree.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }
}
