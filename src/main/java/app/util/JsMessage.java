package app.util;

import org.json.JSONObject;

/** JsRequest as the video page names it, its parameters as params. */
public class JsMessage extends JsRequest {

    public JSONObject params;

    public JsMessage(JSONObject data, String callbackId) {
        super(data, callbackId);
        // params starts as the same object as data. Reassigning either field later leaves the
        // other unchanged.
        params = data;
    }
}
