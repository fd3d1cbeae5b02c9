/*
 * Hosts a full-screen vertical video feed supplied by an SDK draw widget, and layers on it a
 * barrage, a round view countdown, a timed gold badge, a card progress entry and coin reward
 * toasts. onCreateView registers with AccountManager and EventBus, then initViews builds the
 * widget, swaps its fragment into the frame and binds the overlay views; onDestroy undoes those
 * registrations. The widget's video and ad callbacks drive ActivityLifecycleManager pause and
 * resume, send Tracker and OutReportUtils reports, and toggle the shared videoPlaying flag.
 * EventBus messages trigger tips, the withdraw guide and coin fly-in animations. One shared
 * countDownTimer runs the gold badge cycle, and AppConfig.reviewing decides whether the reward
 * overlays appear at all.
 */
package com.callevex.video.home.play;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPDrawListener;
import com.bytedance.sdk.dp.IDPWidget;
import com.lannevel.box.R;
import com.lannevel.box.fragment.BaseFragment;
import com.lannevel.box.message.BarrageMessageEvent;
import com.lannevel.box.message.LottieRedMessageEvent;
import com.lannevel.box.message.MessageEvent;
import com.lannevel.union.sdk.utils.OutReportUtils;
import com.callevex.video.customview.BarrageView2;
import com.callevex.video.customview.RoundView;
import com.callevex.video.customview.TitleView;
import com.callevex.video.home.card.CardActivity;

import app.util.AccountManager;
import app.util.AppConfig;
import app.util.ClickThrottle;
import app.util.DialogManager;
import app.util.DimenUtils2;
import app.util.DrawWidgetFactory;
import app.util.DualMediaPlayer;
import app.util.ActivityLifecycleManager;
import org.greenrobot.eventbus.EventBus;
import app.util.EventPoster;
import app.util.GuideBuilder;
import app.util.GuideConfig;
import app.util.GuideController;
import app.util.GuideViewBuilder;
import app.util.GuideViewCallback;
import app.util.ScreenUtils;
import app.util.SpUtils;
import org.greenrobot.eventbus.Subscribe;
import app.util.TimeFormatter;
import app.util.Tracker;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

public class DPVideoFragment extends BaseFragment implements View.OnClickListener, AccountManager.AccountListener {
    /**
     * Fragment taken from drawWidget and placed in draw_style1_frame. Visibility and lifecycle
     * calls on this fragment are forwarded to it by hand.
     */
    private Fragment drawFragment;
    /**
     * Current widget. It is destroyed when initViews replaces it and again in onDestroy.
     */
    private IDPWidget drawWidget;
    private View rootView;
    private TitleView titleView;

    private RoundView roundView;

    private BarrageView2 barrageView;

    private ImageView barrageSwitch;

    private TextView guideTipText;

    private RelativeLayout goldLayout;

    private RelativeLayout cardLayout;

    private TextView cardProgressText;

    private TextView goldTimeText;

    /**
     * Shared by every startCountdown call. Starting a new phase cancels whatever timer this field
     * still holds.
     */
    private CountDownTimer countDownTimer;

    private RelativeLayout titleLeftView;

    private RelativeLayout titleRightView;

    private LinearLayout rewardToastLayout;

    private RelativeLayout cashToastLayout;
    private RelativeLayout goldToastLayout;
    private TextView cashToastText;
    private TextView goldToastText;

    private TextView cashToastText2;
    private TextView goldToastText2;

    private RelativeLayout cashAnimLayout;
    private RelativeLayout goldAnimLayout;

    private ImageView cashImg;
    private ImageView coinImg;

    /**
     * Last tick value of the badge's visible phase. The gold dialog receives it minus one second.
     */
    private long remainingMillis = 0;

    private ImageView cashIcon;
    private ImageView goldIcon;

    private ImageView cashIcon2;
    private ImageView goldIcon2;

    private AccountManager rewardManager;

    /**
     * Main-looper handler that runs the delayed withdraw guide. onDestroy clears it so the guide
     * cannot fire after the fragment is gone.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Kept so the guide's highlight click can remove the guide it belongs to.
     */
    private GuideController guideController;

    // Set when an ad starts playing, cleared when a regular video starts
    private boolean videoPlaying = true;

    @Override
    public String getPageName() {
        return "p_dp_video";
    }

