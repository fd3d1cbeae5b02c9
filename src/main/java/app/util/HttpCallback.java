package app.util;

import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;

/**
 * The app's base request callback: it logs what it gets. The type parameter is unused; the body is always the raw
 * response text.
 */
public class HttpCallback<T> extends SimpleCallBack<String> {

    /**
     * The base only logs. Subclasses that call super keep the log line.
     */
    @Override
    public void onSuccess(String response) {
        Logger.d("HttpCallback", response);
    }

    @Override
    public void onError(ApiException e) {
        // A null message is logged as "null" by Logger.
        Logger.e("HttpCallback", e.getMessage());
    }
}
