package app.util;

import okhttp3.Call;

/** A request in flight; dispose cancels it. */
public class RequestHandle {

    private final Call call;

    public RequestHandle(Call call) {
        this.call = call;
    }

    /**
     * OkHttp allows a call to be cancelled more than once, or after it has finished.
     */
    public void dispose() {
        call.cancel();
    }
}
