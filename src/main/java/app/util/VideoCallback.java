package app.util;

/** RequestCallback as the video loader names it. */
public interface VideoCallback<T> extends RequestCallback<T> {
}
