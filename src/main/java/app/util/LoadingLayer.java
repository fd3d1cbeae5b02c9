/*
 * The spinner shows from construction, since a new ProgressBar is visible. The first of
 * onPrepared, onPlay, onError or onBufferStart hides it, and nothing here shows it again. Other
 * player callbacks are ignored.
 */
package app.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;

/** A spinner over the picture from setUrl until the video plays or fails. */
public class LoadingLayer extends BaseLayer {

    private final ProgressBar spinner;

    public LoadingLayer(Context context) {
        super(context);
        spinner = new ProgressBar(context);
        // A 36dp square, centered in the layer.
        LayoutParams lp = new LayoutParams(DimenUtils.dp2px(36), DimenUtils.dp2px(36), Gravity.CENTER);
        addView(spinner, lp);
    }

    @Override
    public void onLayerEvent(LayerEvent event) {
    }

    @Override
    public View getView() {
        // The layer is itself a view, so it returns this.
        return this;
    }

    @Override
    public void onPrepared() {
        spinner.setVisibility(View.GONE);
    }

    @Override
    public void onPlay() {
        spinner.setVisibility(View.GONE);
    }

    @Override
    public void onError(int code, String msg, Throwable throwable) {
        spinner.setVisibility(View.GONE);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    @Override
    public void onProgress(long position) {
    }

    @Override
    public void onBufferUpdate(int percent, int extra) {
    }

    @Override
    public void onBufferStart() {
        spinner.setVisibility(View.GONE);
    }
}
