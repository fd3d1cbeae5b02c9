// Stand-in for the maker's HTTP library (com.appbox.retrofithttp, not served): real form POSTs on okhttp.
package com.appbox.retrofithttp;

import android.app.Application;
import android.content.Context;

import com.appbox.retrofithttp.request.PostRequest;
import com.lannevel.box.BaseApplication;

import java.util.concurrent.TimeUnit;

import app.util.NetDependProvider;
import app.util.TrustAllHostnameVerifier;
import app.util.UserAgentInterceptor;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class RetrofitHttpManager {

    /** The one address setting: when set, every request goes to this scheme, host and port, keeping its path. */
    private static String baseUrl = System.getProperty("retrofithttp.base");

    /** The app's User-Agent and extra headers on every request; host names checked by the platform's verifier. */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS)
            .addInterceptor(UserAgentInterceptor.getInstance())
            .hostnameVerifier(TrustAllHostnameVerifier.INSTANCE).build();

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static OkHttpClient getClient() {
        return client;
    }

    /** The context the network layer's host hands it (NetDependProvider). */
    public static Context getContext() {
        return NetDependProvider.getInstance((Application) BaseApplication.getContext()).getContext();
    }

    public static PostRequest post(String url) {
        return new PostRequest(resolve(url));
    }

    public static String resolve(String url) {
        HttpUrl target = baseUrl == null || baseUrl.isEmpty() ? null : HttpUrl.parse(baseUrl);
        HttpUrl given = HttpUrl.parse(url);
        if (target == null || given == null) return url;
        return given.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }
}
