package app.util;

import android.text.TextUtils;

import org.json.JSONObject;

/** A call from a content page's JavaScript: its parameters and the id to answer it under. */
public class JsRequest {

    public JSONObject data;
    public String callbackId;

    public JsRequest(JSONObject data, String callbackId) {
        this.data = data;
        this.callbackId = callbackId;
    }

    /** A call that waits for an answer. */
    public boolean isValid() {
        // A null or empty id gives false, since there is nothing to answer under.
        return !TextUtils.isEmpty(callbackId);
    }
}
