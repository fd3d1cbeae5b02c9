package app.util;

/** The answer of a content SDK request; on error the parsed answer may be null. */
public interface RequestCallback<T> {

    /**
     * Called when the request succeeds, with the parsed answer.
     */
    void onSuccess(T data);

    /**
     * Data may be null when the answer could not be parsed.
     */
    void onError(int code, String message, T data);
}
