/*
 * Wraps a JSON reply as a numeric code, a message and typed data: fromJson parses a body string
 * and hands its data object to ApiData.PARSER with the target class, while failure builds a local
 * error response.
 */
package app.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiResponse<T extends ApiData> {
    public static final Companion Companion = new Companion();
    public T data;
    public int code;
    public String message = "";

    public static final class Companion {
        private Companion() {}

        public final <T extends ApiData> ApiResponse<T> failure() {
            ApiResponse<T> response = new ApiResponse<>();
            response.data = null;
            response.code = -1;
            response.message = "request failed!";
            return response;
        }

        public final <T extends ApiData> ApiResponse<T> fromJson(String string, Class<T> clazz) throws JSONException {
            JSONObject jo = new JSONObject(string);
            ApiResponse<T> response = new ApiResponse<>();
            // A missing code reads as 0 and a missing message as empty, so only failure() yields
            // -1.
            response.code = jo.optInt("code");
            String message = jo.optString("message");
            response.message = message;
            response.data = (T) ApiData.PARSER.parse(jo.optJSONObject("data"), clazz);
            return response;
        }
    }
}
