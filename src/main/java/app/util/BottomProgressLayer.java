/*
 * Thin progress bar shown only while the bottom control bar is hidden: event 21 hides it and 22
 * shows it. On each progress tick it mirrors the playback position and buffered share from
 * playerControl. It also hides during buffering and records that in wasHidden, so the next
 * onPrepared or onPlay shows it again.
 */
package app.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.bytedance.sdk.dp.R;

public class BottomProgressLayer extends BaseLayer {
    private ProgressBar progressBar;

    /**
     * Set when buffering hid the bar; cleared when a later prepare or play shows it again.
     */
    private boolean wasHidden = false;

    public BottomProgressLayer(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ttdp_layer_bottom_progress, this, true);
        progressBar = (ProgressBar) view.findViewById(R.id.ttdp_layer_bottom_pg);
        // Starts hidden until the control bar reports itself hidden.
        setVisibility(View.GONE);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    private void updateProgress(long progress) {
        if (progressBar != null) {
            if (playerControl.getDuration() > 0L) {
                // Max is the duration and progress is the position, both narrowed to int.
                // Secondary progress is max scaled by buffered percent, e.g. 60000 * 50 / 100 =
                // 30000.
                progressBar.setMax(Long.valueOf(playerControl.getDuration()).intValue());
            }
            progressBar.setProgress(Long.valueOf(progress).intValue());
            progressBar.setSecondaryProgress(progressBar.getMax() * playerControl.getBufferedPercentage() / 100);
        }
    }

    @Override
    public void onLayerEvent(LayerEvent event) {
        int code = event.getCode();
        // 21: control bar shown, 22: control bar hidden
        if (code == 21) {
            setVisibility(View.GONE);
        } else if (code == 22) {
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPrepared() {
        updateProgress(playerControl.getCurrentPosition());
        // Only a hide caused by buffering is undone here; visibility set by events 21/22 is left
        // as is.
        if (wasHidden) {
            wasHidden = false;
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(int code, String msg, Throwable throwable) {
    }

    @Override
    public void onPlay() {
        if (wasHidden) {
            wasHidden = false;
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBufferStart() {
        wasHidden = true;
        setVisibility(View.GONE);
    }

    @Override
    public void onBufferUpdate(int buffered, int cache) {

    }

    @Override
    public void onProgress(long progress) {
        updateProgress(progress);
    }

    @Override
    public View getView() {
        return this;
    }
}
