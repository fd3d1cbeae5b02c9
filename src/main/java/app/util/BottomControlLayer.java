/*
 * Bottom playback bar for a video view, with a play/pause button, a seek bar, current and total
 * time labels and a fullscreen toggle. Player callbacks (onPrepared, onPlay, onProgress, onError,
 * onBufferStart) refresh the icon, bar and labels from playerControl, while taps and drags call
 * back into playerControl. A main-looper handler carries message 100, which hides the bar five
 * seconds after it becomes visible or after a drag ends. Showing or hiding posts event 21 or 22 on
 * the shared eventBus, and the fullscreen toggle posts 31 or 32. The prepared and seeking flags
 * decide which user actions take effect, and they keep progress ticks from moving the bar while
 * the user drags it.
 */
package app.util;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.view.DPSeekBar;

public class BottomControlLayer extends BaseLayer implements UiMessageHandler.MessageCallback {

    private LinearLayout bottomContainer;
    private ImageView playButton;
    private DPSeekBar seekBar;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private ImageView fullscreenButton;

    private UiMessageHandler hideHandler;
    private OrientationHelper orientationHelper;

    /**
     * Set by onPrepared or onPlay; until then a play tap is ignored and a finished drag does not
     * seek.
     */
    private boolean prepared = false;
    /**
     * True from drag start to drag end; updateSeekBar then leaves the bar alone, and
     * updateTimeText shows the dragged position instead of playback progress.
     */
    private boolean seeking = false;

    public BottomControlLayer(Context context) {
        super(context);
        // Created before initViews so it exists before any view callback that uses it fires; the
        // main looper lets handleMessage touch views.
        hideHandler = new UiMessageHandler(Looper.getMainLooper(), this);
        initViews(context);
    }

