// Stand-in for applog's network error (com.bytedance.applog, not served): the status and the answer.
package com.bytedance.applog.network;

public class RangersHttpException extends Exception {

    private final int responseCode;

    public RangersHttpException(int responseCode, String message) {
        super(message);
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
