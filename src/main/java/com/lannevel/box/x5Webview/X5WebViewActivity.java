/*
 * Opens a URL in a web view inside a layout with a title bar. Callers go through the static
 * starters, which put the url extra and let a callback add more before launching. onCreate then
 * reads those extras, and it takes the web view from createWebView, which a subclass can override
 * to use a different engine.
 */
package com.lannevel.box.x5Webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lannevel.box.R;
import com.lannevel.box.base.AppBoxBaseActivity;
import com.tencent.smtt.sdk.WebView;

/**
 * A web page (agreement, privacy, account cancel) in the X5 web view, under a title bar with a back button.
 * Extras: url, from, title, key_title_color_black.
 */
public class X5WebViewActivity extends AppBoxBaseActivity {

    public interface IntentInitializer {
        void initIntent(Intent intent);
    }

    public interface ExtrasProvider {
        void putExtras(Intent intent);
    }

    public static void startWebViewActivity(Context context, String url, IntentInitializer initializer) {
        start(context, X5WebViewActivity.class, url, initializer);
    }

    /**
     * Adapts an ExtrasProvider to the IntentInitializer form through a method reference, so both
     * starters share one launch path.
     */
    public static void startWebViewActivity(Context context, String url, ExtrasProvider provider) {
        start(context, X5WebViewActivity.class, url, provider::putExtras);
    }

    static void start(Context context, Class<?> page, String url, IntentInitializer initializer) {
        Intent intent = new Intent(context, page);
        intent.putExtra("url", url);
        if (initializer != null) {
            // Runs after the url extra is put, so the initializer can add extras and can also
            // replace the url.
            initializer.initIntent(intent);
        }
        if (!(context instanceof Activity)) {
            // A context that is not an activity has no task to launch into, so the new-task flag
            // is added.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        TextView title = findViewById(R.id.tv_title);
        title.setText(getIntent().getStringExtra("title"));
        // Defaults to false when the extra is absent, which keeps the layout's own title colour.
        if (getIntent().getBooleanExtra("key_title_color_black", false)) {
            title.setTextColor(Color.BLACK);
        }
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((FrameLayout) findViewById(R.id.web_container)).addView(createWebView(getIntent().getStringExtra("url")));
    }

    protected View createWebView(String url) {
        WebView webView = new WebView(this);
        webView.loadUrl(url);
        return webView;
    }

    @Override
    protected String getPageId() {
        return "p_web";
    }
}