    /**
     * Removing before adding the account listener keeps a recreated view from registering twice.
     * EventBus is checked first because register throws when the subscriber is already registered.
     * The intro dialog is requested before any view is bound.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dp_video_full_screen, container, false);
        AccountManager.getInstance().removeListener(this);
        AccountManager.getInstance().addListener(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        showLuckyDrawIntro();
        initViews();
        return rootView;
    }

    private void initViews() {
        rewardManager = AccountManager.getInstance();
        // The previous widget is held so that it is destroyed only after the new widget's fragment
        // has replaced it in the frame.
        IDPWidget oldWidget = drawWidget;
        initDrawWidget();
        drawFragment = drawWidget.getFragment();
        // The transaction uses the activity's fragment manager, so the draw fragment does not
        // follow this fragment's lifecycle; hence the manual forwarding in onResume, onPause and
        // setUserVisibleHint. commitAllowingStateLoss lets the swap run even after state has been
        // saved.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.draw_style1_frame, drawFragment)
                .commitAllowingStateLoss();
        if (oldWidget != null) {
            oldWidget.destroy();
        }
        titleLeftView = (RelativeLayout) rootView.findViewById(R.id.title_left);
        titleRightView = (RelativeLayout) rootView.findViewById(R.id.title_right);
        titleView = (TitleView) rootView.findViewById(R.id.title_view_top);
        barrageView = (BarrageView2) rootView.findViewById(R.id.barrage_view);
        barrageSwitch = (ImageView) rootView.findViewById(R.id.checkbox_icon);
        goldLayout = (RelativeLayout) rootView.findViewById(R.id.rl_gold);
        goldLayout.setOnClickListener(this);
        goldTimeText = (TextView) rootView.findViewById(R.id.tv_gold_time);
        guideTipText = (TextView) rootView.findViewById(R.id.tv_guide_tip);
        cardLayout = (RelativeLayout) rootView.findViewById(R.id.rl_card);
        cardLayout.setOnClickListener(this);
        // Reviewing 0 shows the barrage, the round view and the card entry. Reviewing 1 hides the
        // title and reward views in hideLeftViews instead.
        if (AppConfig.reviewing == 0) {
            setupBarrage();
            roundView = (RoundView) rootView.findViewById(R.id.round_view);
            roundView.restorePosition();
            startGoldCycle();
            if (AccountManager.getInstance().isGuide()) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) guideTipText.getLayoutParams();
                // Integer division runs before the multiply. For example, a 1920 px screen with
                // 120 dp equal to 360 px gives 1920 / 3 = 640, times 2 = 1280, minus 360 = 920 px
                // top margin.
                layoutParams.topMargin = ScreenUtils.getScreenHeight(getActivity()) / 3 * 2 - ScreenUtils.dp2px(getActivity(), 120.0F);
                guideTipText.setLayoutParams(layoutParams);
                // This call can only work here because roundView was assigned a few lines above;
                // showTip returns early while it is null.
                showTip("转圈即可赚钱，转满3圈，<br><font color=#F31D28>领取大额奖励</font>");
            }
            cardLayout.setVisibility(View.VISIBLE);
        }
        rewardToastLayout = (LinearLayout) rootView.findViewById(R.id.reward_toast);
        cashToastText = (TextView) rootView.findViewById(R.id.tv_toast_cash);
        goldToastText = (TextView) rootView.findViewById(R.id.tv_toast_gold);
        cashToastLayout = (RelativeLayout) rootView.findViewById(R.id.reward_cash_toast);
        cashToastText2 = (TextView) rootView.findViewById(R.id.tv_toast_cash2);
        goldToastLayout = (RelativeLayout) rootView.findViewById(R.id.reward_gold_toast);
        goldToastText2 = (TextView) rootView.findViewById(R.id.tv_toast_gold2);
        cashAnimLayout = (RelativeLayout) rootView.findViewById(R.id.rl_cash_anim);
        goldAnimLayout = (RelativeLayout) rootView.findViewById(R.id.rl_gold_anim);
        cashImg = (ImageView) rootView.findViewById(R.id.cash_img);
        coinImg = (ImageView) rootView.findViewById(R.id.coin_img);
        cashIcon = (ImageView) rootView.findViewById(R.id.iv_cash);
        goldIcon = (ImageView) rootView.findViewById(R.id.iv_gold);
        cashIcon2 = (ImageView) rootView.findViewById(R.id.iv_cash_icon2);
        goldIcon2 = (ImageView) rootView.findViewById(R.id.iv_gold_icon2);

        cardProgressText = (TextView) rootView.findViewById(R.id.tv_card_progress);
        // Shows the clock-in value and a slash in the highlight colour, followed by the limit. A
        // value of 2 and a limit of 7 render a coloured "2/" then "7". refreshCardValue repeats
        // the same format.
        cardProgressText.setText(Html.fromHtml("<font color=#F15331>" + rewardManager.getClockInValue() + "/</font>" + rewardManager.getClockInLimit()));
        // Runs after every lookup, so in reviewing mode it hides views that the block above never
        // made visible.
        hideLeftViews();
    }

    /**
     * The persisted key_barrage_status, which defaults to true, picks the switch icon on entry.
     * Each click flips the stored value and starts or stops the barrage to match, so the setting
     * survives into onResume.
     */
    private void setupBarrage() {
        if (AppConfig.reviewing == 1) {
            return;
        }
        barrageSwitch.setVisibility(View.VISIBLE);
        barrageView.setVisibility(View.VISIBLE);
        if (SpUtils.getBoolean("file_user_data", "key_barrage_status", true)) {
            barrageSwitch.setBackgroundResource(R.drawable.open_barrage);
        } else {
            barrageSwitch.setBackgroundResource(R.drawable.close_barrage);
        }
        barrageSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throttled so a quick double tap cannot flip the state twice and leave the icon
                // and the stored flag disagreeing.
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                if (SpUtils.getBoolean("file_user_data", "key_barrage_status", true)) {
                    Tracker.reportEvent("b_click_barrage_close", null);
                    barrageView.stop();
                    barrageView.setVisibility(View.INVISIBLE);
                    barrageSwitch.setBackgroundResource(R.drawable.close_barrage);
                    SpUtils.putBoolean("file_user_data", "key_barrage_status", false);
                } else {
                    Tracker.reportEvent("b_click_barrage_open", null);
                    barrageView.start();
                    barrageView.setVisibility(View.VISIBLE);
                    barrageSwitch.setBackgroundResource(R.drawable.open_barrage);
                    SpUtils.putBoolean("file_user_data", "key_barrage_status", true);
                }
            }
        });
    }

    private void startGoldCycle() {
        // The count is checked again on every restart, so the loop stops once it reaches zero or
        // below.
        if (AccountManager.getInstance().getMainSsCount() <= 0) {
            return;
        }
        // There is one shared countDownTimer, so each phase cancels the previous one. The first
        // phase waits mainSsTtl with the badge hidden. The second shows it for
        // mainSsShowTime and records the remaining time for the dialog.
        startCountdown(AppConfig.mainSsTtl * 1000, new FastPlayVideoFragment.CountdownCallback() {
            @Override
            public void onTick3(long millisUntilFinished) {

            }

            @Override
            public void onFinish3() {
                // Moves to the visible phase: the badge shows, and the same shared timer restarts
                // for mainSsShowTime seconds, converted to milliseconds.
                goldLayout.setVisibility(View.VISIBLE);
                startCountdown(AppConfig.mainSsShowTime * 1000, new FastPlayVideoFragment.CountdownCallback() {
                    @Override
                    public void onTick3(long millisUntilFinished) {
                        // Ticks arrive about once a second. A value of 59400 ms is formatted from
                        // 59 whole seconds.
                        remainingMillis = millisUntilFinished;
                        goldTimeText.setText(TimeFormatter.formatDuration(millisUntilFinished / 1000));
                    }

                    @Override
                    public void onFinish3() {
                        goldLayout.setVisibility(View.GONE);
                        // Restarts from the hidden phase, which makes the badge appear and
                        // disappear in a loop for as long as the count allows.
                        startGoldCycle();
                    }
                });
            }
        });
    }

    /**
     * Counts down in one-second ticks and hands each tick and the finish to the callback.
     * Cancelling first keeps a single timer driving the badge; a restart from inside onFinish3
     * cancels the timer that has just finished, which has no effect. A null callback makes the
     * timer run silently.
     */
    public void startCountdown(int milliseconds, FastPlayVideoFragment.CountdownCallback callback) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(milliseconds, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (callback != null) {
                    callback.onTick3(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (callback != null) {
                    callback.onFinish3();
                }
            }
        }.start();
    }

    /**
     * The text "gone" hides the tip; any other text is parsed as HTML. The method does nothing
     * before initViews, or when reviewing is not 0, because roundView is never assigned then.
     */
    public void showTip(final String text) {
        if (guideTipText == null || roundView == null) {
            return;
        }
        if (text.equals("gone")) {
            guideTipText.setVisibility(View.INVISIBLE);
            return;
        }
        // Posted to the view so that its measured width and height are known before they are used
        // for placement.
        guideTipText.post(new Runnable() {
            @Override
            public void run() {
                guideTipText.setText(Html.fromHtml(text));
                // Sets the tip above the round view, overlapping it by 10 dp. A top of 0 is taken
                // to mean the round view has not been laid out yet, so the y position is then left
                // as set by the layout.
                if (roundView.getTop() != 0) {
                    guideTipText.setY(roundView.getTop() - guideTipText.getHeight() + ScreenUtils.dp2px(getActivity(), 10.0F));
                }
                // A round view at the left edge gets a left-aligned tip with one background.
                // Otherwise the tip is pinned 25 dp from the right screen edge and uses the second
                // background.
                if (roundView.getLeft() == 0) {
                    guideTipText.setX(0);
                    guideTipText.setBackgroundResource(R.drawable.round_tip_desc_bg);
                } else {
                    guideTipText.setX(ScreenUtils.getScreenWidth(getActivity()) - guideTipText.getWidth() - ScreenUtils.dp2px(getActivity(), 25.0F));
                    guideTipText.setBackgroundResource(R.drawable.round_tip_desc_bg2);
                }
                guideTipText.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void refreshRedPot() {

    }

    @Override
    public void setTitleDesc() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (drawFragment != null) {
            drawFragment.setUserVisibleHint(isVisibleToUser);
        }
        if (isVisibleToUser && roundView != null) {
            roundView.resumeCountDown();
        } else if (!isVisibleToUser && roundView != null) {
            roundView.cancelTimer();
            ActivityLifecycleManager.getInstance().pause();
            DialogManager.dismissAllDialogs();
        }
        if (roundView != null) {
            roundView.setRoundVisible(isVisibleToUser);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (drawFragment != null) {
            drawFragment.onResume();
        }
        boolean status = SpUtils.getBoolean("file_user_data", "key_barrage_status", true);
        if(AppConfig.reviewing == 0 && status && barrageView != null) {
            barrageView.start();
        }
        if(roundView != null && getUserVisibleHint()) {
            roundView.resumeCountDown();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (drawFragment != null) {
            drawFragment.onPause();
        }
        if (barrageView != null) {
            barrageView.stop();
        }
        if (roundView != null) {
            SpUtils.putInt("file_user_data", "key_round_left", roundView.getLeftMargin());
            SpUtils.putInt("file_user_data", "key_round_top", roundView.getTopMargin());
        }
        if (roundView != null) {
            roundView.cancelTimer();
        }
        ActivityLifecycleManager.getInstance().pause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BarrageMessageEvent event) {
        if (event.code == 1 && barrageView != null) {
            barrageView.showWinMessage(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.messageCode) {
            case 1:
                if (mainHandler != null) {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showWithdrawGuide();
                        }
                    }, 1500);
                }
                break;
            case 3:
                showTip(event.value);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LottieRedMessageEvent event) {
        if (event.messageCode == 1) {
            DualMediaPlayer.getInstance().playRawResource(getContext(), R.raw.get_reward);
            if (event.cash != 0 && event.gold != 0) {
                playRewardEffect(0);
                cashToastText.setText("+" + new Double(event.cash * 10000).intValue());
                goldToastText.setText("+" + event.gold);
                showRewardToast(0, rewardToastLayout);
            } else if (event.cash == 0) {
                playRewardEffect(2);
                goldToastText2.setText("+" + event.gold);
                showRewardToast(2, goldToastLayout);
            } else if (event.gold == 0) {
                playRewardEffect(1);
                cashToastText2.setText("+" + new Double(event.cash * 10000).intValue());
                showRewardToast(1, cashToastLayout);
            }
        }
    }

    private void showWithdrawGuide() {
        // The draw fragment is told it is hidden before the titleView check, so this happens even
        // when no guide is shown.
        drawFragment.setUserVisibleHint(false);
        if (titleView == null)
            return;
        final int[] location = new int[2];
        // These locals shadow the fields with the same names. The guide arrow is positioned from
        // the right view's screen x, but the highlight goes on the left view.
        RelativeLayout titleLeftView = titleView.getTitleLeftView();
        RelativeLayout titleRightView = titleView.getTitleRightView();
        titleRightView.getLocationOnScreen(location);
        if (null != titleLeftView) {
            // Tapping the highlight removes the guide through the stored controller and posts
            // "key_my_page".
            GuideConfig config = new GuideConfig.Builder().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (guideController != null) {
                        guideController.remove();
                    }
                    EventPoster.postMessage("key_my_page");
                }
            }).build();
            guideController = GuideBuilder.create(getActivity())
                    .setLabel("withdraw_guide")
                    .setAlwaysShow(true)
                    .addPage(GuideViewBuilder.newInstance().addHighlight(titleLeftView, config).setCancelable(false)
                            .setLayout(R.layout.guide_withdraw, new int[0]).setOnInflatedCallback(new GuideViewCallback() {
                                @Override
                                public void onLayoutInflated(View view, GuideController viewController) {
                                    ImageView iv_guide = (ImageView) view.findViewById(R.id.iv_guide);
                                    RelativeLayout rl_desc = (RelativeLayout) view.findViewById(R.id.rl_desc);
                                    // Offsets the arrow image 25 dp and the description 70 dp left
                                    // of the right view's x. For example, x = 900 at density 3
                                    // gives 825 and 690.
                                    iv_guide.setX(location[0] - DimenUtils2.dp2px(getActivity(), 25.0F));
                                    rl_desc.setX(location[0] - DimenUtils2.dp2px(getActivity(), 70.0F));
                                }
                            }))
                    .show();
        }
    }

    private void refreshTitleBar() {
        if (titleView != null) {
            titleView.refreshCoinText();
        }
    }

    /**
     * Type 0 fills both flight layers, 1 only the cash layer and 2 only the gold layer, matching
     * the types that showRewardToast uses next.
     */
    private void playRewardEffect(int reward) {
        if (reward == 0) {
            spawnRedIcons(cashIcon);
            spawnGoldIcons(goldIcon);
        } else if (reward == 1) {
            spawnRedIcons(cashIcon2);
        } else if (reward == 2) {
            spawnGoldIcons(goldIcon2);
        }
    }

    /**
     * Clears earlier icons so a new reward never stacks on leftovers. It then places ten cash
     * icons at the source icon's screen position, ready for animateCoinIcons to send them off.
     */
    private void spawnRedIcons(ImageView icon) {
        cashAnimLayout.removeAllViews();
        int[] location = new int[2];
        icon.getLocationOnScreen(location);
        for (int i = 0; i < 10; i++) {
            ImageView newIcon = new ImageView(getActivity());
            newIcon.setBackgroundResource(R.drawable.task_red_icon);
            newIcon.setX(location[0]);
            newIcon.setY(location[1]);
            cashAnimLayout.addView(newIcon);
        }
    }

    /**
     * Gold counterpart of spawnRedIcons: it rebuilds the ten-icon stack at the gold source icon.
     */
    private void spawnGoldIcons(ImageView icon) {
        goldAnimLayout.removeAllViews();
        int[] location = new int[2];
        icon.getLocationOnScreen(location);
        for (int i = 0; i < 10; i++) {
            ImageView newIcon = new ImageView(getActivity());
            newIcon.setBackgroundResource(R.drawable.task_gold_icon);
            newIcon.setX(location[0]);
            newIcon.setY(location[1]);
            goldAnimLayout.addView(newIcon);
        }
    }

    /**
     * Makes the matching flight layers visible and starts their flights. It then plays the
     * scale-alpha animation on the toast and hides the toast 1.5 s after that animation ends.
     * Layer 0 flies to cashImg and layer 1 to coinImg.
     */
    public void showRewardToast(final int type, final View toastView) {
        if (type == 0) {
            cashAnimLayout.setVisibility(View.VISIBLE);
            goldAnimLayout.setVisibility(View.VISIBLE);
            animateCoinIcons(cashAnimLayout, 0);
            animateCoinIcons(goldAnimLayout, 1);
        } else if (type == 1) {
            cashAnimLayout.setVisibility(View.VISIBLE);
            animateCoinIcons(cashAnimLayout, 0);
        } else if (type == 2) {
            goldAnimLayout.setVisibility(View.VISIBLE);
            animateCoinIcons(goldAnimLayout, 1);
        }
        toastView.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.scale_alpha_redview);
        toastView.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A Handler with no explicit looper uses the calling thread; animation callbacks
                // run on the main thread, so this is the main looper.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toastView.setVisibility(View.INVISIBLE);
                    }
                }, 1500);
            }
        });
    }

    /**
     * Every 120 ms over 2.6 s, sends the last child that has not yet flown toward its target. Ten
     * icons take ten ticks, about 1.2 s, and the later ticks find index below zero and do nothing.
     * On finish, the left title view is pulsed for cash (type 0) and the right one for gold (type
     * 1).
     */
    private void animateCoinIcons(final RelativeLayout coinLayout, final int type) {
        try {
            CountDownTimer timer = new CountDownTimer(2600L, 120L) {
                // The index is fixed from the child count when the timer is built. It counts down
                // on its own, independent of removals made by flyIconToTarget.
                int index = coinLayout.getChildCount() - 1;

                @Override
                public void onTick(long millisUntilFinished) {
                    if (index >= 0) {
                        ImageView icon = (ImageView) coinLayout.getChildAt(index);
                        flyIconToTarget(coinLayout, icon, type == 0 ? cashImg : coinImg);
                        index--;
                    }
                }

                @Override
                public void onFinish() {
                    if (type == 0 && titleLeftView != null) {
                        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_coin);
                        titleLeftView.startAnimation(anim);
                    } else if (type == 1 && titleRightView != null) {
                        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_coin);
                        titleRightView.startAnimation(anim);
                    }
                }
            };
            timer.start();
        } catch (Exception e) {
        }
    }

    private void flyIconToTarget(final RelativeLayout layout, final ImageView view, ImageView target) {
        // Both positions are screen coordinates. The icon's translation animates from its own
        // position to the target's over 1.2 s, and the icon is removed from the layer when the
        // animation ends.
        int[] startPos = getScreenLocation(view);
        int[] endPos = getScreenLocation(target);
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", startPos[0], endPos[0]);
        translationX.setDuration(1200);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", startPos[1], endPos[1]);
        translationY.setDuration(1200);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(translationX, translationY);
        set.start();

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The child-count guard skips removal once the layer has already been emptied, for
                // example by a new spawn that cleared it.
                if (layout != null && layout.getChildCount() > 0) {
                    layout.removeView(view);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Returns the view's on-screen position as a two-element array, x first and y second.
     */
    private int[] getScreenLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        return location;
    }

    /**
     * Shows the new-user guide dialog only outside reviewing mode and only when the account is
     * flagged for the guide. It runs before initViews, so no overlay view exists yet.
     */
    private void showLuckyDrawIntro() {
        if (AppConfig.reviewing == 1) {
            return;
        }
        if (AccountManager.getInstance().isGuide()) {
            DialogManager.showNewUserGuideDialog(getActivity());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_gold:
                // Throttled per view id so that a double tap cannot open two dialogs.
                if (ClickThrottle.isFastClickFor(v.getId())) {
                    return;
                }
                // The round view's timer is stopped while the dialog is open and resumes only when
                // the reward is granted.
                roundView.cancelTimer();
                // One second is taken off the remaining time, so 45000 ms left becomes 44000 ms.
                DialogManager.showGoldVideoDialog(getActivity(), remainingMillis - 1000, new DialogManager.RewardGrantedListener() {
                    @Override
                    public void onRewardGranted() {
                        // Hiding the badge and calling startGoldCycle cancels the running
                        // visible-phase timer and starts the hidden phase afresh.
                        goldLayout.setVisibility(View.GONE);
                        startGoldCycle();
                        roundView.resumeCountDown();
                    }
                });
                break;
            case R.id.rl_card:
                getActivity().startActivity(new Intent(getActivity(), CardActivity.class));
                break;
        }
    }

    /**
     * Builds a feed listener and an ad listener and creates the widget with ad offset 0 and the
     * close button hidden. It stores the widget in drawWidget, from which initViews then takes the
     * fragment.
     */
    private void initDrawWidget() {
        IDPDrawListener dpDrawListener = new IDPDrawListener() {
            @Override
            public void onDPRefreshFinish() {
                logDebug("onDPRefreshFinish");
            }

            @Override
            public void onDPPageChange(int position) {
                logDebug("onDPPageChange: " + position);
            }

            @Override
            public void onDPPageChange(int position, Map<String, Object> extraMap) {
                if (extraMap == null) {
                    return;
                }
                logDebug("onDPPageChange: " + position + ", map = " + extraMap.toString());
            }

            @Override
            public void onDPVideoPlay(Map<String, Object> extraMap) {
                logDebug("onDPVideoPlay map = " + extraMap.toString());
                // Clears the flag that onDPAdPlayPause checks, so an ad pause after a regular
                // video has started no longer pauses the lifecycle manager.
                videoPlaying = false;
                ActivityLifecycleManager.getInstance().resume();
                // Tracker receives a copy with every value turned into a string, while the log
                // line uses the raw map.
                Tracker.reportEvent("b_dp_start_play", toStringMap(extraMap));
            }

            @Override
            public void onDPVideoOver(Map<String, Object> extraMap) {
                logDebug("onDPVideoOver map = " + extraMap.toString());
                Tracker.reportEvent("b_dp_video_play_over", toStringMap(extraMap));
            }

            @Override
            public void onDPVideoCompletion(Map<String, Object> extraMap) {
                logDebug("onDPVideoCompletion map = " + extraMap.toString());
                Tracker.reportEvent("b_dp_video_completion", toStringMap(extraMap));
            }

            @Override
            public void onDPClose() {
                logDebug("onDPClose");
            }

            @Override
            public void onDPReportResult(boolean isSucceed) {
                logDebug("onDPReportResult isSucceed = " + isSucceed);
            }

            @Override
            public void onDPReportResult(boolean isSucceed, Map<String, Object> extraMap) {
                logDebug("onDPReportResult isSucceed = " + isSucceed + ", map = " + extraMap.toString());
            }

            @Override
            public void onDPRequestStart(Map<String, Object> extraMap) {
                logDebug("onDPRequestStart");
            }

            @Override
            public void onDPRequestSuccess(List<Map<String, Object>> infoMapList) {
                // A null list ends the callback early; otherwise each entry is logged with its
                // index.
                if (infoMapList == null) {
                    return;
                }
                for (int i = 0; i < infoMapList.size(); i++) {
                    logDebug("onDPRequestSuccess i = " + i + ", map = " + infoMapList.get(i).toString());
                }
            }

            @Override
            public void onDPRequestFail(int code, String msg, Map<String, Object> extraMap) {
                // The pause happens before the null check, so it runs whether or not extra data
                // came with the failure.
                ActivityLifecycleManager.getInstance().pause();
                if (extraMap == null) {
                    logDebug("onDPRequestFail code = " + code + ", msg = " + msg);
                    return;
                }
                logDebug("onDPRequestFail  code = " + code + ", msg = " + msg
                        + ", map = " + extraMap.toString());
            }

            @Override
            public void onDPClickAuthorName(Map<String, Object> extraMap) {
                logDebug("onDPClickAuthorName map = " + extraMap.toString());
            }

            @Override
            public void onDPClickAvatar(Map<String, Object> extraMap) {
                logDebug("onDPClickAvatar map = " + extraMap.toString());
            }

            @Override
            public void onDPClickComment(Map<String, Object> extraMap) {
                logDebug("onDPClickComment map = " + extraMap.toString());
            }

            @Override
            public void onDPClickLike(boolean isLike, Map<String, Object> extraMap) {
                logDebug("onDPClickLike isLike = " + isLike + ", map = " + extraMap.toString());
            }

            @Override
            public void onDPVideoPause(Map<String, Object> extraMap) {
                // Feed pause and continue map directly onto ActivityLifecycleManager pause and
                // resume.
                ActivityLifecycleManager.getInstance().pause();
                logDebug("onDPVideoPause map = " + extraMap.toString());
            }

            @Override
            public void onDPVideoContinue(Map<String, Object> extraMap) {
                ActivityLifecycleManager.getInstance().resume();
                logDebug("onDPVideoContinue map = " + extraMap.toString());
            }
        };

        // Request, fill, show, complete and click are each reported through OutReportUtils. For
        // fill, show, complete and click, findAdObject runs first so that the map can already
        // carry slot_type when it is reported.
        IDPAdListener adListener = new IDPAdListener() {
            @Override
            public void onDPAdRequest(Map<String, Object> extraMap) {
                logDebug("onDPAdRequest map =  " + extraMap.toString());
                OutReportUtils.adSlot(extraMap);
            }

            @Override
            public void onDPAdRequestSuccess(Map<String, Object> extraMap) {
                logDebug("onDPAdRequestSuccess map = " + extraMap.toString());
                Object object = findAdObject(extraMap);
                OutReportUtils.adFill(extraMap, object);
            }

            @Override
            public void onDPAdRequestFail(int i, String s, Map<String, Object> extraMap) {
                logDebug("onDPAdRequestFail map = " + extraMap.toString());
            }

            @Override
            public void onDPAdFillFail(Map<String, Object> extraMap) {
                // A fill failure pauses the lifecycle manager; a request failure is only logged.
                ActivityLifecycleManager.getInstance().pause();
                logDebug("onDPAdFillFail map = " + extraMap.toString());
            }

            @Override
            public void onDPAdShow(Map<String, Object> extraMap) {
                logDebug("onDPAdShow map = " + extraMap.toString());
                Tracker.reportEvent("b_dp_ad_show", toStringMap(extraMap));
                Object object = findAdObject(extraMap);
                OutReportUtils.adShow(extraMap, object);
                // One show callback produces two reports, a show and an impress, with the same map
                // and object.
                OutReportUtils.adImpress(extraMap, object);
            }

            @Override
            public void onDPAdPlayStart(Map<String, Object> extraMap) {
                // Marks ad playback so that a later ad pause is allowed to pause the lifecycle
                // manager.
                videoPlaying = true;
                ActivityLifecycleManager.getInstance().resume();
                logDebug("onDPAdPlayStart : map = " + extraMap.toString());
                Tracker.reportEvent("b_dp_ad_play", toStringMap(extraMap));
            }

            @Override
            public void onDPAdPlayPause(Map<String, Object> extraMap) {
                // Pauses only while the last thing to start was an ad, not a regular video.
                if (videoPlaying) {
                    ActivityLifecycleManager.getInstance().pause();
                }
                logDebug("onDPAdPlayPause map = " + extraMap.toString());
            }

            @Override
            public void onDPAdPlayContinue(Map<String, Object> extraMap) {
                ActivityLifecycleManager.getInstance().resume();
                logDebug("onDPAdPlayContinue map = " + extraMap.toString());
            }

            @Override
            public void onDPAdPlayComplete(Map<String, Object> extraMap) {
                // Ad completion pauses unconditionally, and only a later play or continue callback
                // resumes.
                ActivityLifecycleManager.getInstance().pause();
                logDebug("onDPAdPlayComplete map = " + extraMap.toString());
                Tracker.reportEvent("b_dp_ad_complete", toStringMap(extraMap));
                Object object = findAdObject(extraMap);
                OutReportUtils.adComplete(extraMap, object);
            }

            @Override
            public void onDPAdClicked(Map<String, Object> extraMap) {
                logDebug("onDPAdClicked map = " + extraMap.toString());
                Tracker.reportEvent("b_dp_ad_clicked", toStringMap(extraMap));
                Object object = findAdObject(extraMap);
                OutReportUtils.adClicked(extraMap, object);
            }
        };
        DPWidgetDrawParams drawParams = DPWidgetDrawParams.obtain().
                adOffset(0)
                .hideClose(true, null)
                .listener(dpDrawListener)
                .adListener(adListener);
        drawWidget = DrawWidgetFactory.getInstance().createDraw(drawParams);
    }

    // Walks the SDK fragment's private fields by reflection to reach the current ad object
    // and records its slot type in the given map
    private Object findAdObject(Map<String, Object> extraMap) {
        // Each step reads a field declared on the runtime class, not an inherited one. A renamed
        // field, a changed class or a null link throws, and the catch returns null.
        Object obj = null;
        String adSlotType = null;
        try {
            Field a = drawFragment.getClass().getDeclaredField("a");
            a.setAccessible(true);
            obj = a.get(drawFragment);
            Field l = obj.getClass().getDeclaredField("l");
            l.setAccessible(true);
            obj = l.get(obj);
            Field j = obj.getClass().getDeclaredField("j");
            j.setAccessible(true);
            obj = j.get(obj);
            Field o = obj.getClass().getDeclaredField("o");
            o.setAccessible(true);
            obj = o.get(obj);
            Field innerA = obj.getClass().getDeclaredField("a");
            innerA.setAccessible(true);
            obj = innerA.get(obj);
            // The last two fields are declared two superclasses above the object's class, so they
            // are looked up there.
            Field h = obj.getClass().getSuperclass().getSuperclass().getDeclaredField("h");
            Field g = obj.getClass().getSuperclass().getSuperclass().getDeclaredField("g");
            h.setAccessible(true);
            g.setAccessible(true);
            Object slotHolder = g.get(obj);
            Field slotType = slotHolder.getClass().getDeclaredField("g");
            slotType.setAccessible(true);
            adSlotType = (String) slotType.get(slotHolder);
            // slot_type is written into the caller's map only when the string is non-empty, so the
            // map is changed only on that path.
            if (!TextUtils.isEmpty(adSlotType)) {
                extraMap.put("slot_type", adSlotType);
            }
            // Returns the value of field h on the final object; this is the object the
            // OutReportUtils calls receive.
            return h.get(obj);
        } catch (Exception e) {
            logDebug("getObj error = " + e.getMessage());
            return null;
        }
    }

    private static void logDebug(String msg) {
        // String.valueOf turns a null message into the text "null" instead of failing.
        Log.d("DPVideoFragment", String.valueOf(msg));
    }

    /**
     * Copies each entry with its value's toString(), giving Tracker a flat string map; for
     * example, {position=3} with an Integer becomes {position="3"}.
     */
    private static HashMap<String, String> toStringMap(Map<String, Object> map) {
        HashMap<String, String> rmap = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getValue().toString() instanceof String) {
                rmap.put(entry.getKey(), entry.getValue().toString());
            }
        }
        return rmap;
    }

    /**
     * True only when a widget exists and reports that it cannot handle back itself. With no
     * widget, it returns false.
     */
    public boolean shouldInterceptBack() {
        return (drawWidget != null) && !drawWidget.canBackPress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (drawWidget != null) {
            drawWidget.destroy();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        mainHandler.removeCallbacksAndMessages(null);
        AccountManager.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void updateAccountInfo() {
        refreshTitleBar();
    }

    @Override
    public void accountStateChange() {

    }

    @Override
    public void refreshCardValue() {
        if (cardProgressText != null && rewardManager != null) {
            cardProgressText.setText(Html.fromHtml("<font color=#F15331>" + rewardManager.getClockInValue() + "/</font>" + rewardManager.getClockInLimit()));
        }
    }

    /**
     * In reviewing mode, the title, barrage switch, barrage, gold badge and round view are set
     * INVISIBLE, which keeps their layout space. The card entry is not touched here.
     */
    private void hideLeftViews() {
        if (AppConfig.reviewing == 1) {
            rootView.findViewById(R.id.title_view_top).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.checkbox_icon).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.barrage_view).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.rl_gold).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.round_view).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void addMoneyListener() {

    }
}
