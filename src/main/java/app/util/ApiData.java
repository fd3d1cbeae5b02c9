package app.util;

import org.json.JSONObject;

/**
 * The "data" of a link-service answer. PARSER builds the requested type and fills it from JSON.
 */
public abstract class ApiData {
    public static final Parser PARSER = new Parser();

    protected abstract void fill(JSONObject json);

    public static final class Parser {
        private Parser() {
        }

        /** Null for null JSON or a type that cannot be built. */
        public <T extends ApiData> T parse(JSONObject json, Class<T> clazz) {
            if (json == null) {
                return null;
            }
            try {
                // Needs an accessible no-argument constructor; without one, or if it throws, parse
                // logs the error and returns null.
                T data = clazz.getDeclaredConstructor().newInstance();
                // Runtime exceptions thrown by fill are not caught here.
                data.fill(json);
                return data;
            } catch (ReflectiveOperationException e) {
                LinkLog.log("ALink:cannot build " + clazz, e);
                return null;
            }
        }
    }
}
