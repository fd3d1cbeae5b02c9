package app.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A deep-link or deferred-link answer, keeping its fields as received (utm_*, tr_*, ...).
 */
public abstract class LinkResponse extends ApiData {
    public static final Companion Companion = new Companion();

    /**
     * Starts as an empty object so the readers below work before fill. fill stores the received
     * object itself, and a null leaves these readers throwing.
     */
    protected JSONObject values = new JSONObject();

    @Override
    protected void fill(JSONObject json) {
        values = json;
    }

    /** A copy of the received fields. */
    protected JSONObject copyValues() {
        try {
            // Round-tripping through text gives an independent copy, so callers can change it
            // without touching values.
            return new JSONObject(values.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** The received fields as strings, for the app's callback. */
    protected Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> it = values.keys(); it.hasNext(); ) {
            String key = it.next();
            // Numbers and nested objects come back as their text, and a JSON null as "null".
            map.put(key, values.optString(key));
        }
        return map;
    }

    public static final class Companion {
        private Companion() {
        }

        public <T extends LinkResponse> T fromJson(JSONObject json, Class<T> clazz) {
            return ApiData.PARSER.parse(json, clazz);
        }
    }
}
