/*
 * Collects zoom and cache choices through chained setters; apply then writes them onto a web view
 * together with JavaScript and DOM storage, which are always on.
 */
package app.util;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;

/** The settings of a content page's web view: JavaScript and DOM storage on, zoom and cache as asked. */
public class WebSettingsBuilder {

    protected boolean zoom;
    protected boolean cache = true;
    /**
     * debug and fileAccess have no setters here, so they stay false unless a subclass sets them.
     */
    protected boolean debug;
    protected boolean fileAccess;

    /**
     * The activity is not kept.
     */
    protected WebSettingsBuilder(Activity activity) {
    }

    public static WebSettingsBuilder create(Activity activity) {
        return new WebSettingsBuilder(activity);
    }

    public WebSettingsBuilder enableZoom(boolean zoom) {
        this.zoom = zoom;
        return this;
    }

    public WebSettingsBuilder enableCache(boolean cache) {
        this.cache = cache;
        return this;
    }

    public void apply(WebView webView) {
        if (webView == null) {
            return;
        }
        // setWebContentsDebuggingEnabled is static and applies to every WebView in the process,
        // not only this one.
        WebView.setWebContentsDebuggingEnabled(debug);
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setSupportZoom(zoom);
        s.setBuiltInZoomControls(zoom);
        s.setAllowFileAccess(fileAccess);
        // With cache off, every load skips the cache (LOAD_NO_CACHE); with cache on, the default
        // cache rules apply.
        s.setCacheMode(cache ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
    }
}
