/*
 * Customises the JzvdStd player for dish videos. It supplies its own layout, a surface that
 * toggles pause and resume on tap, and control visibility pinned to a bottom progress bar with no
 * loading spinner or start button. The static playbackAllowed flag gates startVideo on every
 * instance, and startVideo failures are logged and reported to Tracker instead of being thrown.
 * Buffer progress above 5 hides the poster, and info code 702 with extra 1 posts a MessageEvent on
 * EventBus. The mobile-data notice is a custom toast rather than the base dialog, limited by the
 * static isToastShowing flag.
 */
package com.callevex.video.home.discovery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.lannevel.box.message.MessageEvent;

import app.util.ActivityHolder;
import app.util.Logger;
import org.greenrobot.eventbus.EventBus;
import app.util.NetworkUtils3;
import app.util.Tracker;

import java.util.HashMap;

public class FoodVideoPlayer extends JzvdStd {

    private FrameLayout surfaceContainer;
    /**
     * Static, so clearing it blocks startVideo on every player until it is set again.
     */
    public static boolean playbackAllowed = true;

    /**
     * Set when the data-notice toast is shown; this class never resets it, so later notices are
     * skipped while it stays true.
     */
    public static boolean isToastShowing;

    public int playCount = 0;
    /**
     * Last value passed to setBufferProgress.
     */
    public int bufferProgress = 0;

    public LinearLayout startLayout;

    public FoodVideoPlayer(Context context) {
        super(context);
    }

    public FoodVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Applied through the static Jzvd setter each time a player initialises, so it affects
        // every player.
        Jzvd.setVideoImageDisplayType(2);
        // Lookup and listener wiring are wrapped, so a missing view only logs instead of failing
        // construction.
        try {
            surfaceContainer = findViewById(R.id.surface_container);
            startLayout = findViewById(cn.jzvd.R.id.start_layout);
            surfaceContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Offline taps are ignored, so playback cannot be toggled without a network.
                    if (!NetworkUtils3.isNetworkConnected(getContext())) {
                        return;
                    }
                    // isPlaying also updates startLayout visibility before the toggle. Pausing
                    // then shows start_other and resuming hides it.
                    if (isPlaying()) {
                        Jzvd.goOnPlayOnPause();
                        findViewById(R.id.start_other).setVisibility(View.VISIBLE);
                    } else {
                        Jzvd.goOnPlayOnResume();
                        findViewById(R.id.start_other).setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            Logger.debug("JZVD", "init error:" + e.getMessage());
        }

    }

    @Override
    public void startVideo() {
        try {
            Logger.debug("vplayer", "startVideo isPlay() " + isPlaying());
            // When playback is blocked, the call returns before the base class changes any state.
            if (!playbackAllowed) {
                return;
            }
            super.startVideo();
        } catch (Exception e) {
            // Failures are logged and reported to Tracker as u_player_error with what=startVideo
            // and the exception message.
            Logger.error("JZVD", "startVideo error:" + e.getMessage());
            HashMap<String, String> params = new HashMap<>();
            params.put("what", "startVideo");
            params.put("extra", e.getMessage());
            Tracker.reportEvent("u_player_error", params);
        }

    }

    // Shows the start layout while playing and hides it in the normal state
    private boolean isPlaying() {
        Logger.debug("vplayer", "currentState:" + this.state);
        // Only state 5 counts as playing and shows startLayout. State 0 hides it, and any other
        // state returns false without touching it.
        if (this.state == 5) {
            this.startLayout.setVisibility(View.VISIBLE);
            return true;
        } else {

            if (this.state == 0) {
                this.startLayout.setVisibility(View.GONE);
            }

            return false;
        }
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        Logger.error("JZVD", "SmallVideoPlayer Error:" + what + " extra:" + extra);
    }

    @Override
    public void showWifiDialog() {
        try {
            // Skipped on Wi-Fi or once the base class's WIFI_TIP_DIALOG_SHOWED is set; otherwise a
            // custom toast replaces the base dialog.
            if (!JZUtils.isWifiConnected(this.getContext()) && !WIFI_TIP_DIALOG_SHOWED) {
                if (isToastShowing) {
                    return;
                }
                isToastShowing = true;
                Toast toast = new Toast(BaseApplication.getContext());
                // The tip view is inflated from ActivityHolder's current activity, while the Toast
                // itself uses the application context.
                View tipsView = LayoutInflater.from(ActivityHolder.getInstance().getActivity()).inflate(R.layout.video_net_tips,
                        null);
                TextView descView = tipsView.findViewById(R.id.tv_desc);
                descView.setText("当前非wifi环境，请注意流量消耗");
                toast.setGravity(17, 0, 0);
                toast.setView(tipsView);
                toast.setDuration(0);
                toast.show();
            }
        } catch (Exception e) {
            Logger.debug("JZVD", "showWifiDialog error:" + e.getMessage());
        }

    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        Logger.debug("MEDIAPLAYER_ONCOMPLETION", "onCompletion");
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
    }

    @Override
    public void onStateError() {
        super.onStateError();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();

    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();

    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int posterImg, int bottomPro, int retryLayout) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, posterImg, bottomPro, retryLayout);
        // These three are forced after the base call whatever the arguments, so every UI state
        // shows the bottom bar and hides the spinner and start button.
        this.bottomProgressBar.setVisibility(View.VISIBLE);
        this.loadingProgressBar.setVisibility(View.GONE);
        this.startButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void changeUIToPreparingPlaying() {
        super.changeUIToPreparingPlaying();
        // The poster stays up while preparing and is cleared later by setBufferProgress.
        this.posterImageView.setVisibility(View.VISIBLE);

    }

    @Override
    public void setBufferProgress(int progress) {
        super.setBufferProgress(progress);
        this.bufferProgress = progress;
        // For example, progress 3 keeps the poster and progress 6 hides it.
        if (progress > 5) {
            this.posterImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        if (what == 702 && extra == 1) {
            Logger.debug("MEDIAPLAYER_ONCOMPLETION", "onInfo what - " + what + " extra - " + extra);
            EventBus.getDefault().post(new MessageEvent(6, extra + ""));
        }

        // Any 702 info code also sets the inherited backUpBufferState to 4, whatever the extra
        // value.
        if (what == 702) {
            this.backUpBufferState = 4;
        }

        Logger.debug("JZVD", "onInfo what - " + what + " extra - " + extra);
    }

    @Override
    public void updateStartImage() {
        // States 5 and 7 hide the start button, state 8 makes it invisible but keeps its space,
        // and any other state shows the play selector image. The replay text is hidden in every
        // branch.
        if (this.state == 5) {
            this.startButton.setVisibility(View.GONE);
            this.replayTextView.setVisibility(View.GONE);
        } else if (this.state == 8) {
            this.startButton.setVisibility(View.INVISIBLE);
            this.replayTextView.setVisibility(View.GONE);
        } else if (this.state == 7) {
            this.startButton.setVisibility(View.GONE);
            this.replayTextView.setVisibility(View.GONE);
        } else {
            this.startButton.setImageResource(R.drawable.jz_click_play_selector);
            this.replayTextView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getLayoutId() {
        // init looks up surface_container and start_layout inside this layout.
        return R.layout.jz_food_video_layout;
    }

}
