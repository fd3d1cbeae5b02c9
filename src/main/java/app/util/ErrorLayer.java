/*
 * Overlay with two parts: an error view with a retry action and a replay panel with a replay
 * button. onError hides the replay panel and passes true to the error view's a, onPlay hides the
 * panel and passes false, and onBufferStart shows the panel and passes false. The host can set
 * both parts directly and registers tap handlers with setOnClickRetry and setOnClickRePlay.
 */
package app.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.view.DPErrorView;

public class ErrorLayer extends BaseLayer {

    private DPErrorView errorView;
    private View replayLayout;
    private TextView replayTip;
    private ImageView replayButton;

    /**
     * Host callbacks; while null, taps only change what this layer shows.
     */
    private OnClickListener retryListener;
    private OnClickListener replayListener;


    public ErrorLayer(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ttdp_layer_error, this, true);
        errorView = findViewById(R.id.ttdp_layer_error_error);
        replayLayout = findViewById(R.id.ttdp_layer_error_replay_layout);
        replayTip = findViewById(R.id.ttdp_layer_error_replay_tip);
        replayButton = findViewById(R.id.ttdp_layer_error_replay_btn);

        replayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The replay panel hides before the host listener runs, so a tap always dismisses
                // it even when no listener is set.
                replayLayout.setVisibility(View.GONE);
                if (replayListener != null) {
                    replayListener.onClick(v);
                }
            }
        });
        errorView.setRetryListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onClick(v);
                }
            }
        });
    }

    public void setOnClickRetry(OnClickListener retryListener) {
        this.retryListener = retryListener;
    }

    public void setOnClickRePlay(OnClickListener replayListener) {
        this.replayListener = replayListener;
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onPlay() {
        errorView.a(false);
        replayLayout.setVisibility(View.GONE);
    }

    @Override
    public void onError(int code, String msg, Throwable throwable) {
        replayLayout.setVisibility(View.GONE);
        errorView.a(true);
    }

    @Override
    public void onBufferStart() {
        replayLayout.setVisibility(View.VISIBLE);
        errorView.a(false);
    }

    @Override
    public void onBufferUpdate(int buffered, int cache) {

    }

    @Override
    public void onProgress(long progress) {

    }

    @Override
    public void onLayerEvent(LayerEvent event) {

    }

    @Override
    public void onPrepared() {

    }

    /**
     * Lets the host show or hide the replay panel outside the player callbacks.
     */
    public void setRetryLayoutVisible(boolean isVisibility) {
        if (isVisibility) {
            replayLayout.setVisibility(View.VISIBLE);
        } else {
            replayLayout.setVisibility(View.GONE);
        }
    }

    public void setErrorViewShow(boolean isShow) {
        errorView.a(isShow);
    }

    @Override
    public View getView() {
        return this;
    }
}
