// Stand-in for the maker's HTTP library (com.appbox.retrofithttp, not served): real form POSTs on okhttp.
package com.appbox.retrofithttp;

import android.content.Context;

import com.appbox.retrofithttp.request.PostRequest;
import com.lannevel.box.BaseApplication;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class RetrofitHttpManager {

    /** The one address setting: when set, every request goes to this scheme, host and port, keeping its path. */
    private static String baseUrl = System.getProperty("retrofithttp.base");

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static OkHttpClient getClient() {
        return client;
    }

    public static Context getContext() {
        return BaseApplication.getContext();
    }

    public static PostRequest post(String url) {
        return new PostRequest(resolve(url));
    }

    static String resolve(String url) {
        HttpUrl target = baseUrl == null || baseUrl.isEmpty() ? null : HttpUrl.parse(baseUrl);
        HttpUrl given = HttpUrl.parse(url);
        if (target == null || given == null) return url;
        return given.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }
}
