/*
 * Builds an okhttp request from a method code, URL, headers and body, runs it on the calling
 * thread and returns the status and body bytes. Failures surface as RangersHttpException with the
 * HTTP status, or -1 for an I/O error.
 */
package app.util;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.bytedance.applog.network.RangersHttpException;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking GET (method 0) and POST (method 1) on the app's okhttp client. Any status other than
 * 2xx throws RangersHttpException.
 */
public class HttpRequests {

    public static class Result {
        public int code;
        public byte[] body;
    }

    public static String execute(int method, String url, HashMap<String, String> headers, byte[] body, int timeoutMs) throws RangersHttpException {
        // Passes responseType 0 and decodes the bytes as UTF-8; an empty body gives "".
        return new String(executeForResponse(method, url, headers, body, 0, timeoutMs).body, StandardCharsets.UTF_8);
    }

    /** responseType is kept for the callers' signature: the body always comes back as bytes. */
    public static Result executeForResponse(int method, String url, HashMap<String, String> headers, byte[] body, int responseType, int timeoutMs) throws RangersHttpException {
        OkHttpClient client = RetrofitHttpManager.getClient();
        // Only the read timeout changes, on a client derived from the shared one; 0 or less keeps
        // the shared client's settings.
        if (timeoutMs > 0) {
            client = client.newBuilder().readTimeout(timeoutMs, TimeUnit.MILLISECONDS).build();
        }
        Request.Builder request = new Request.Builder().url(RetrofitHttpManager.resolve(url));
        String contentType = null;
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.header(header.getKey(), header.getValue());
                // Content-Type is matched in any letter case and reused as the POST body's media
                // type.
                if ("Content-Type".equalsIgnoreCase(header.getKey())) {
                    contentType = header.getValue();
                }
            }
        }
        // Only 1 posts; 0 or any other value keeps the builder's default GET, and body is then not
        // sent.
        if (method == 1) {
            request.post(RequestBody.create(contentType == null ? null : MediaType.parse(contentType), body == null ? new byte[0] : body));
        }
        // try-with-resources closes the response on every path, including the throw below.
        try (Response response = client.newCall(request.build()).execute()) {
            Result result = new Result();
            result.code = response.code();
            result.body = response.body() == null ? new byte[0] : response.body().bytes();
            if (!response.isSuccessful()) {
                // isSuccessful means 200 to 299; a 404 with body "not found" becomes
                // RangersHttpException(404, "not found").
                throw new RangersHttpException(result.code, new String(result.body, StandardCharsets.UTF_8));
            }
            return result;
        } catch (java.io.IOException e) {
            // Covers network failures and body reads; the code is -1 even when a status had
            // arrived before the read failed.
            throw new RangersHttpException(-1, e.toString());
        }
    }
}
