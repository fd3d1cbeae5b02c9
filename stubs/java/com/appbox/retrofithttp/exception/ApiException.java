// Stand-in for the maker's HTTP library: a failed request.
package com.appbox.retrofithttp.exception;

public class ApiException extends Exception {

    public static final int ERROR_NETWORK = 1002;

    private final int code;

    public ApiException(Throwable cause, int code) {
        super(cause.getMessage(), cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
