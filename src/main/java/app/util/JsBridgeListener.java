package app.util;

/**
 * What a page's JavaScript calls (onCall) or answers (onCallback). The video page listens under the names
 * onJsEvent and onJsResult, which these forward to.
 */
public abstract class JsBridgeListener {

    /**
     * Override onCall or onCallback to take the raw request. By default they forward to the names
     * below.
     */
    public void onCall(String method, JsRequest request) {
        onJsEvent(method, asMessage(request));
    }

    public void onCallback(String method, JsRequest request) {
        onJsResult(method, asMessage(request));
    }

    public void onJsEvent(String method, JsMessage message) {
    }

    public void onJsResult(String method, JsMessage message) {
    }

    private static JsMessage asMessage(JsRequest request) {
        // A JsMessage passes as is. Any other request is wrapped with the same data and id. A null
        // request throws.
        return request instanceof JsMessage ? (JsMessage) request : new JsMessage(request.data, request.callbackId);
    }
}
