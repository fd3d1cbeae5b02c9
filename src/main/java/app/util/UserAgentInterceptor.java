/*
 * OkHttp interceptor, shared as a singleton, that rewrites each outgoing request's headers before
 * passing it down the chain: it sets User-Agent from UserAgentUtils.getUserAgent() and then
 * applies the entries of HeaderConfig.headers.
 */
package app.util;

import android.text.TextUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * Update User-Agent header
 */
public class UserAgentInterceptor implements Interceptor {

    private static UserAgentInterceptor INSTANCE = new UserAgentInterceptor();

    public static UserAgentInterceptor getInstance() {
        return INSTANCE;
    }

    private UserAgentInterceptor() {
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder()
                .removeHeader("User-Agent")
                .header("User-Agent", UserAgentUtils.getUserAgent());
        // Extras are applied after User-Agent with header(), which replaces existing values, so a
        // User-Agent entry here overrides the computed one; entries with an empty key or value are
        // skipped.
        Map<String, String> map = HeaderConfig.headers;
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    requestBuilder.header(key, value);
                }
            }
        }
        return chain.proceed(requestBuilder.build());
    }
}
