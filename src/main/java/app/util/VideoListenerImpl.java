/*
 * Gives each playback callback overridden here an empty body, so a subclass overrides only the
 * events it cares about. Being abstract, the class is only used through subclasses.
 */
package app.util;

/** A PlaybackListener that hears nothing until a method is overridden. */
public abstract class VideoListenerImpl implements PlaybackListener {

    @Override
    public void onPrepared() {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    @Override
    public void onError(int code, String msg, Throwable throwable) {
    }

    @Override
    public void onProgress(long position) {
    }

    @Override
    public void onPlay() {
    }

    @Override
    public void onBufferUpdate(int percent, int extra) {
    }

    @Override
    public void onBufferStart() {
    }
}
