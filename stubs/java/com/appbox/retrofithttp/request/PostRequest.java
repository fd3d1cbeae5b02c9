// Stand-in for the maker's HTTP library: one POST, form fields or a JSON body, answered on the main thread.
package com.appbox.retrofithttp.request;

import android.os.Handler;
import android.os.Looper;

import com.appbox.retrofithttp.CookieUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import app.util.RequestHandle;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PostRequest {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private String json;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public PostRequest params(Map<String, String> map) {
        params.putAll(map);
        return this;
    }

    public PostRequest upJson(String json) {
        this.json = json;
        return this;
    }

    public RequestHandle execute(final SimpleCallBack callBack) {
        RequestBody body;
        if (json != null) {
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            body = form.build();
        }
        Request.Builder request = new Request.Builder().url(url).post(body);
        String cookie = CookieUtils.header();
        if (!cookie.isEmpty()) request.header("Cookie", cookie);
        final Call call = RetrofitHttpManager.getClient().newCall(request.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(callBack, null, new ApiException(e, ApiException.ERROR_NETWORK));
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                String text = response.body() == null ? "" : response.body().string();
                if (response.isSuccessful()) {
                    deliver(callBack, text, null);
                } else {
                    deliver(callBack, null, new ApiException(new IOException("HTTP " + response.code()), response.code()));
                }
            }
        });
        return new RequestHandle(call);
    }

    @SuppressWarnings("unchecked")
    private static void deliver(final SimpleCallBack callBack, final String body, final ApiException error) {
        if (callBack == null) return;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) callBack.onError(error);
                else callBack.onSuccess(body);
            }
        });
    }
}
