/*
 * Title bar with a back button, shown only in fullscreen while the control bar is visible. Two
 * flags are fed by bus events: 31/32 set fullscreen and 21/22 set controlsVisible. After each of
 * these events the bar is visible exactly when both flags are true. The back button posts 5001,
 * which the bottom control layer answers by leaving fullscreen. Player callbacks are ignored.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.dp.R;

public class FullscreenTitleLayer extends BaseLayer {
    private ImageView backButton;
    private TextView titleView;

    private boolean fullscreen = false;
    /**
     * Defaults to true so that entering fullscreen before any 21/22 event shows the title.
     */
    private boolean controlsVisible = true;

    public FullscreenTitleLayer(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ttdp_layer_fullscreen_title, this, true);
        backButton = (ImageView) view.findViewById(R.id.ttdp_layer_fullscreen_title_back);
        titleView = view.findViewById(R.id.ttdp_layer_fullscreen_title_title);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 5001: back button clicked
                eventBus.post(LayerEvent.of(5001));
            }
        });
        // Hidden until a fullscreen event arrives.
        setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        // Null or empty titles leave the previous text unchanged.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(String.valueOf(title));
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onLayerEvent(LayerEvent event) {
        // 31/32: fullscreen entered/left, 21/22: control bar shown/hidden
        if (event.getCode() == 31) {
            fullscreen = true;
            if (controlsVisible) {
                setVisibility(View.VISIBLE);
            } else {
                setVisibility(View.GONE);
            }
        } else if (event.getCode() == 32) {
            fullscreen = false;
            setVisibility(View.GONE);
        } else if (event.getCode() == 21) {
            controlsVisible = true;
            if (fullscreen) {
                setVisibility(View.VISIBLE);
            } else {
                setVisibility(View.GONE);
            }
        } else if (event.getCode() == 22) {
            controlsVisible = false;
            setVisibility(View.GONE);
        }
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onError(int code, String msg, Throwable throwable) {

    }

    @Override
    public void onPlay() {

    }

    @Override
    public void onBufferStart() {

    }

    @Override
    public void onBufferUpdate(int buffered, int cache) {

    }

    @Override
    public void onProgress(long progress) {

    }

    @Override
    public View getView() {
        return this;
    }
}
