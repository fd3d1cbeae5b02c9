/*
 * Posts form parameters to HOST plus a path, parses the JSON reply and reports to a
 * RequestCallback: on success the data object goes through the caller's Parser; otherwise an error
 * code is reported.
 */
package app.util;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;

import org.json.JSONObject;

import java.util.Map;

/** The content SDK's server: form POSTs answered {code, message, data}, code 1 meaning success. */
public class DpApi {

    public static final String HOST = "https://dp.example";

    interface Parser<T> {
        T parse(JSONObject data) throws Exception;
    }

    static <T> RequestHandle post(String path, Map<String, String> params, final Parser<T> parser,
                                  final RequestCallback<T> callback) {
        return RetrofitHttpManager.post(HOST + path).params(params).execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String body) {
                T data;
                try {
                    JSONObject resp = new JSONObject(body);
                    // A missing code reads as 0, so it is reported as a server error carrying the
                    // reply's message.
                    if (resp.optInt("code") != 1) {
                        callback.onError(resp.optInt("code"), resp.optString("message"), null);
                        return;
                    }
                    JSONObject d = resp.optJSONObject("data");
                    // An absent data object becomes an empty one, so a parser never receives null.
                    data = parser.parse(d == null ? new JSONObject() : d);
                } catch (Exception e) {
                    callback.onError(-2, ApiErrors.getMessage(-2), null);
                    return;
                }
                // Called outside the try so that an exception thrown by the caller's onSuccess is
                // not turned into a -2 parse error.
                callback.onSuccess(data);
            }

            @Override
            public void onError(ApiException e) {
                callback.onError(-1, ApiErrors.getMessage(-1), null);
            }
        });
    }
}
