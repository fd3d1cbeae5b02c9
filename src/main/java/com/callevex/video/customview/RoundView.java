/*
 * A floating, draggable widget that counts finished progress rounds toward a limit, then asks a
 * server for a red-packet reward. initView loads the stored count, wires the CircularProgressView
 * round callbacks and starts the progress. Depending on AppConfig.blessingFlag, a finished round
 * may call requestRedReward, whose success path resumes the progress. At the limit a tap or the
 * expiring countdown calls fetchRedReward, which opens a dialog whose outcome goes to
 * reportReward, which then resets the count and restarts the progress. Lifecycle callbacks pause
 * and resume the progress, and touch handling moves the view by changing its RelativeLayout
 * margins.
 */
package com.callevex.video.customview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.appbox.baseutils.AesUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.lannevel.box.R;
import com.lannevel.box.message.LottieRedMessageEvent;
import com.lannevel.box.message.MessageEvent;
import com.callevex.video.home.play.entity.BlessingEntity;

import app.util.AccountManager;
import app.util.HttpCallback;
import app.util.Tracker;
import app.util.AppConfig;
import app.util.DialogManager;
import app.util.ScreenUtils;
import app.util.ClickThrottle;
import app.util.DualMediaPlayer;
import app.util.ActivityLifecycleManager;
import app.util.AppContextHolder;
import app.util.Logger;
import app.util.NetworkUtils3;
import app.util.SpUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class RoundView extends RelativeLayout implements ActivityLifecycleManager.LifecycleListener {

    /**
     * Starts at AppConfig.redCircleLimit and is replaced by red_circle_limit from each successful
     * reportReward response.
     */
    private int maxCount = AppConfig.redCircleLimit;
    /**
     * Finished rounds. It is loaded from AccountManager, raised by both round callbacks, reset to
     * 0 after a reward is reported, and reloaded on a -103 response. It can pass maxCount, so the
     * round callbacks clamp the label.
     */
    private int currentCount = 0;

    private CircularProgressView progressView;
    private TextView countText;
    private ImageView redIcon;
    private LottieAnimationView lottieView;
    private RelativeLayout roundLayout;
    private ImageView guideImage;
    /**
     * Taken from AccountManager.isGuide(). It selects the first progress durations in initView,
     * and it is cleared the first time the guide pulse plays, so the pulse runs at most once per
     * view.
     */
    private boolean needGuideAnimation;

    private CountDownTimer countDownTimer;

    /**
     * The countdown's onFinish reads this to skip auto-collecting when a tap came within the last
     * 500 ms; 0 means no tap yet.
     */
    private long lastClickTime = 0; // 上次点击时间

    /**
     * Each tick overwrites this so resumeCountDown can continue where it stopped. Before the first
     * tick it holds the full forced time, for example 5000 when redRewardForcedTime is 5.
     */
    private long remainingMillis = AppConfig.redRewardForcedTime * 1000; //倒计时剩余时间
    private RoundListener roundListener;
    /**
     * Filled from a successful reportReward response and read only in that response's cash/coin
     * branch.
     */
    private boolean showExtractCashGuide; //显示提现文案提示

    /**
     * Time of the last fetchRedReward request; 0 means none yet. It limits fetches to one per 10
     * seconds.
     */
    private long lastRequestTime = 0;

    private TextView cashText;

    /**
     * When false, a successful requestRedReward response returns early, before the cash display,
     * the sound and the progress resume.
     */
    private boolean roundVisible = true;

    public void setRoundVisible(boolean roundVisible) {
        this.roundVisible = roundVisible;
    }

    /**
     * Only stores the context. Inflating the layout and registering for lifecycle callbacks happen
     * in the two-argument constructor.
     */
    public RoundView(Context context) {
        super(context);
        this.context = context;
    }

    public RoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Registering before initView lets onAppPause/onAppResume reach the progress view.
        // onDetachedFromWindow removes the registration.
        ActivityLifecycleManager.getInstance().addListener(this);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.round_view, this);
        lottieView = findViewById(R.id.lottie);
        roundLayout = findViewById(R.id.rl_round);
        countText = findViewById(R.id.tv_round_count);
        progressView = findViewById(R.id.circular_progress);
        guideImage = findViewById(R.id.iv_guide);
        cashText = findViewById(R.id.tv_cash);
        redIcon = findViewById(R.id.red_icon);
        AccountManager accountManager = AccountManager.getInstance();
        needGuideAnimation = accountManager.isGuide();
        currentCount = accountManager.getRedCircleCount();
        // This first label is not clamped: a stored count of 5 with a limit of 3 shows "5/3".
        countText.setText(currentCount + "/" + maxCount);

        // 设置结束动画的监听器
        progressView.setAnimationEndListener(new CircularProgressView.AnimationEndListener() {
            @Override
            public void onAllRoundsEnd() {
                ++currentCount;
                int curr = currentCount;
                // Clamped display: with maxCount 3 and curr 4, the label reads "3/3".
                countText.setText((curr > maxCount ? maxCount : curr) + "/" + maxCount);
                redIcon.setVisibility(GONE);
                lottieView.setVisibility(VISIBLE);
                lottieView.setImageAssetsFolder("images_round_end");
                lottieView.setAnimation("data_round_end.json");
                // A repeat count of -1 loops the end clip until collectRed or the countdown
                // cancels it, so the Lottie end listener does not restore the icon meanwhile.
                lottieView.setRepeatCount(-1);
                lottieView.playAnimation();
                if (needGuideAnimation) {
                    needGuideAnimation = false;
                    playScaleAnimation(guideImage);
                }

                // MessageEvent code 3 carries the prompt text; the same code with "gone" hides it
                // on touch or on auto-collect.
                if (AppConfig.blessingFlag.equals("s0")) {
                    EventBus.getDefault().post(new MessageEvent(3,"点击转圈，<font color=#F31D28>领取大额红包</font>"));
                } else {
                    EventBus.getDefault().post(new MessageEvent(3,"点击转圈，<font color=#F31D28>领取特殊祝福</font>"));
                }
                // Reports the final round without claiming a blessing, then starts the
                // auto-collect countdown at the full forced time.
                requestRedReward(0);
                startCountDown(AppConfig.redRewardForcedTime * 1000);
            }

            @Override
            public void onRoundEnd() {
                //转一圈
                ++currentCount;
                int curr = currentCount;
                countText.setText((curr > maxCount ? maxCount : curr) + "/" + maxCount);

                redIcon.setVisibility(GONE);
                lottieView.setVisibility(VISIBLE);
                lottieView.setImageAssetsFolder("images_round_repeat");
                lottieView.setAnimation("data_round_repeat.json");
                // Zero repeats make this clip play once, so the shared end listener puts the
                // static icon back afterwards.
                lottieView.setRepeatCount(0);
                lottieView.playAnimation();

                // For "s1" the progress stops after each round. isProStart is cleared so
                // onAppResume does not restart it; only requestRedReward's success path or
                // setIsProStart sets it back.
                if (AppConfig.blessingFlag.equals("s1")) {
                    isProStart = false;
                    progressView.pause();
                    progressView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressView.setProgress(100);
                        }
                    }, 200);

                    if (roundListener != null) {
                        roundListener.onRoundFinished();
                    }
                } else if (AppConfig.blessingFlag.equals("s2")) {
                    requestRedReward(0);
                    if (roundListener != null) {
                        roundListener.onRoundFinished();
                    }
                } else {
                    requestRedReward(0);
                }
            }
        });

        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // This listener is shared by both Lottie clips. The end clip loops forever (repeat
                // -1), so only the one-shot repeat clip (or a cancel) reaches this end handler and
                // swaps back to the static icon. It stops the clip with pause: Lottie's cancel
                // reports an end again, so cancelling here would call this handler without end.
                lottieView.pauseAnimation();
                lottieView.setVisibility(GONE);
                redIcon.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });


        // If the stored count already reached the limit, for example after a restart, no progress
        // runs: the view goes straight to the looping end clip, a full ring and the countdown.
        if (currentCount >= maxCount) {
            redIcon.setVisibility(GONE);
            lottieView.setVisibility(VISIBLE);
            lottieView.setImageAssetsFolder("images_round_end");
            lottieView.setAnimation("data_round_end.json");
            lottieView.setRepeatCount(-1);
            lottieView.playAnimation();
            progressView.setProgress(100);
            startCountDown(AppConfig.redRewardForcedTime * 1000);
        } else {
            // The second argument is the number of rounds left minus one: with limit 3 and 1 round
            // done it is 1. Guide users get startLoop under "s1" and a fixed 10000 ms under "s2";
            // everyone else gets redCircleTime seconds.
            if (AppConfig.blessingFlag.equals("s1") && needGuideAnimation) {
                progressView.startLoop(AppConfig.redCircleTime * 1000, maxCount - currentCount - 1);
            } else if (AppConfig.blessingFlag.equals("s2") && needGuideAnimation) {
                progressView.start(10000, maxCount - currentCount - 1);
            } else {
                progressView.start(AppConfig.redCircleTime * 1000, maxCount - currentCount - 1);
            }


        }
    }

    public void setRoundListener(RoundListener roundListener) {
        this.roundListener = roundListener;
    }


    /**
     * Does nothing while AppConfig.reviewing is 1. Otherwise it cancels any running timer first,
     * so only one countdown exists, and records the remaining time once per second.
     */
    private void startCountDown(long l) {
        if (AppConfig.reviewing == 1) {
            return;
        }
        cancelTimer();
        countDownTimer = new CountDownTimer(l, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingMillis = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                // Auto-collect runs only when the count is at the limit and no tap happened in the
                // last 500 ms, since a tap already fetched. A logged-out user gets the login
                // dialog; otherwise the prompt is hidden and the steps of collectRed follow.
                long spendTime = System.currentTimeMillis() - lastClickTime;
                if (lastClickTime == 0 || spendTime > 500) {
                    if (currentCount >= maxCount) {
                        if (!AccountManager.getInstance().isUserLogin()) {
                            DialogManager.showWxLoginDialog(context,true);
                        } else {
                            EventBus.getDefault().post(new MessageEvent(3, "gone"));
                            fetchRedReward();
                            lottieView.cancelAnimation();
                            lottieView.setVisibility(GONE);
                            redIcon.setVisibility(VISIBLE);
                            hideView(guideImage);
                        }
                    }
                }
                cancelTimer();
            }
        };
        countDownTimer.start();
    }

    // 取消倒计时
    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Continues from the last tick value, so the time since that tick is counted again. It still
     * obeys the reviewing check in startCountDown.
     */
    public void resumeCountDown() {
        startCountDown(remainingMillis);
    }

    /**
     * Gates onAppResume: false after an "s1" round pause, true again after a successful
     * requestRedReward.
     */
    private boolean isProStart = true;

    public void setIsProStart(boolean bool) {
        this.isProStart = bool;
    }

    @Override
    public void onAppResume() {
        if (progressView != null && isProStart) {
            progressView.resume();
        }
    }

    @Override
    public void onAppPause() {
        if (progressView != null) {
            progressView.pause();
        }
    }

    @Override
    public void onAppStop() {
        if (progressView != null) {
            progressView.pause();
        }
    }

    /**
     * Stops the countdown and the lifecycle registration when the view leaves the window; the
     * progress view is not told here.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelTimer();
        ActivityLifecycleManager.getInstance().removeListener(this);
    }

    public void requestRedReward(int id) { //0 不领取祝福，非0 为要领取的祝福 key
        // Returns silently when offline, with no retry.
        if (!NetworkUtils3.isNetworkAvailable(context)) return;
        HashMap<String, Object> map = new HashMap<>();
        // With id 0 the map stays empty and the body is "{}". The JSON is AES-encrypted when
        // AppConfig.encryptEnabled is set and is sent as business_data.
        if (id != 0) {
            map.put("blessing_key", id);
            map.put("count", 1);
        }
        String data;
        if (AppConfig.encryptEnabled) {
            data = AesUtils.encrypt(new Gson().toJson(map));
        } else {
            data = new Gson().toJson(map);
        }
        RetrofitHttpManager.post("https://game-api.example/game/update_red").params("business_data", data).execute(new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                Logger.log("task", "task rewardCoin=" + data);
                try {
                    JSONObject object = new JSONObject(data);
                    // Only code 1 is acted on. Other codes and onError are ignored, and a missing
                    // data or reward object throws inside the try, so the catch drops it and the
                    // progress is not resumed.
                    if (object.optInt("code") == 1) {
                        if (!roundVisible) {
                            return;
                        }
                        Tracker.reportEvent("round_update_end", null);
                        JSONObject data1 = object.optJSONObject("data");
                        JSONObject obj = data1.optJSONObject("reward");
                        double cash = obj.optDouble("cash");
                        // Cash is credited and shown only under "s0"; a cash of 0 shows nothing.
                        if (cash != 0 && AppConfig.blessingFlag.equals("s0")) {
                            AccountManager.getInstance().addCashBalance(cash);

                            // The shown amount is cash times 10000, truncated toward zero by
                            // intValue: 0.05 becomes "+500".
                            cashText.setText("+" + (new Double(cash * 10000).intValue()));
                            cashText.setVisibility(VISIBLE);
                            // Slides the label 100 px down over 1200 ms; the end callback hides it
                            // again.
                            TranslateAnimation translateAnimation1 = new TranslateAnimation(0F, 0F, 0F, 100F);
                            translateAnimation1.setDuration(1200);
                            cashText.startAnimation(translateAnimation1);
                            translateAnimation1.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    cashText.setVisibility(GONE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }
                        // For any flag, each visible code-1 response plays the sound and resumes
                        // the progress. Setting isProStart lets later app resumes continue it.
                        DualMediaPlayer.getInstance().playRawResource(getContext(), R.raw.round_repart);
                        isProStart = true;
                        progressView.resume();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(ApiException e) {
            }
        });

    }

    public void fetchRedReward() {
        if (!NetworkUtils3.isNetworkAvailable(context)) return;
        // Allows one request per 10 seconds. The timestamp is taken before the call, so a failed
        // or ignored request still blocks taps and auto-collect for that window.
        if (System.currentTimeMillis() - lastRequestTime < 10 * 1000 && lastRequestTime != 0) {
            return;
        }
        lastRequestTime = System.currentTimeMillis();
        RetrofitHttpManager.post("https://game-api.example/game/show_red_reward").execute(new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                Logger.log("task", "task rewardCoin=" + data);
                try {
                    JSONObject object = new JSONObject(data);
                    if (object.optInt("code") == 1) {
                        JSONObject data1 = object.optJSONObject("data");
                        boolean adVideoFlag = data1.optBoolean("ad_video_flag");
                        double cash = data1.optDouble("cash"); //红包金额

                        double videoCash = data1.optDouble("video_cash"); //看视频红包金额
                        long goldCoin = data1.optLong("gold_coin"); //金币
                        // "s0" opens the video dialog with video_cash. Other values parse the
                        // "blessing" array with fastjson for the word dialog, and a missing array
                        // throws into the catch, so no dialog opens. Both dialogs pass a watched
                        // video to reportReward with true plus ad fields, and a skip with false
                        // and empty strings.
                        if (AppConfig.blessingFlag.equals("s0")) {
                            DialogManager.showRoundVideoDialog(context, "round", adVideoFlag, videoCash, goldCoin, cash, new DialogManager.RoundRewardListener() {
                                @Override
                                public void onRewardResult(String adCpm, String adId, String adSource, boolean loopEnd, boolean loopIntoApp) {
                                    reportReward(true, adCpm, adId, adSource, loopEnd, loopIntoApp);
                                }

                                @Override
                                public void onRewardSkipped() {
                                    reportReward(false, "", "", "", false, false);
                                }
                            });
                        } else {
                            String s = data1.optJSONArray("blessing").toString();
                            List<BlessingEntity> blessingData = com.alibaba.fastjson.JSONObject.parseArray(s, BlessingEntity.class);
                            DialogManager.showRoundVideoWordDialog(context, blessingData, adVideoFlag, goldCoin, cash, new DialogManager.RoundRewardListener() {
                                @Override
                                public void onRewardResult(String adCpm, String adId, String adSource, boolean loopEnd, boolean loopIntoApp) {
                                    reportReward(true, adCpm, adId, adSource, loopEnd, loopIntoApp);
                                }

                                @Override
                                public void onRewardSkipped() {
                                    reportReward(false, "", "", "", false, false);
                                }
                            });
                        }

                    } else if (object.optInt("code") == -103) {
                        AccountManager.getInstance()
                                .updateUserInfo(new AccountManager.ResultCallback() {
                                    @Override
                                    public void onResult(boolean success) {
                                        currentCount = AccountManager.getInstance().getRedCircleCount();
                                        countText.setText(currentCount + "/" + maxCount);
                                        progressView.start(AppConfig.redCircleTime * 1000, maxCount - currentCount - 1);
                                    }
                                });
                    } else {
                        // Any other code shows the server message as a long toast, unless the
                        // message is empty.
                        String msg = object.optString("message");
                        if (!TextUtils.isEmpty(msg)) {
                            Toast.makeText(AppContextHolder.getContext(), msg, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

    /**
     * is_video is always sent, the ad fields only for a watched video, and type is always "red".
     * Encoding and the offline early return match requestRedReward.
     */
    public void reportReward(boolean isVideo, String adCpm, String adId, String adSource, boolean loopEnd, boolean loopIntoApp) {
        if (!NetworkUtils3.isNetworkAvailable(context)) return;
        HashMap<String, Object> map = new HashMap<>();
        map.put("is_video", isVideo);
        if (isVideo) {
            map.put("cpm", adCpm);
            map.put("ad_id", adId);
            map.put("ad_source", adSource);
            map.put("ad_close", loopEnd);
            map.put("is_app", loopIntoApp);
        }
        map.put("type", "red");

        String data;
        if (AppConfig.encryptEnabled) {
            data = AesUtils.encrypt(new Gson().toJson(map));
        } else {
            data = new Gson().toJson(map);
        }
        RetrofitHttpManager.post("https://game-api.example/game/public_reward").params("business_data", data).execute(new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                Logger.log("round", "getReward=" + data);
                try {
                    JSONObject object = new JSONObject(data);
                    if (object.optInt("code") == 1) {
                        JSONObject obj = object.optJSONObject("data");
                        double cash = obj.optDouble("cash");
                        long goldCoin = obj.optLong("gold_coin");

                        // optInt gives 0 when red_circle_limit is absent, and that 0 becomes the
                        // new limit.
                        maxCount = obj.optInt("red_circle_limit");
                        showExtractCashGuide = obj.optBoolean("show_extract_cash_guide");
                        // Starts a fresh set: with currentCount 0 the rounds argument is maxCount
                        // - 1, so limit 3 gives 2, the same formula initView uses.
                        currentCount = 0;
                        countText.setText(currentCount + "/" + maxCount);
                        progressView.start(AppConfig.redCircleTime * 1000, maxCount - 1);
                        AccountManager accountManager = AccountManager.getInstance();
                        accountManager.addCashBalance(cash);
                        accountManager.addGoldCoinBalance(goldCoin);
                        // For flags other than "s0" after a video, blessing ids 1 to 4 are
                        // credited to their own counters. Every entry adds to countNum: [{id 1,
                        // count 2}, {id 5, count 1}] credits addBlessing1(2) and gives countNum 3.
                        if (!AppConfig.blessingFlag.equals("s0") && isVideo) {
                            String s = obj.optJSONArray("blessing").toString();
                            List<BlessingEntity> blessingData = com.alibaba.fastjson.JSONObject.parseArray(s, BlessingEntity.class);
                            if (blessingData != null && blessingData.size() > 0) {
                                int countNum = 0;
                                for (int i = 0; i < blessingData.size(); i++) {
                                    if (blessingData.get(i).getId() == 1) {
                                        accountManager.addBlessing1(blessingData.get(i).getCount());
                                    } else if (blessingData.get(i).getId() == 2) {
                                        accountManager.addBlessing2(blessingData.get(i).getCount());
                                    } else if (blessingData.get(i).getId() == 3) {
                                        accountManager.addBlessing3(blessingData.get(i).getCount());
                                    } else if (blessingData.get(i).getId() == 4) {
                                        accountManager.addBlessing4(blessingData.get(i).getCount());
                                    }
                                    countNum += blessingData.get(i).getCount();
                                }

                                EventBus.getDefault().post(new LottieRedMessageEvent(2, goldCoin, blessingData, countNum));
                            }
                        } else {
                            //发送消息
                            if (cash != 0 && goldCoin != 0) {
                                EventBus.getDefault().post(new LottieRedMessageEvent(1, cash, goldCoin));
                            } else if (cash != 0) {
                                EventBus.getDefault().post(new LottieRedMessageEvent(1, cash, 0L));
                            } else if (goldCoin != 0) {
                                EventBus.getDefault().post(new LottieRedMessageEvent(1, 0.0, goldCoin));
                            }

                            // The cash guide event is posted only if the server asked for it and
                            // the account's cash description is not empty.
                            if (showExtractCashGuide) {
                                if (!"".equals(accountManager.getCashDec())) {
                                    EventBus.getDefault().post(new MessageEvent(1));
                                }
                            }
                        }

                    } else {
                        String msg = object.optString("message");
                        if (!TextUtils.isEmpty(msg)) {
                            Toast.makeText(AppContextHolder.getContext(), msg, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }


    /**
     * Shows the view and pulses it 1 → 1.15 → 1 every 500 ms without end. bringToFront puts it
     * above its siblings; hideView hides it later.
     */
    private void playScaleAnimation(View view) {
        view.setVisibility(VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(view, "scaleX", 1F, 1.15f, 1f);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(view, "scaleY", 1F, 1.15f, 1f);
        animatorScaleX.setRepeatCount(-1);
        animatorScaleY.setRepeatCount(-1);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new DecelerateInterpolator()); // 设置插值器
        animatorSet.play(animatorScaleX).with(animatorScaleY);
        view.bringToFront();
        animatorSet.start();
    }

    /**
     * Acts only on a visible view, so calling it again is a no-op.
     */
    private void hideView(View view) {
        if (view.getVisibility() == VISIBLE) {
            view.clearAnimation();
            view.setVisibility(GONE);
        }
    }

    /**
     * Drag state. lastX/lastY are set only on ACTION_DOWN, so move offsets are totals from the
     * press point and are added to downTop/downLeft, not summed. lastRawX/lastRawY hold the latest
     * move for tap detection.
     */
    private float downRawX;
    private float downRawY;
    private Context context;
    private float lastRawX;
    private float lastRawY;
    private int downTop = 0;
    private int downLeft = 0;
    private int lastX = 0;
    private int lastY = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Any touch hides the prompt message.
                EventBus.getDefault().post(new MessageEvent(3, "gone"));
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                downTop = getTop();
                downLeft = getLeft();

                downRawX = event.getRawX();
                downRawY = event.getRawY();

                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int rawX = (int) event.getRawX();
                int rawY = (int) event.getRawY();
                int dx = rawX - lastX;
                int dy = rawY - lastY;
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                moveTo(dx, dy, downTop, downLeft);
                break;
            // Snap to the nearer side. On the right side, moveTo adds screenWidth - width to
            // downLeft and clamping pulls the result back to the edge: on a 1080 px screen with a
            // 200 px view, downLeft 300 gives 1180, clamped to 880.
            case MotionEvent.ACTION_UP:
                int rawX1 = (int) event.getRawX();
                int rawY1 = (int) event.getRawY();
                if (rawX1 <= ScreenUtils.getScreenWidth(context) / 2) {
                    moveTo(0, rawY1 - lastY, downTop, 0);
                } else {
                    moveTo(ScreenUtils.getScreenWidth(context) - getWidth(), rawY1 - lastY, downTop, downLeft);
                }
                // Throttled taps do nothing. Otherwise a tap needs both the x and y distance
                // between the press and the last move position within the touch slop.
                if (ClickThrottle.isFastClick()) {
                } else {
                    if (Math.abs(downRawX - lastRawX) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()
                            && Math.abs(downRawY - lastRawY) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        collectRed();
                    }
                }
                break;
        }
        // Consuming every event keeps MOVE and UP coming to this view.
        return true;
    }

    /**
     * 收集红包
     */
    public void collectRed() {
        // Before the limit a tap only shows the reminder toast.
        if (currentCount < maxCount) {
            Toast.makeText(context, "转满" + 3 + "圈领取大额红包哦~", Toast.LENGTH_SHORT).show();
            return;
        }
        // Recording the tap and cancelling the timer stops the countdown from fetching as well. A
        // logged-out user gets the login dialog, and nothing here restarts the countdown.
        lastClickTime = System.currentTimeMillis();
        cancelTimer();
        if (!AccountManager.getInstance().isUserLogin()) {
            DialogManager.showWxLoginDialog(context,true);
        } else {
            fetchRedReward();
            lottieView.cancelAnimation();
            lottieView.setVisibility(GONE);
            redIcon.setVisibility(VISIBLE);
            hideView(guideImage);
        }
    }

    /**
     * Each new margin is the base plus the offset, clamped to the screen minus the measured size.
     * With screen height 2000, view height 200 and top1 1900, topMargin becomes 1800. The cast
     * needs RelativeLayout params from the parent.
     */
    private void moveTo(int dx, int dy, int top, int left) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        int top1 = top + dy;
        int left1 = left + dx;
        int weightLayout = ScreenUtils.getScreenWidth(context) - getMeasuredWidth();
        int heightLayout = ScreenUtils.getScreenHeight(context) - getMeasuredHeight();
        //控制view的坐标小于0或者大于 屏幕高度和宽度的时候
        if (left1 < 0) {
            left1 = 0;
        } else if (left1 > weightLayout) {
            left1 = weightLayout;
        }
        if (top1 < 0) {
            top1 = 0;
        } else if (top1 > heightLayout) {
            top1 = heightLayout;
        }
        lp.topMargin = top1;
        lp.leftMargin = left1;
        setLayoutParams(lp);
    }


    public void restorePosition() {
        // A saved top of 0 counts as unset and falls back to two thirds of the screen height minus
        // 60 dp. With 2400 px and 60 dp = 180 px, that gives 2400 / 3 * 2 - 180 = 1420. A left of
        // 0 is used as it is.
        int top = SpUtils.getInt("file_user_data", "key_round_top", 0);
        int left = SpUtils.getInt("file_user_data", "key_round_left", 0);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        if (top != 0) {
            lp.topMargin = top;
        } else {
            lp.topMargin = ScreenUtils.getScreenHeight(context) / 3 * 2 - ScreenUtils.dp2px(context, 60F);
        }
        lp.leftMargin = left;
        setLayoutParams(lp);
    }


    /**
     * Reads the current margin that moveTo and restorePosition set; the parent must supply
     * RelativeLayout params.
     */
    public int getTopMargin() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        return lp.topMargin;
    }

    public int getLeftMargin() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        return lp.leftMargin;
    }

    /**
     * Called from onRoundEnd only when blessingFlag is "s1" or "s2".
     */
    public interface RoundListener {
        void onRoundFinished();
    }
}
