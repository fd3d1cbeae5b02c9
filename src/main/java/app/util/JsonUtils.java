/*
 * Each read returns null or the given default when the object is null, and put then does nothing.
 */
package app.util;

import org.json.JSONObject;

/** Null-safe reads and writes on org.json objects. */
public class JsonUtils {

    public static JSONObject newObject() {
        return new JSONObject();
    }

    public static String getString(JSONObject o, String key) {
        // A missing key gives null, not the empty string plain optString would give.
        return o == null ? null : o.optString(key, null);
    }

    public static int getInt(JSONObject o, String key) {
        return getIntOrDefault(o, key, 0);
    }

    public static int getIntOrDefault(JSONObject o, String key, int def) {
        // org.json converts the value: 3.9 gives 3 and "12" gives 12; a missing or unconvertible
        // value gives def.
        return o == null ? def : o.optInt(key, def);
    }

    public static Object getValue(JSONObject o, String key) {
        return o == null ? null : o.opt(key);
    }

    public static JSONObject getJsonObject(JSONObject o, String key) {
        return o == null ? null : o.optJSONObject(key);
    }

    public static JSONObject getObject(JSONObject o, String key) {
        return getJsonObject(o, key);
    }

    public static void put(JSONObject o, String key, Object value) {
        if (o == null) {
            return;
        }
        try {
            // org.json removes the key when value is null; a null key or a NaN or infinite number
            // throws, and that is ignored.
            o.put(key, value);
        } catch (Exception ignored) {
        }
    }
}