    private void initViews(Context context) {
        orientationHelper = OrientationHelper.getInstance(context);
        View view = LayoutInflater.from(context).inflate(R.layout.ttdp_layer_bottom, this, true);
        playButton = (ImageView) view.findViewById(R.id.ttdp_layer_bottom_play_btn);
        fullscreenButton = (ImageView) view.findViewById(R.id.ttdp_layer_bottom_fullscreen);
        bottomContainer = (LinearLayout) view.findViewById(R.id.ttdp_layer_bottom_container);

        totalTimeView = (TextView) view.findViewById(R.id.ttdp_layer_bottom_total);
        currentTimeView = (TextView) view.findViewById(R.id.ttdp_layer_bottom_current);
        seekBar = (DPSeekBar) view.findViewById(R.id.ttdp_layer_bottom_seekbar);

        // The initial icon reflects the current orientation, using the "no" variant when the
        // screen is already landscape.
        if (orientationHelper.isLandscape()) {
            fullscreenButton.setImageResource(R.drawable.ttdp_video_fullscreen_no);
        } else {
            fullscreenButton.setImageResource(R.drawable.ttdp_video_fullscreen);
        }
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before prepare or play do nothing, not even an icon refresh.
                if (!prepared) {
                    return;
                }
                if (playerControl != null) {
                    if (playerControl.isPlaying()) {
                        playerControl.pause();
                    } else {
                        playerControl.start();
                    }
                }
                // The icon is read back from isPlaying after the call rather than flipped locally,
                // so it matches the state the player actually reports.
                updatePlayIcon();
            }
        });
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orientationHelper != null) {
                    // Toggle first and read isLandscape afterwards, so the icon and the posted
                    // event both describe the new orientation.
                    orientationHelper.toggle(BottomControlLayer.this);
                    fullscreenButton.setImageResource(orientationHelper.isLandscape() ? R.drawable.ttdp_video_fullscreen_no : R.drawable.ttdp_video_fullscreen);
                    // 31: fullscreen entered, 32: fullscreen left
                    eventBus.post(LayerEvent.of(orientationHelper.isLandscape() ? 31 : 32));
                }
            }
        });
        seekBar.setOnDPSeekBarChangeListener(new DPSeekBar.b() {
            @Override
            public void a(DPSeekBar seekBar) {
                // On drag start the pending auto-hide is cancelled, so the bar stays up during the
                // drag.
                seeking = true;
                hideHandler.removeMessages(100);
            }

            @Override
            public void b(DPSeekBar seekBar) {
                seeking = false;
                // On drag end the five-second hide timer starts again.
                hideHandler.sendEmptyMessageDelayed(100, 5000);
                if (prepared) {
                    // Progress is a percentage, so the target is duration * progress / 100; e.g. a
                    // 200000 ms video dragged to 25 gives seekTo(50000). Multiplying before
                    // dividing avoids truncating to whole percent of a long.
                    playerControl.seekTo(playerControl.getDuration() * seekBar.getProgress() / 100L);
                }
            }

            @Override
            public void a(DPSeekBar seekbar, float progress, boolean fromUser) {
            }
        });

        setVisibility(View.VISIBLE);
    }

    /**
     * Fullscreen is treated as the landscape state tracked by orientationHelper.
     */
    private boolean isFullscreen() {
        return orientationHelper != null && orientationHelper.isLandscape();
    }

    private void triggerFullscreen() {
        if (fullscreenButton != null) {
            // Reuses the button's click handler, so the orientation, the icon and the 31/32 event
            // stay in step.
            fullscreenButton.performClick();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (orientationHelper != null) {
            // The orientation helper is released when the layer leaves the window.
            orientationHelper.release();
        }
    }

    @Override
    public void onLayerEvent(LayerEvent event) {
        if (event instanceof ControlToggleEvent) {
            // 13 toggles the control bar
            if (((ControlToggleEvent) event).getCode() == 13) {
                // Visibility flips based on isShown, which also requires every ancestor to be
                // visible. The pending hide is cleared either way; showing restarts it through
                // onVisibilityChanged.
                if (this.isShown()) {
                    hideHandler.removeMessages(100);
                    this.setVisibility(View.GONE);
                } else {
                    hideHandler.removeMessages(100);
                    this.setVisibility(View.VISIBLE);
                }
            }
        } else if (event.getCode() == 5001 && isFullscreen()) {
            // 5001: back button of the fullscreen title
            triggerFullscreen();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // changedView is not checked, so an ancestor's visibility change also lands here. Removing
        // before sending keeps at most one pending hide message.
        if (visibility == View.VISIBLE) {
            hideHandler.removeMessages(100);
            hideHandler.sendEmptyMessageDelayed(100, 5000);
            // 21: control bar shown, 22: control bar hidden
            eventBus.post(LayerEvent.of(21));
        } else {
            eventBus.post(LayerEvent.of(22));
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onPrepared() {
        prepared = true;
        // Syncs the bar and labels to the current position as soon as the player is ready, before
        // the first onProgress.
        updateSeekBar(playerControl.getCurrentPosition());
        updateTimeText(playerControl.getCurrentPosition());
        updatePlayIcon();
    }

    @Override
    public void onPlay() {
        prepared = true;
        updatePlayIcon();
    }

    @Override
    public void onError(int code, String msg, Throwable throwable) {
        updatePlayIcon();
    }

    @Override
    public void onBufferStart() {
        // Buffering hides the bar at once by sending 100 with no delay.
        hideHandler.removeMessages(100);
        hideHandler.sendEmptyMessage(100);
    }

    @Override
    public void onBufferUpdate(int buffered, int cache) {

    }

    @Override
    public void onProgress(long progress) {
        updatePlayIcon();
        updateSeekBar(progress);
        updateTimeText(progress);
    }

    private void updatePlayIcon() {
        if (playButton != null) {
            playButton.setImageResource(playerControl.isPlaying() ? R.drawable.ttdp_news_video_pause : R.drawable.ttdp_news_video_play);
        }
    }

    private void updateSeekBar(long progress) {
        // During a drag the user's thumb position wins, so neither primary nor secondary progress
        // is touched.
        if (seeking) {
            return;
        }
        if (seekBar != null) {
            // The primary update is skipped while the duration is 0, which avoids dividing by
            // zero. For example, 30000 of 120000 ms gives 25. Buffered percent still updates.
            if (playerControl.getDuration() > 0) {
                seekBar.setProgress(progress * 100 / playerControl.getDuration());
            }
            seekBar.setSecondaryProgress(playerControl.getBufferedPercentage());
        }
    }

    private void updateTimeText(long progress) {
        if (totalTimeView != null) {
            // Milliseconds become seconds and are split into two fields, each zero-padded below 10
            // and joined by a colon; e.g. fields 3 and 7 print as 03:07.
            long[] times = ClipboardUtils.splitDuration(playerControl.getDuration() / 1000);
            StringBuilder totalTime = new StringBuilder();
            if (times[0] > 9) {
                totalTime.append(times[0]);
                totalTime.append(":");
            } else {
                totalTime.append(0);
                totalTime.append(times[0]);
                totalTime.append(":");
            }
            if (times[1] > 9) {
                totalTime.append(times[1]);
            } else {
                totalTime.append(0);
                totalTime.append(times[1]);
            }
            totalTimeView.setText(totalTime.toString());
        }
        if (currentTimeView != null) {
            long[] times = ClipboardUtils.splitDuration(progress / 1000);
            // While dragging, the label shows the time the drag would seek to, using the same
            // formula as the drag-end seek.
            if (seeking) {
                times = ClipboardUtils.splitDuration(playerControl.getDuration() * seekBar.getProgress() / 100L / 1000);
            }
            StringBuilder currentTime = new StringBuilder();
            if (times[0] > 9) {
                currentTime.append(times[0]);
                currentTime.append(":");
            } else {
                currentTime.append(0);
                currentTime.append(times[0]);
                currentTime.append(":");
            }
            if (times[1] > 9) {
                currentTime.append(times[1]);
            } else {
                currentTime.append(0);
                currentTime.append(times[1]);
            }
            currentTimeView.setText(currentTime.toString());
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Clears any duplicate queued copies, then hides; the visibility change then posts event
        // 22.
        if (msg.what == 100) {
            hideHandler.removeMessages(100);
            setVisibility(View.GONE);
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
