package app.util;

import org.json.JSONObject;

public class JsonUtil {

    /** The value under key when it has the given type, else def. */
    public static <T> T get(JSONObject json, String key, T def, Class<T> clazz) {
        Object value = json == null ? null : json.opt(key);
        // A null json, a missing key or another type all give def. The class must match what is
        // stored, e.g. Long.class on a value parsed as Integer gives def.
        return clazz.isInstance(value) ? clazz.cast(value) : def;
    }
}
