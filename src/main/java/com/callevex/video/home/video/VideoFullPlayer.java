/*
 * Extends the JZVD standard player with a visibility gate, its own layout and trimmed controls.
 * startVideo hands off to the base class only when the shared static isVideoVisible flag is true,
 * and any exception from starting is logged and reported as a u_player_error event. setImgUrl
 * loads the poster image. The mobile-data warning dialog is replaced by a toast guarded by the
 * static wifiTipShowing flag. The bottom progress bar and bottom container are hidden each time
 * the base class sets control visibility or buffer progress, while most other overrides just defer
 * to the base class, some adding log lines.
 */
package com.callevex.video.home.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZUtils;
import cn.jzvd.JzvdStd;

import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.callevex.video.home.video.bean.SmallVideoEntity;

import app.util.ActivityHolder;
import app.util.ConfigUtils;
import app.util.ImageLoader;
import app.util.Logger;
import app.util.Tracker;

import java.util.HashMap;

public class VideoFullPlayer extends JzvdStd {
    private String imgUrl;

    public VideoFullPlayer(Context context) {
        super(context);
    }

    public VideoFullPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallVideoEntity dataSourceEntity;
    public int screenMode = 0;

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        Logger.debug("JZVD", "onAutoCompletion: currentScreen " + imgUrl + "mImgUrl");
    }

    @Override
    public void onCompletion() {
        super.onCompletion();

    }

    /**
     * Static, so every player instance shares one value; startVideo reads it as a gate, and
     * nothing in this class sets it.
     */
    public static boolean isVideoVisible;

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public void startVideo() {
        try {
            Logger.debug("JZVD", "startVideo isVideoVisible " + isVideoVisible + " currentScreen "
                    );
            // When the flag is false the call does nothing: the base class is never asked to
            // start, so the player keeps whatever state it had.
            if (!isVideoVisible) {
                return;
            }

            super.startVideo();
        } catch (Exception e) {
            Logger.error("JZVD", "startVideo error:" + e.getMessage());
            // The failure is not passed on to the caller; the message goes to the log and, under
            // the keys what and extra, to the tracker.
            HashMap<String, String> extra = new HashMap<>();
            extra.put("what", "startVideo");
            extra.put("extra", e.getMessage());
            Tracker.reportEvent("u_player_error", extra);
        }
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        // The poster is loaded only when ConfigUtils reports the URL as non-empty and the poster
        // view already exists; otherwise the URL is just stored.
        if (ConfigUtils.isNotEmpty(this.imgUrl) && posterImageView != null) {
            ImageLoader.load(posterImageView, this.imgUrl);
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        Logger.error("JZVD", "SmallVideoPlayer Error:" + what + " extra:" + extra);
    }

    @Override
    public void showWifiDialog() {
        try {
            // The base dialog is never shown. The toast appears only off Wi-Fi and only while the
            // library's global WIFI_TIP_DIALOG_SHOWED flag is still false.
            if (!JZUtils.isWifiConnected(getContext()) && !WIFI_TIP_DIALOG_SHOWED) {
                if (wifiTipShowing) {
                    return;
                }
                // Set before the toast is built, so a repeat call while it stays true returns
                // above; being static, it applies across all player instances.
                wifiTipShowing = true;
                Toast tast = new Toast(BaseApplication.getContext());
                // The view is inflated from the activity held by ActivityHolder, while the Toast
                // itself is created with the application context.
                LayoutInflater inflater = LayoutInflater.from(ActivityHolder.getInstance().getActivity());
                View view = inflater.inflate(R.layout.video_net_tips, null);
                TextView descTv = view.findViewById(R.id.tv_desc);
                descTv.setText("当前非wifi环境，请注意流量消耗");
                tast.setGravity(Gravity.CENTER, 0, 0);
                tast.setView(view);
                tast.setDuration(Toast.LENGTH_SHORT);
                tast.show();
            }
        } catch (Exception e) {
            Logger.debug("JZVD", "showWifiDialog error:" +e.getMessage());
        }

    }

    public static boolean wifiTipShowing = false;

    public void setDataSourceEntity(SmallVideoEntity dataSourceEntity) {
        this.dataSourceEntity = dataSourceEntity;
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

    //去除缓存进度
    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg, int bottomPro, int retryLayout) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro, retryLayout);

        // Runs after the base call, so these two views stay hidden whatever visibility values were
        // passed in.
        bottomProgressBar.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.GONE);
    }

    @Override
    public void setBufferProgress(int bufferProgress) {
        //去除缓存进度
        bottomProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        Logger.debug("JZVD", "onInfo what - " + what + " extra - " + extra);
    }

    @Override
    public int getLayoutId() {
        // Supplies the layout the base class inflates in place of its default one.
        return R.layout.jz_redanswer_video_layout;
    }
}
