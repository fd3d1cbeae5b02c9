package app.util;

/** What a content page hears from its web view's clients (page finished, progress, error of a URL). */
public class WebChromeCallback {

    protected void onPageFinished(String url) {
    }

    /**
     * Forwards to onProgress, so a subclass may override either one.
     */
    protected void onProgressChanged(int progress) {
        onProgress(progress);
    }

    protected void onProgress(int progress) {
    }

    protected void onReceivedError(String url, int code, String description) {
    }
}
