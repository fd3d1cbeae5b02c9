// Stand-in for applog's deferred deep-link answer (com.bytedance.bdtracker.i, not served). F: not yet delivered
// ("pending"); m: the install was matched to a link ("matched"); a() is its JSON, b() its fields for the app.
package com.bytedance.bdtracker;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.LinkResponse;

public class i extends LinkResponse {

    public boolean F;
    public boolean m;

    @Override
    protected void fill(JSONObject json) {
        super.fill(json);
        F = json.optBoolean("pending");
        m = json.optBoolean("matched");
    }

    public JSONObject a() throws JSONException {
        return copyValues().put("pending", F).put("matched", m);
    }

    public Map<String, String> b() {
        return toMap();
    }
}
