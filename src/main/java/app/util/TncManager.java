/*
 * Contract for filtering URLs and reporting each request's response or error; init returns the
 * manager.
 */
package app.util;

public interface TncManager {
    TncManager init(TncConfig config);

    String resolveUrl(String url);

    void onResponse(TncRequest request, TncResponse response);

    void onError(TncRequest request, Throwable throwable);
}
