/*
 * Abstract base of a loaded ad. Subclasses supply its view, texts, logo, extras and request id,
 * render and show it, bind its click views, and report playback through the nested listener
 * interfaces. getView and release only forward to getAdView and destroy, so subclasses implement
 * the abstract pair.
 */
package app.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

/** One loaded ad of the content pages. The ad layer's stand-in fills none, so none is ever made. */
public abstract class AdObject {

    public abstract View getAdView();

    public View getView() {
        return getAdView();
    }

    public abstract String getTitle();

    public abstract String getButtonText();

    public abstract Bitmap getLogo();

    public abstract Map<String, Object> getMediaExtra();

    public abstract String getRequestId();

    /**
     * Render reports through LoadListener, which has a close callback but no click callback.
     */
    public abstract void render(Activity activity, LoadListener listener);

    /**
     * Show reports through Listener, which is a separate interface from the one render uses.
     */
    public abstract void show(Activity activity, Listener listener);

    /**
     * ClickListener callbacks receive both the clicked view and this ad, so one listener can serve
     * several ads.
     */
    public abstract void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                                    ClickListener listener);

    public abstract void setVideoListener(VideoListener listener);

    public abstract void destroy();

    public void release() {
        destroy();
    }

    public interface LoadListener {
        void onError(int code, String msg);

        void onSuccess();

        void onClose();
    }

    public interface Listener {
        void onError(int code, String msg);

        void onShow();

        void onClick();
    }

    public interface ClickListener {
        void onClick(View view, AdObject ad);

        void onCreativeClick(View view, AdObject ad);

        void onShow(AdObject ad);
    }

    public interface VideoListener {
        void onReady(AdObject ad);

        void onPlayStart(AdObject ad);

        void onPlayPause(AdObject ad);

        void onPlayContinue(AdObject ad);

        void onPlayComplete(AdObject ad);

        /**
         * Unlike the other video callbacks, this one carries no ad, only the position and the
         * duration.
         */
        void onProgress(long position, long duration);

        void onVideoSizeChanged(int width, int height);
    }
}
