/*
 * Serves the video engine's NetClient with a blocking GET on the app's shared okhttp client and
 * returns the response body as text.
 */
package app.util;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.ss.ttvideoengine.NetClient;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/** The video engine's network client, on the app's okhttp client. */
public class VodNetworkClient implements NetClient {

    @Override
    public String fetch(String url) throws IOException {
        // execute blocks the calling thread; try-with-resources closes the response after its body
        // is read.
        try (Response response = RetrofitHttpManager.getClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // A null body gives an empty string rather than null.
            return response.body() == null ? "" : response.body().string();
        }
    }
}
