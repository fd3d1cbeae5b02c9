/*
 * Built per answer: callbackId and put fill it, then send passes both to the page's WebViewHelper.
 */
package app.util;

import org.json.JSONObject;

/** An answer to a JavaScript call, sent under the call's callback id. */
public class JsResponder {

    private String callbackId;
    private final JSONObject params = new JSONObject();

    public static JsResponder getInstance() {
        return new JsResponder();
    }

    public JsResponder callbackId(String callbackId) {
        this.callbackId = callbackId;
        return this;
    }

    /**
     * Failures from JSONObject.put, such as a NaN number, are swallowed, so that key is simply
     * missing.
     */
    public JsResponder put(String key, Object value) {
        JsonUtils.put(params, key, value);
        return this;
    }

    public void send(WebViewHelper helper) {
        // With no helper the answer is dropped without notice.
        if (helper != null) {
            helper.sendCallback(callbackId, params);
        }
    }
}
