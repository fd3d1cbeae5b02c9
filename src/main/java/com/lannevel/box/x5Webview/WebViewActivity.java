package com.lannevel.box.x5Webview;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

/**
 * The same page in the system web view, for the links of the privacy consent, which open before the X5 engine is
 * set up.
 */
public class WebViewActivity extends X5WebViewActivity {

    /**
     * Hides the parent's starter so this class is the one launched, with the same extras.
     */
    public static void startWebViewActivity(Context context, String url, IntentInitializer initializer) {
        start(context, WebViewActivity.class, url, initializer);
    }

    @Override
    protected View createWebView(String url) {
        // The platform's android.webkit.WebView, so nothing of X5 has to be set up first.
        WebView webView = new WebView(this);
        webView.loadUrl(url);
        return webView;
    }
}
