/*
 * Player lifecycle callbacks (prepare, size, error, progress, play, buffering) that LayerContainer
 * forwards to each layer.
 */
package app.util;

public interface PlaybackListener {
    void onPrepared();
    void onVideoSizeChanged(int width, int height);
    void onError(int code, String msg, Throwable throwable);

    void onProgress(long position);
    void onPlay();
    void onBufferUpdate(int percent, int extra);
    void onBufferStart();
}
