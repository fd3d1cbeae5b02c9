/*
 * Customizes a JzvdStd player with its own layout, tap-to-pause-or-resume on the video surface,
 * and a static switch that can block every start. It shows a once-per-process toast when not on
 * wifi and forces some control visibilities after the superclass sets them. Playing, pause,
 * preparing and error state changes are passed on to the ActivityLifecycleManager singleton. The
 * static fields autoStartEnabled and wifiTipShown are shared by all instances, so a value set from
 * one screen applies to every player. The poster image follows buffering: it is shown when
 * preparing-to-play begins and hidden once buffer progress passes 5.
 */
package com.callevex.video.home.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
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
import app.util.ActivityLifecycleManager;
import org.greenrobot.eventbus.EventBus;
import app.util.Logger;
import app.util.NetworkUtils3;
import app.util.Tracker;

import java.util.HashMap;

public class VideoPlayer extends JzvdStd {

    /**
     * 是否允许开始播放视频
     */
    public static boolean autoStartEnabled = true;

    public int progressValue = 0;
    /**
     * Copy of the last value passed to setBufferProgress, stored after the superclass has handled
     * it.
     */
    public int bufferProgress = 0;

    /**
     * Set in init from the library's start_layout id; updatePlayingLayout shows it in state 5 and
     * hides it in state 0.
     */
    public LinearLayout startLayout;

    /**
     * Video surface that receives the pause/resume tap listener installed in init.
     */
    private FrameLayout surfaceContainer;


