/*
 * Adds the token to LinkResponse's fields, both when it is filled from JSON and when it is turned
 * back into JSON or a string map.
 */
package app.util;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A direct deep link's answer and the token it was opened with.
 */
public class DeepLinkData extends LinkResponse {
    public String token;

    @Override
    protected void fill(JSONObject json) {
        super.fill(json);
        // The null default leaves the token null when the answer lacks it.
        token = json.optString("token", null);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public JSONObject toJson() throws JSONException {
        return copyValues().put("token", token);
    }

    public Map<String, String> toResult() {
        Map<String, String> result = toMap();
        result.put("token", token);
        return result;
    }
}
