package app.util;

/**
 * Sends one block of stats events, given as JSON.
 */
public interface UploadListener {
    /**
     * Called once for each block of events.
     */
    void onUpload(String json);
}