    public VideoPlayer(Context context) {
        super(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();

    }

    @Override
    public void init(Context context) {
        super.init(context);
        setVideoImageDisplayType(2);
        // The lookups and listener setup are wrapped so that if the custom layout lacks one of
        // these views, the resulting exception is only logged; fields not yet assigned then stay
        // null.
        try {
            surfaceContainer = (FrameLayout) findViewById(R.id.surface_container);
            startLayout = (LinearLayout) findViewById(cn.jzvd.R.id.start_layout);
            surfaceContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no network the tap is ignored, so playback is neither paused nor
                    // resumed.
                    if(!NetworkUtils3.isNetworkAvailable(getContext())){
                        return;
                    }
                    // updatePlayingLayout returns true only in state 5, so a tap in that state
                    // pauses and shows start_other, while a tap in any other state resumes and
                    // hides it; its change to startLayout happens before either branch.
                    if (updatePlayingLayout()) {
                        Jzvd.goOnPlayOnPause();
                        findViewById(R.id.start_other).setVisibility(VISIBLE);
                    } else {
                        Jzvd.goOnPlayOnResume();
                        findViewById(R.id.start_other).setVisibility(GONE);
                    }
                }
            });
        } catch (Exception e) {
            Logger.debug("JZVD", "init error:" + e.getMessage());
        }
    }

    public static boolean wifiTipShown;

    @Override
    public void startVideo() {
        try{
            // The log call runs updatePlayingLayout, so startLayout visibility can change even
            // when the start is then blocked by autoStartEnabled.
            Logger.debug("bobge", "startVideo isPlay() "+ updatePlayingLayout());
            if (!autoStartEnabled) {
                return;
            }
            super.startVideo();
        }catch (Exception e){
            Logger.error("JZVD", "startVideo error:" + e.getMessage());
            HashMap<String,String> stringHashMap=new HashMap<String, String>();
            stringHashMap.put("what","startVideo");
            stringHashMap.put("extra",e.getMessage());
            Tracker.reportEvent("u_player_error", stringHashMap);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_play_video_layout;
    }

    // Returns true while playing (state 5) and shows the start layout; hides it in the normal state
    private boolean updatePlayingLayout() {

        Logger.debug("bobge", "currentState:" + state);
        if (state == 5) {
            startLayout.setVisibility(VISIBLE);
            return true;
        }
        if (state == 0){
            startLayout.setVisibility(GONE);
        }
        // Any state other than 5 and 0 leaves startLayout as it was and still returns false.
        return false;
    }


    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        Logger.error("JZVD", "SmallVideoPlayer Error:" + what + " extra:" + extra);

    }

    @Override
    public void showWifiDialog() {
        try {
            // Replaces the superclass dialog without calling it. The toast appears only off wifi
            // and while the library flag WIFI_TIP_DIALOG_SHOWED is false; after the first toast,
            // wifiTipShown blocks any further toast from any instance, since nothing here resets
            // it.
            if (!JZUtils.isWifiConnected(getContext()) && !WIFI_TIP_DIALOG_SHOWED) {
                if(wifiTipShown){
                    return;
                }
                wifiTipShown=true;
                // The toast uses the application context, but its view is inflated from the
                // activity held by ActivityHolder.
                Toast toast=new Toast(BaseApplication.getContext());

                View popupView = LayoutInflater.from(ActivityHolder.getInstance().getActivity()).inflate(R.layout.video_net_tips,null);

                TextView tv_desc=(TextView) popupView.findViewById(R.id.tv_desc) ;
                tv_desc.setText("当前非wifi环境，请注意流量消耗");
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setView(popupView);
                toast.setDuration(Toast.LENGTH_SHORT);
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
        // These checks run after the superclass has already switched to playing, so they only
        // decide whether the lifecycle manager is told: no network, or play type 1, skips
        // onPlaying.
        if(!NetworkUtils3.isNetworkAvailable(getContext())){
            return;
        }
        int playType = ActivityLifecycleManager.getInstance().getPlayType();
        if (playType == 1) {
            return;
        }
        ActivityLifecycleManager.getInstance().onPlaying();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        ActivityLifecycleManager.getInstance().onError();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        ActivityLifecycleManager.getInstance().onPause();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        ActivityLifecycleManager.getInstance().onPreparing(0);
    }

    @Override
    public void setAllControlsVisiblity(int topContainerVisibility, int bottomContainerVisibility, int startButtonVisibility, int loadingProgressBarVisibility, int thumbVisibility, int bottomProgressBarVisibility, int retryLayoutVisibility) {

        // Because these three calls run after the superclass, the bottom progress bar always ends
        // visible, the loading spinner gone and the start button invisible but still taking space,
        // whatever values were passed in.
        super.setAllControlsVisiblity(topContainerVisibility, bottomContainerVisibility, startButtonVisibility,
                loadingProgressBarVisibility, thumbVisibility, bottomProgressBarVisibility, retryLayoutVisibility);
        bottomProgressBar.setVisibility(VISIBLE);
        loadingProgressBar.setVisibility(GONE);
        startButton.setVisibility(INVISIBLE);
    }

    @Override
    public void changeUIToPreparingPlaying() {
        super.changeUIToPreparingPlaying();
        // The poster stays on top until setBufferProgress reports more than 5.
        posterImageView.setVisibility(VISIBLE);
    }

    @Override
    public void setBufferProgress(int bufferProgress) {
        super.setBufferProgress(bufferProgress);
        this.bufferProgress = bufferProgress;
        // Example: a progress of 3 keeps the poster, 6 hides it; lower values arriving later do
        // not show it again.
        if (bufferProgress > 5) {
            posterImageView.setVisibility(GONE);
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        // what 702 with extra 1 posts MessageEvent 6 carrying the text "1" on the default
        // EventBus; any 702, whatever extra is, also sets backUpBufferState to 4.
        if (what == 702 && extra == 1) {
            Logger.debug("MEDIAPLAYER_ONCOMPLETION", "onInfo what - " + what + " extra - " + extra);
            EventBus.getDefault().post(new MessageEvent(6, "" + extra));
        }

        if (what == 702) {
            backUpBufferState = 4;
        }
        Logger.debug("JZVD", "onInfo what - " + what + " extra - " + extra);

    }

    @Override
    public void updateStartImage() {
        // Replaces the superclass logic without calling it: the replay text is hidden in every
        // state, the button is GONE in states 5 and 7 and INVISIBLE in state 8, and only the
        // fallback branch sets the play image.
        if (state == 5) {
            startButton.setVisibility(GONE);
            replayTextView.setVisibility(GONE);
        } else if (state == 8) {
            startButton.setVisibility(INVISIBLE);
            replayTextView.setVisibility(GONE);
        } else if (state == 7) {
            startButton.setVisibility(GONE);
            replayTextView.setVisibility(GONE);
        } else {
            startButton.setImageResource(R.drawable.jz_click_play_selector);
            replayTextView.setVisibility(GONE);
        }
    }
}
