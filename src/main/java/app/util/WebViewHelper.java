/*
 * Registers itself as the DPJSBridge JavaScript interface of a web view and parses each message
 * the page sends. Each parsed message goes to the listener on the main thread, either as a call or
 * as a callback. sendCallback writes answers back into the page by evaluating JavaScript. The web
 * view and listener are held until release, which removes the interface and drops both, so later
 * messages are ignored and answers are no longer sent.
 */
package app.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * The JavaScript bridge of a content page's web view. The page calls window.DPJSBridge.call(json) with
 * {__msg_type: "call" | "callback", func, params, __callback_id}; answers go back through
 * DPJSBridge._handleMessageFromApp({__msg_type: "callback", __callback_id, __params}).
 */
public class WebViewHelper {

    private WebView webView;
    private JsBridgeListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    private WebViewHelper(WebView webView) {
        this.webView = webView;
        if (webView != null) {
            // The page can only reach the bridge when JavaScript is on.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.addJavascriptInterface(this, "DPJSBridge");
        }
    }

    public static WebViewHelper create(WebView webView) {
        return new WebViewHelper(webView);
    }

    public static WebViewHelper bind(WebView webView) {
        return create(webView);
    }

    public WebViewHelper setJsListener(JsBridgeListener listener) {
        this.listener = listener;
        return this;
    }

    public WebViewHelper setJsBridgeListener(JsBridgeListener listener) {
        return setJsListener(listener);
    }

    @JavascriptInterface
    public void call(String json) {
        final JSONObject msg;
        try {
            msg = new JSONObject(json);
        } catch (Exception e) {
            return;
        }
        // Posting moves the listener call onto the main thread, where views may be touched.
        main.post(new Runnable() {
            @Override
            public void run() {
                dispatch(msg);
            }
        });
    }

    void dispatch(JSONObject msg) {
        // Checked when the posted message runs, so messages that arrive after release are dropped.
        if (listener == null) {
            return;
        }
        String func = msg.optString("func");
        // Missing params give a null JSONObject, and a missing __callback_id gives null rather
        // than an empty string.
        JsMessage request = new JsMessage(msg.optJSONObject("params"), msg.optString("__callback_id", null));
        // Any __msg_type other than "callback", including a missing one, is treated as a call.
        if ("callback".equals(msg.optString("__msg_type"))) {
            listener.onCallback(func, request);
        } else {
            listener.onCall(func, request);
        }
    }

    void sendCallback(String callbackId, JSONObject params) {
        if (webView == null) {
            return;
        }
        JSONObject msg = new JSONObject();
        JsonUtils.put(msg, "__msg_type", "callback");
        JsonUtils.put(msg, "__callback_id", callbackId);
        JsonUtils.put(msg, "__params", params);
        // The message is inlined as a JSON literal, and the window.DPJSBridge check skips the call
        // when the page has no bridge object. evaluateJavascript must run on the web view's UI
        // thread.
        webView.evaluateJavascript("window.DPJSBridge && DPJSBridge._handleMessageFromApp(" + msg + ")", null);
    }

    public void release() {
        if (webView != null) {
            webView.removeJavascriptInterface("DPJSBridge");
        }
        // Clearing both makes later dispatch and sendCallback calls do nothing.
        webView = null;
        listener = null;
    }

    public void destroy() {
        release();
    }
}
