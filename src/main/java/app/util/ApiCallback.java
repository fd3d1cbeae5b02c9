package app.util;

/** RequestCallback as the news API names its two methods. */
public abstract class ApiCallback<T> implements RequestCallback<T> {

    public abstract void onApiSuccess(T data);

    public abstract void onApiFailure(int code, String message, T data);

    /**
     * Final, so subclasses handle results only through onApiSuccess and onApiFailure.
     */
    @Override
    public final void onSuccess(T data) {
        onApiSuccess(data);
    }

    @Override
    public final void onError(int code, String message, T data) {
        onApiFailure(code, message, data);
    }
}
