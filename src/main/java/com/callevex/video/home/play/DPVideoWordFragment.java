/*
 * Hosts a full-screen short-video feed from an embedded draw widget and lays a reward game over
 * it: a round view whose completion flies a blessing word and a cash amount across the screen, a
 * four-column grid of blessing-word counters that pays a level reward once every counter reaches
 * its limit, a timed gold gift button, a barrage overlay and several guide overlays. Round
 * completion drives startWordFly and startCashFly. Tapping the flown word sends it into the grid
 * through flyWordToList, and tapping the grid opens the blessing dialog or posts the level-reward
 * request. EventBus reward messages stack icon and word views in two overlay layouts, which timers
 * then fly one per tick to the title bar or the grid. Word counts live in AccountManager and word
 * text, limit and cash live in AppConfig, so refreshWordList must run after either changes. Video
 * and ad callbacks pause and resume a shared activity timer.
 */
package com.callevex.video.home.play;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONObject;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.exception.ApiException;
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
import com.callevex.video.home.play.adapter.WordAdapter;
import com.callevex.video.home.play.entity.BlessingEntity;
import com.callevex.video.home.play.entity.WordListEntry;

import app.util.AccountManager;
import app.util.AppConfig;
import app.util.ActivityLifecycleManager;
import app.util.AppContextHolder;
import app.util.ClickThrottle;
import app.util.DialogManager;
import app.util.DimenUtils2;
import app.util.DrawWidgetFactory;
import app.util.BezierUtils;
import app.util.DualMediaPlayer;
import org.greenrobot.eventbus.EventBus;
import app.util.EventPoster;
import app.util.GuideBuilder;
import app.util.GuideConfig;
import app.util.GuideController;
import app.util.GuideViewBuilder;
import app.util.GuideViewCallback;
import app.util.HttpCallback;
import app.util.Logger;
import app.util.NetworkUtils3;
import org.greenrobot.eventbus.Subscribe;
import app.util.ScreenUtils;
import app.util.SpUtils;
import app.util.TimeFormatter;
import app.util.TimeSource;
import app.util.Tracker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for the card, gold, word, word-layout and tip views wired in
 * initViews, and as an AccountManager listener so account updates refresh the clock-in progress
 * and the title bar.
 */
public class DPVideoWordFragment extends BaseFragment implements View.OnClickListener, AccountManager.AccountListener {
    private RelativeLayout goldLayout;
    private ImageView barrageSwitch;
    private BarrageView2 barrageView;
    private View cardLayout;
    private RoundView roundView;
    private LottieAnimationView goldLottie;
    private RelativeLayout goldAnimLayout;
    private RelativeLayout cashAnimLayout;
    private RelativeLayout titleRightLayout;
    private RelativeLayout titleLeftLayout;
    private TitleView titleView;
    private RelativeLayout wordLayout;
    private ImageView wordGuideImage;
    private ImageView wordGuideImage2;
    private ImageView cashImage;
    private ImageView goldImage;
    private ImageView cashIconImage2;
    private ImageView goldIconImage2;
    private ImageView toastWordImage;
    private RelativeLayout goldToastContainer;
    private RelativeLayout cashToastLayout;
    private RelativeLayout goldToastLayout;
    private TextView cashToastText;
    private TextView goldToastText;
    private TextView cashToastText2;
    private TextView goldToastText2;
    private TextView wordText;
    private TextView wordCashAnimText;
    private TextView wordLevelText;
    private TextView wordCashText;
    private TextView toastWordText;
    private TextView cardProgressText;
    private TextView goldTimeText;
    private TextView guideTipText;
    private ImageView cashTargetImage;
    private ImageView coinTargetImage;
    private RecyclerView wordList;
    private WordAdapter wordAdapter;
    private LinearLayout rewardToastLayout;
    /**
     * A new animator is built on every round completion, and this field keeps only the latest one.
     */
    private ValueAnimator wordFlyAnimator;
    private ValueAnimator cashFlyAnimator;
    private Fragment drawFragment;
    /**
     * Main-looper handler for delayed steps: the cash fly after a word fly, the withdraw guide,
     * the up-level dialog, the title guide and the delayed gold fly. onDestroy clears every
     * callback still pending on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Random random = new Random();
    /**
     * The same list object is handed to WordAdapter and to the blessing dialog. refreshWordList
     * clears and refills it in place, so both keep seeing current entries without being given a
     * new list.
     */
    private List<WordListEntry> wordEntries = new ArrayList<>();
    /**
     * Only ever passed through to the blessing-word dialog; this class never reads or changes it.
     */
    private TimeSource blessingState = new TimeSource();
    private AccountManager rewardManager;
    private IDPWidget drawWidget;
    private View rootView;
    /**
     * Guide controllers are kept in fields so that the click handlers created with each guide can
     * dismiss the overlay that owns them.
     */
    private GuideController withdrawGuide;
    private GuideController wordAnimGuide;
    private GuideController receiveWordGuide;
    /**
     * One timer drives both phases of the gold gift cycle (waiting and visible). startCountDown
     * cancels whatever it holds before replacing it, so only one phase runs at a time.
     */
    private CountDownTimer countDownTimer;
    /**
     * 1-based position of the picked or rewarded word in the grid, and 0 until pickWord or a
     * reward fly sets it. flyWordToList reads grid child selectedWordIndex - 1, and
     * roundView.requestRedReward receives the raw value.
     */
    private int selectedWordIndex = 0;
    /**
     * 1-based word id taken from the first entry of the latest code-2 reward event.
     * flyCoinsAnimation sends word copies to grid child toastWordIndex - 1.
     */
    private int toastWordIndex = 0;
    /**
     * Cleared when the user taps the flown word and set again when that word lands in the grid.
     * The pulse on the second guide image after a word flight runs only while it is true.
     */
    private boolean guideEnabled = true;
    /**
     * While true, refreshWordList passes true as the last WordListEntry argument for the entry at
     * selectedWordIndex. Reward flows set it around one refresh and clear it right after, so only
     * that rebuild carries the flag.
     */
    private boolean isWordAnimating = false;
    /**
     * Set false when a feed video starts and true when an ad starts. onDPAdPlayPause pauses the
     * activity timer only while it is true.
     */
    private boolean isVideoPlaying = true;
    private boolean isNewUser = false; // 是否为新用户
    /**
     * Milliseconds left in the gold button's visible phase. Every countdown tick updates it, and
     * the gold dialog receives it minus one second.
     */
    private long remainingTime = 0L;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the view first, because initViews and the guide code below all search rootView
        // for their views.
        rootView = inflater.inflate(R.layout.fragment_dp_video_full_screen_word, container, false);
        rewardManager = AccountManager.getInstance();
        // The isRegistered check stops the account listener and the EventBus subscription from
        // being added twice if the view is created again for the same fragment instance. onDestroy
        // removes both.
        if (!EventBus.getDefault().isRegistered(this)) {
            AccountManager.getInstance().addListener(this);
            EventBus.getDefault().register(this);
        }
        // The new-user dialog is requested before the views exist. isNewUser is read after
        // initViews and only gates the one-time tracking event on the first word tap.
        showNewUserGuide();
        initViews();
        isNewUser = rewardManager.isGuide();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Passes the visibility hint on so the embedded feed follows this page being shown or
        // hidden.
        if (drawFragment != null) {
            drawFragment.setUserVisibleHint(isVisibleToUser);
        }

        // Showing the page resumes the round countdown. Hiding it cancels the round timer, pauses
        // the shared activity timer and closes every dialog opened through DialogManager.
        // showReceiveGuide calls this with false to freeze the page before its overlay appears.
        if (isVisibleToUser && roundView != null) {
            roundView.resumeCountDown();
        } else if (!isVisibleToUser && roundView != null) {
            roundView.cancelTimer();
            ActivityLifecycleManager.getInstance().pauseTimer();
            DialogManager.dismissAllDialogs();
        }
        if (roundView != null) {
            // Keeps the round view's own visible state in step with the hint. It is skipped when
            // the round view was never set up.
            roundView.setRoundVisible(isVisibleToUser);
        }
    }

    private void initViews() {
        // The old widget is kept until the new widget's fragment has replaced it in
        // draw_style1_frame. Only then is the old one destroyed, so the frame always has a
        // fragment attached.
        IDPWidget oldWidget = drawWidget;
        initDrawWidget();
        drawFragment = drawWidget.getFragment();
        // Uses the activity's fragment manager rather than a child manager.
        // commitAllowingStateLoss lets the replace go through even after the activity has saved
        // its state.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.draw_style1_frame, drawFragment).commitAllowingStateLoss();
        if (oldWidget != null) {
            oldWidget.destroy();
        }

        // 标题栏设置
        titleLeftLayout = rootView.findViewById(R.id.title_left);
        titleRightLayout = rootView.findViewById(R.id.title_right);
        titleView = rootView.findViewById(R.id.title_view_top);

        // 弹幕容器
        barrageView = rootView.findViewById(R.id.barrage_view);
        barrageSwitch = rootView.findViewById(R.id.checkbox_icon);

        // 礼包
        goldLayout = rootView.findViewById(R.id.rl_gold);
        goldLayout.setOnClickListener(this);
        goldTimeText = rootView.findViewById(R.id.tv_gold_time);
        guideTipText = rootView.findViewById(R.id.tv_guide_tip);
        guideTipText.setOnClickListener(this);

        // 打卡区域
        cardLayout = rootView.findViewById(R.id.rl_card);
        cardLayout.setOnClickListener(this);

        // Barrage, round view, gold cycle, round listener, guide tip and card button are set up
        // only when AppConfig.reviewing is 0. Otherwise roundView stays null, which is why many
        // later paths check it before use.
        if (AppConfig.reviewing == 0) {
            setupBarrageSwitch();
            roundView = rootView.findViewById(R.id.round_view);
            // The round view's position is restored before any guide tip is placed, because
            // showTip positions the tip from roundView's top and left.
            roundView.restorePosition();
            runGoldCountdown();
            roundView.setRoundListener(new RoundView.RoundListener() {
                @Override
                public void onRoundFinished() {
                    // Flag s1 flies a word first and, 3000 ms later, plays a sound and flies the
                    // cash amount. Flag s2 flies only the cash. Any other flag does nothing when a
                    // round finishes.
                    if (AppConfig.blessingFlag.equals("s1")) {
                        startWordFly();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DualMediaPlayer.getInstance().playRawResource(getContext(), R.raw.round_repart);
                                startCashFly();
                            }
                        }, 3000);
                    } else if (AppConfig.blessingFlag.equals("s2")) {
                        startCashFly();
                    }
                }
            });
            // New-user guide only: the tip is first placed from the screen height, and showTip
            // then repositions it against the round view once it has been measured.
            if (AccountManager.getInstance().isGuide()) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) guideTipText.getLayoutParams();
                int screenHeight = ScreenUtils.getScreenHeight(getActivity());
                // Integer division runs before the multiply. A 2340 px screen gives 2340 / 3 =
                // 780, times 2 = 1560, minus the 120 dp offset. A 2000 px screen gives 666 * 2 =
                // 1332, not 1333.
                layoutParams.topMargin = screenHeight / 3 * 2 - ScreenUtils.dp2px(getActivity(), 120);
                guideTipText.setLayoutParams(layoutParams);
                // Under s0 the tip is HTML with a red second line. Under every other flag it is
                // plain text. showTip renders both through Html.fromHtml.
                if (AppConfig.blessingFlag.equals("s0")) {
                    showTip("转圈即可赚钱，转满3圈，<br><font color=#F31D28>领取大额奖励</font>");
                } else {
                    showTip("转圈集祝福，无门槛提现");
                }
            }
            cardLayout.setVisibility(View.VISIBLE);
        }

        // 金币动画
        goldLottie = rootView.findViewById(R.id.gold_lottie);
        // 动画播放结束时隐藏视图
        goldLottie.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the gold Lottie ends it is cancelled and hidden, and the title bar's right
                // section gets the coin scale pulse.
                goldLottie.cancelAnimation();
                goldLottie.setVisibility(View.GONE);
                if (titleRightLayout != null) {
                    Animation scale = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_coin);
                    titleRightLayout.startAnimation(scale);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // 祝福词
        wordLayout = rootView.findViewById(R.id.rl_word);
        wordLayout.setOnClickListener(this);
        wordText = rootView.findViewById(R.id.tv_word);
        wordText.setOnClickListener(this);
        wordLevelText = rootView.findViewById(R.id.tv_word_lv);
        wordCashText = rootView.findViewById(R.id.tv_word_cash);
        wordGuideImage = rootView.findViewById(R.id.iv_word_guide);
        wordGuideImage2 = rootView.findViewById(R.id.iv_word_guide2);
        wordCashAnimText = rootView.findViewById(R.id.tv_word_cash_anim);

        rewardToastLayout = rootView.findViewById(R.id.reward_toast);
        cashToastText = rootView.findViewById(R.id.tv_toast_cash);
        goldToastText = rootView.findViewById(R.id.tv_toast_gold);
        cashToastLayout = rootView.findViewById(R.id.reward_cash_toast);
        cashToastText2 = rootView.findViewById(R.id.tv_toast_cash2);
        goldToastLayout = rootView.findViewById(R.id.reward_gold_toast);
        goldToastText2 = rootView.findViewById(R.id.tv_toast_gold2);
        goldToastContainer = rootView.findViewById(R.id.rl_toast_gold);

        cashAnimLayout = rootView.findViewById(R.id.rl_cash_anim);
        goldAnimLayout = rootView.findViewById(R.id.rl_gold_anim);
        cashTargetImage = rootView.findViewById(R.id.cash_img);
        coinTargetImage = rootView.findViewById(R.id.coin_img);
        cashImage = rootView.findViewById(R.id.iv_cash);
        goldImage = rootView.findViewById(R.id.iv_gold);
        cashIconImage2 = rootView.findViewById(R.id.iv_cash_icon2);
        goldIconImage2 = rootView.findViewById(R.id.iv_gold_icon2);

        toastWordText = rootView.findViewById(R.id.tv_toast_word);
        toastWordImage = rootView.findViewById(R.id.iv_toast_word);

        wordList = rootView.findViewById(R.id.recycler_word);
        // A finger lifted on the grid is forwarded as a click on the word layout. Returning false
        // leaves the event to the RecyclerView, so scrolling and item touches still work.
        wordList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    wordLayout.performClick();
                }
                return false;
            }
        });
        // Four columns, so the four blessing words fill one row and grid child i - 1 is word i.
        int span = 4;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), span);
        wordList.setLayoutManager(gridLayoutManager);
        wordAdapter = new WordAdapter(getActivity(), wordEntries);
        wordList.setAdapter(wordAdapter);
        // First fill runs with nextGuide true, so a level-0 user whose counters are already full
        // gets the receive guide as soon as the view is built.
        refreshWordList(true);
        cardProgressText = rootView.findViewById(R.id.tv_card_progress);
        // Shows the clock-in value and its slash in orange-red, followed by the limit in the
        // default color, for example 3/7.
        cardProgressText.setText(Html.fromHtml("<font color=#F15331>" + rewardManager.getClockInValue() + "/</font>" + rewardManager.getClockInLimit()));
        // Runs last so it can hide views that the reviewing == 0 branch above did not touch.
        applyPlayModeVisibility();
    }

    private void setupBarrageSwitch() {
        // initViews calls this only when reviewing is 0, so this return is reached only by a call
        // from another path.
        if (AppConfig.reviewing == 1) {
            return;
        }
        //是否需要显示弹幕
        barrageSwitch.setVisibility(View.VISIBLE);
        barrageView.setVisibility(View.VISIBLE);
        // The barrage preference defaults to on when it has never been stored. onResume reads the
        // same key to decide whether to start the barrage.
        boolean b = SpUtils.getBoolean("file_user_data", "key_barrage_status", true);
        if (b) {
            barrageSwitch.setBackgroundResource(R.drawable.open_barrage);
        } else {
            barrageSwitch.setBackgroundResource(R.drawable.close_barrage);
        }
        barrageSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throttled against rapid repeat taps. The stored value, not the icon, is read
                // each time, so every tap flips the persisted state and the icon follows it.
                if (ClickThrottle.checkRepeat()) return;
                boolean b = SpUtils.getBoolean("file_user_data", "key_barrage_status", true);
                if (b) {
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

    /**
     * 刷新祝福列表
     *
     * @param nextGuide 是否开启下一步指引
     */
    private void refreshWordList(boolean nextGuide) {
        // Rebuilds the grid entries from AccountManager counts and the AppConfig words and limit,
        // then refreshes the labels. When every counter is full it also starts the pulse on the
        // receive image. Callers pass false to skip the guide, as flyViewTo does.
        wordEntries.clear();
        // A leading placeholder puts word i at index i; entries are built from indexes 1 to 4.
        // Index i pairs with the count from getBlessing{i}, so the order of blessingContent must
        // match the order of the four counters.
        String[] words = (" " + AppConfig.blessingContent).split("");
        // The loop runs to the last character, so a word string longer than four characters still
        // gets extra entries, each with count 0 because no branch below matches them.
        for (int i = 1; i < words.length; i++) {
            int wordCount = 0;
            if (i == 1) {
                wordCount = rewardManager.getBlessing1();
            } else if (i == 2) {
                wordCount = rewardManager.getBlessing2();
            } else if (i == 3) {
                wordCount = rewardManager.getBlessing3();
            } else if (i == 4) {
                wordCount = rewardManager.getBlessing4();
            }
            // Only the entry at selectedWordIndex gets true, and only while a fly sequence holds
            // isWordAnimating.
            if (isWordAnimating && selectedWordIndex == i) {
                wordEntries.add(new WordListEntry(words[i], wordCount, AppConfig.blessingLimit, true));
            } else {
                wordEntries.add(new WordListEntry(words[i], wordCount, AppConfig.blessingLimit, false));
            }
        }
        wordAdapter.notifyDataSetChanged();
        // The label shows one level above the stored one: a stored level of 0 reads as collecting
        // level-1 blessings.
        wordLevelText.setText("集齐" + (rewardManager.getLevel() + 1) + "级祝福");
        wordCashText.setText("获得" + AppConfig.blessingCash + "元");
        // The receive guide is offered only at level 0 and only when the caller asks for it. Later
        // levels get just the pulsing image.
        if (isAllWordsDone()) {
            startPulseAnimation(wordGuideImage);
            if (rewardManager.getLevel() == 0 && nextGuide) {
                showReceiveGuide();
            }
        }
    }

    private void startWordFly() {
        // Set before pickWord so the flag stays on until flyWordToList finishes and clears it
        // after its refresh.
        isWordAnimating = true;
        // pickWord has already added one to the chosen counter, so the grid shows the new count at
        // the next refresh, after the word has landed.
        String word = pickWord();
        wordText.setText(word);
        wordText.setVisibility(View.VISIBLE);
        wordFlyAnimator = new ValueAnimator();
        wordFlyAnimator.setDuration(1000);
        // A single dummy point only gives the animator a value to run with. The evaluator below
        // ignores its start and end values and computes every frame itself.
        wordFlyAnimator.setObjectValues(new PointF(0, 0));
        wordFlyAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();
                wordText.setX(pointF.x);
                wordText.setY(pointF.y);
            }
        });
        // 添加变化的随机性
        int disX = random.nextInt(150);
        // The random offset ends up between 120 and 269 dp, so the landing x varies from one round
        // to the next.
        disX += 120;
        // 表示最终需要到达的位置
        int x = 0;
        int y = 0;
        // The target sits disX dp from the right edge and 220 dp above the bottom. With a 1080 px
        // wide screen and dp2px(150) giving 450, x is 630.
        x = ScreenUtils.getScreenWidth(getActivity()) - ScreenUtils.dp2px(getActivity(), disX);
        y = ScreenUtils.getScreenHeight(getActivity()) - ScreenUtils.dp2px(getActivity(), 200 + 20);
        // 辅助控制点
        int midX = 0, midY = 0;
        midX = (roundView.getLeft() + x) / 2;
        // The control point lies halfway between the round view's left and the target x, 150 dp
        // above the round view, which makes the word arc upward before dropping.
        midY = roundView.getTop() - ScreenUtils.dp2px(getActivity(), 150);
        // The computed values are copied into finals because the evaluator and the end listener
        // are anonymous classes that read them later.
        final int targetX = x, targetY = y;
        final int middleX = midX, middleY = midY;
        // 自定义计算动画逻辑
        wordFlyAnimator.setEvaluator(new TypeEvaluator<PointF>() {
            @Override
            public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
                // The start point is read from roundView on every frame, so a round view that
                // moves during the 1000 ms flight drags the start of the curve with it.
                return BezierUtils.bezierPoint(fraction,
                        new PointF(roundView.getLeft(), roundView.getTop()),
                        new PointF(middleX, middleY),
                        new PointF(targetX, targetY));
            }
        });
        wordFlyAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Posted so the guide image is placed after layout has given it a size. It ends up
                // offset from the word's landing point by its own width minus 20 and height minus
                // 10.
                wordGuideImage2.post(new Runnable() {
                    @Override
                    public void run() {
                        wordGuideImage2.setX(targetX + wordGuideImage2.getWidth() - 20);
                        wordGuideImage2.setY(targetY + wordGuideImage2.getHeight() - 10);
                    }
                });
                if (guideEnabled) {
                    startPulseAnimation(wordGuideImage2);

                    // The guide flag is cleared here, so the word-animation guide shows at most
                    // once: on the first word flight that ends while the flag is still set.
                    if (rewardManager.isGuide()) {
                        rewardManager.setGuide(false);
                        showWordAnimGuide();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        wordFlyAnimator.start();
    }

    private void showWordAnimGuide() {
        // The click on either highlighted target does what a direct tap on the word does: it
        // requests the reward for selectedWordIndex, hides the second guide image and flies the
        // word into the grid.
        if (wordText != null) {
            final int[] location = new int[2];
            // The word's screen position is taken now, while the word sits at its landing point,
            // and is later used to place the description panel.
            wordText.getLocationOnScreen(location);
            // One config object is shared by both targets, so tapping the word or its guide image
            // has the same effect.
            GuideConfig config = new GuideConfig.Builder().setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (roundView != null) {
                        roundView.requestRedReward(selectedWordIndex);
                        hideView(wordGuideImage2);
                        flyWordToList();
                    }
                    if (wordAnimGuide != null) {
                        wordAnimGuide.dismiss();
                    }
                }
            }).build();
            wordAnimGuide = GuideBuilder
                    .create(getActivity())
                    .setKey("word_anim_guide")
                    .setCancelable(false)
                    .setGuideView(GuideViewBuilder.create()
                            .addTarget(wordText, config)
                            .addTarget(wordGuideImage2, config)
                            .setShowArrow(false)
                            .setLayout(R.layout.guide_word_anim)
                            .setCallback(new GuideViewCallback() {
                                @Override
                                public void onViewCreated(View currentView, GuideController controller) {
                                    RelativeLayout rlDesc = currentView.findViewById(R.id.rl_desc);
                                    rlDesc.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Posted until the panel has a height, then placed so
                                            // that its bottom edge meets the top of the word.
                                            rlDesc.setY(location[1] - rlDesc.getHeight());
                                        }
                                    });
                                }
                            }))
                    .show();
        }
    }

    private void showReceiveGuide() {
        // Hides the page first: this stops the round timer, pauses the activity timer and closes
        // open dialogs before the overlay appears.
        setUserVisibleHint(false);
        final int[] location = new int[2];
        if (wordCashText != null) {
            // Posted so the cash label is laid out before its screen position is read. The guide
            // is built inside the post for the same reason.
            wordCashText.post(new Runnable() {
                @Override
                public void run() {
                    wordCashText.getLocationOnScreen(location);
                    GuideConfig config = new GuideConfig.Builder().setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the highlighted word layout or its image opens the same
                            // reward path as a normal tap on the word layout, then closes the
                            // overlay.
                            openWordReward();
                            if (receiveWordGuide != null) {
                                receiveWordGuide.dismiss();
                            }
                        }
                    }).build();
                    receiveWordGuide = GuideBuilder
                            .create(getActivity())
                            .setKey("receive_word_guide")
                            .setCancelable(false)
                            .setGuideView(GuideViewBuilder.create()
                                    .addTarget(wordLayout, config)
                                    .addTarget(wordGuideImage, config)
                                    .setShowArrow(false)
                                    .setLayout(R.layout.guide_receive_word).setCallback(new GuideViewCallback() {
                                        @Override
                                        public void onViewCreated(View view, GuideController controller) {
                                            RelativeLayout rlDesc = view.findViewById(R.id.rl_desc);
                                            // The description panel is placed 80 dp below the top
                                            // of the cash label.
                                            rlDesc.setY(location[1] + ScreenUtils.dp2px(getActivity(), 80));
                                        }
                                    }))
                            .show();
                }
            });
        }
    }

    /**
     * True only when the list has entries and every one has reached its target count. An empty
     * list counts as not done, so no pulse or guide shows before the words are known.
     */
    private boolean isAllWordsDone() {
        if (wordEntries == null || wordEntries.size() == 0) {
            return false;
        }
        for (int i = 0; i < wordEntries.size(); i++) {
            WordListEntry entity = wordEntries.get(i);
            // A count equal to or above the target counts as full, so overshooting the limit still
            // completes the set.
            if (entity.getCurrentCount() < entity.getAllCount()) {
                return false;
            }
        }
        return true;
    }

    private String pickWord() {
        // During the new-user guide the second word is always chosen and counted. This path needs
        // at least two entries in the list.
        if (rewardManager.isGuide()) {
            selectedWordIndex = 2;
            rewardManager.addBlessing2(1);
            return wordEntries.get(1).getContent();
        }
        // r is uniform over 1..10 and is checked against running sums of the first four weights.
        int r = random.nextInt(10);
        r += 1;
        // The weights are parsed again from AppConfig on every pick, so a config change takes
        // effect on the next round.
        List<Integer> randomWeightArray = JSONObject.parseArray(AppConfig.randomWeightArray.toString(), Integer.class);
        // With fewer than four weights or four entries nothing is counted, selectedWordIndex keeps
        // its old value and an empty word is shown.
        if (randomWeightArray.size() >= 4 && wordEntries.size() >= 4) {
            // Example: with weights 4, 3, 2, 1, r in 1..4 picks word 1, 5..7 word 2, 8..9 word 3
            // and 10 word 4. Each pick adds one to the matching AccountManager counter.
            if (r <= randomWeightArray.get(0)) {
                selectedWordIndex = 1;
                rewardManager.addBlessing1(1);
                return wordEntries.get(0).getContent();
            } else if (r <= randomWeightArray.get(0) + randomWeightArray.get(1)) {
                selectedWordIndex = 2;
                rewardManager.addBlessing2(1);
                return wordEntries.get(1).getContent();
            } else if (r <= randomWeightArray.get(0) + randomWeightArray.get(1) + randomWeightArray.get(2)) {
                selectedWordIndex = 3;
                rewardManager.addBlessing3(1);
                return wordEntries.get(2).getContent();
            } else {
                selectedWordIndex = 4;
                rewardManager.addBlessing4(1);
                return wordEntries.get(3).getContent();
            }
        }
        return "";
    }

    private void startCashFly() {
        // Made visible before the flight and hidden again when it ends, so the cash text is only
        // seen while it moves.
        wordCashAnimText.setVisibility(View.VISIBLE);
        cashFlyAnimator = new ValueAnimator();
        cashFlyAnimator.setDuration(1500);
        cashFlyAnimator.setObjectValues(new PointF(0, 0));
        cashFlyAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();
                wordCashAnimText.setX(pointF.x);
                wordCashAnimText.setY(pointF.y);
            }
        });
        // 自定义计算动画逻辑
        cashFlyAnimator.setEvaluator(new TypeEvaluator<PointF>() {
            @Override
            public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
                // Recomputed each frame: the control point is the screen's horizontal center, 170
                // dp above the round view, and the start is the round view's current top-left.
                int x = 0;
                int y = 0;
                x = ScreenUtils.getScreenWidth(getContext()) / 2;
                y = roundView.getTop() - ScreenUtils.dp2px(getActivity(), 170);
                return BezierUtils.bezierPoint(fraction,
                        new PointF(roundView.getLeft(), roundView.getTop()),
                        new PointF(x, y),
                        new PointF(cashTargetImage.getLeft() + 20, cashTargetImage.getTop() + 20));
            }
        });
        cashFlyAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                wordCashAnimText.setVisibility(View.GONE);
                if (titleLeftLayout != null) {
                    Animation scale = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_coin);
                    titleLeftLayout.startAnimation(scale);
                }
                if (rewardManager != null) {
                    // The 0.02 cash is credited locally only after the animation has finished, and
                    // the title's left section pulses at the same moment.
                    rewardManager.addCashBalance(0.02);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        cashFlyAnimator.start();
    }

    private void openWordReward() {
        // Under s2 with every counter full, the dialog is skipped and the reward is requested at
        // once. The feed is told it is visible, and the round view's setIsProStart receives true.
        if (AppConfig.blessingFlag.equals("s2") && isAllWordsDone()) {
            drawFragment.setUserVisibleHint(true);
            hideView(wordGuideImage);
            roundView.setIsProStart(true);
            wordText.setVisibility(View.GONE);
            wordGuideImage2.setVisibility(View.GONE);
            requestBlessingReward();
            return;
        }
        // Every other case pauses the round and the feed while the blessing dialog is open, and
        // the dismiss listener below undoes both.
        roundView.cancelTimer();
        drawFragment.setUserVisibleHint(false);
        hideView(wordGuideImage);
        // The dialog gets the live entry list and blessingState, so anything it changes there is
        // visible to this class afterward.
        DialogManager.showBlessingWordDialog(getActivity(), wordEntries, blessingState, new DialogManager.BlessingListener() {
            @Override
            public void onBlessingGranted() {
                // After the dialog grants a blessing, the grid is rebuilt from the updated
                // counters, and the receive guide may show if the set is now complete.
                refreshWordList(true);
            }

            @Override
            public void onCashClick() {
                hideView(wordGuideImage);
                roundView.setIsProStart(true);
                wordText.setVisibility(View.GONE);
                wordGuideImage2.setVisibility(View.GONE);
                requestBlessingReward();
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs however the dialog closes, so the feed and the round countdown always
                // resume.
                drawFragment.setUserVisibleHint(true);
                roundView.resumeCountDown();
            }
        });
    }

    private void requestBlessingReward() {
        // Without a network connection nothing is sent and the user gets no message.
        if (NetworkUtils3.isNetworkConnected(getActivity())) {
            // Throttled, so repeated taps within the throttle window send only one request.
            if (ClickThrottle.checkRepeat()) {
                return;
            }
            RetrofitHttpManager.post("https://api.example/game/blessing_level_reward")
                    .execute(new HttpCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            // The response body is read as a String and handed to handleSuccess,
                            // which parses it as JSON.
                            handleSuccess((String) o);
                        }

                        public void handleSuccess(String json) {
                            super.onSuccess(json);
                            Logger.d("getWordReward", "getWordReward=" + json);
                            // Any parse failure, such as a response without data or blessing, is
                            // caught and dropped. Handling stops at that step, so later updates in
                            // this block do not happen.
                            try {
                                org.json.JSONObject object = new org.json.JSONObject(json);
                                int code = object.optInt("code");
                                // Code 1 is the only success value: the cash is credited, the four
                                // counters go back to 0 and the level rises by one, all before any
                                // dialog shows.
                                if (code == 1) {
                                    org.json.JSONObject data = object.optJSONObject("data");
                                    double cash = data.optDouble("cash");
                                    rewardManager.addCashBalance(cash);
                                    // 清除当前个人祝福记录字词
                                    rewardManager.setBlessing1(0);
                                    rewardManager.setBlessing2(0);
                                    rewardManager.setBlessing3(0);
                                    rewardManager.setBlessing4(0);
                                    rewardManager.addLevel(1);
                                    // Captured as a final so the delayed up-level dialog can read
                                    // its reward list after this method has returned.
                                    final org.json.JSONObject blessing = data.optJSONObject("blessing");
                                    // The dialog receives AppConfig.blessingContent before it is
                                    // replaced below, so it shows the words of the level just
                                    // completed.
                                    DialogManager.showReceiveBlessingDialog(getActivity(), AppConfig.blessingContent, cash).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            if (AppConfig.blessingFlag.equals("s1")) {
                                                // Level 1 here means the first level reward has just
                                                // been paid. Only then does the withdraw guide
                                                // follow, 7000 ms after the dialog closes.
                                                if (rewardManager.getLevel() == 1) {
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            DialogManager.showWithdrawGuideDialog(getActivity());
                                                        }
                                                    }, 7000);
                                                }
                                            } else if (AppConfig.blessingFlag.equals("s2")) {
                                                // Under s2 the up-level dialog opens 3500 ms after
                                                // the receive dialog closes, listing the blessing's
                                                // reward array. The withdraw guide for the first
                                                // level follows its own dismissal.
                                                handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        List<BlessingEntity> bleList = JSONObject.parseArray(blessing.optJSONArray("reward").toString(), BlessingEntity.class);
                                                        DialogManager.showUpLevelBlessingDialog(getActivity(), bleList).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                            @Override
                                                            public void onDismiss(DialogInterface dialog) {
                                                                if (rewardManager.getLevel() == 1) {
                                                                    handler.postDelayed(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            DialogManager.showWithdrawGuideDialog(getActivity());
                                                                        }
                                                                    }, 7000);
                                                                }
                                                            }
                                                        });
                                                    }
                                                }, 3500);
                                            }
                                        }
                                    });
                                    // The next level's limit, cash and words replace the AppConfig
                                    // values after the dialog has been created, and the grid is
                                    // then rebuilt from them with all counters at 0.
                                    int blessingLimit = blessing.optInt("limit");
                                    String blessingCash = blessing.optString("cash");
                                    String blessingContent = blessing.optString("content");
                                    AppConfig.blessingLimit = blessingLimit;
                                    AppConfig.blessingCash = blessingCash;
                                    AppConfig.blessingContent = blessingContent;
                                    refreshWordList(true);
                                } else {
                                    // Any other code shows the server message as a long toast when
                                    // it is present. Counters and level stay unchanged.
                                    String message = object.optString("message");
                                    if (!TextUtils.isEmpty(message)) {
                                        Toast.makeText(AppContextHolder.getContext(), message, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }

                        // Request errors are ignored: no retry and no message.
                        @Override
                        public void onError(ApiException e) {
                        }
                    }
                    );
        }
    }

    private void flyWordToList() {
        // The word flies from where it sits to the grid cell for selectedWordIndex. That index
        // must be at least 1 and name an existing grid child.
        int[] loc1 = getScreenLocation(wordText);
        int[] loc2 = getScreenLocation(wordList.getChildAt(selectedWordIndex - 1));
        // The translation properties are animated from the word's screen position to the cell's
        // screen position over 1000 ms, with both axes running together.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(wordText, "translationX", loc1[0], loc2[0]);
        anim1.setDuration(1000);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(wordText, "translationY", loc1[1], loc2[1]);
        anim2.setDuration(1000);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(anim1, anim2);
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                wordText.setVisibility(View.GONE);
                // The grid is rebuilt while isWordAnimating is still true, so the landing word's
                // entry gets the flag. Only after that are both flags reset for the next round.
                refreshWordList(true);
                guideEnabled = true;
                isWordAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    private void runGoldCountdown() {
        // The cycle runs only while the account reports a positive count. The count is checked
        // again each time the cycle restarts, so reaching zero stops it.
        if (AccountManager.getInstance().getMainSsCount() > 0) {
            // First phase: wait mainSsTtl seconds with the button hidden. With mainSsTtl 60 and
            // mainSsShowTime 30, the button is hidden for 60 s, shown for 30 s, and the cycle
            // repeats.
            startCountDown(AppConfig.mainSsTtl * 1000, new FastPlayVideoFragment.CountdownCallback() {
                @Override
                public void onTick3(long millisUntilFinished) {
                }

                @Override
                public void onFinish3() {
                    goldLayout.setVisibility(View.VISIBLE);
                    startCountDown(AppConfig.mainSsShowTime * 1000, new FastPlayVideoFragment.CountdownCallback() {
                        @Override
                        public void onTick3(long millisUntilFinished) {
                            // Each one-second tick stores the time left, for the gold dialog, and
                            // shows it formatted from whole seconds.
                            remainingTime = millisUntilFinished;
                            String text = TimeFormatter.formatDuration(millisUntilFinished / 1000L);
                            goldTimeText.setText(text);
                        }

                        @Override
                        public void onFinish3() {
                            goldLayout.setVisibility(View.GONE);
                            // Hiding the button and calling this method again starts the next
                            // waiting phase.
                            runGoldCountdown();
                        }
                    });
                }
            });
        }
    }

    /**
     * Replaces the single shared countdown. ttl is in milliseconds and ticks come every 1000 ms.
     */
    public void startCountDown(int ttl, final FastPlayVideoFragment.CountdownCallback callback) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(ttl, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (callback != null) {
                    callback.onTick3(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // The finished timer is cancelled before the callback runs, so a callback that
                // starts the next phase is not cancelled by this step.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (callback != null) {
                    callback.onFinish3();
                }
            }
        };
        countDownTimer.start();
    }

    public void showTip(final String text) {
        // Does nothing when either view is missing. In review mode the round view is never set, so
        // tips never show.
        if (guideTipText != null && roundView != null) {
            // The value gone hides the tip. Event code 3 can send it to clear a tip shown earlier.
            if (text.equals("gone")) {
                guideTipText.setVisibility(View.INVISIBLE);
            } else {
                // Posted so the tip has been measured before its own width and height are used to
                // place it.
                guideTipText.post(new Runnable() {
                    @Override
                    public void run() {
                        guideTipText.setText(Html.fromHtml(text));
                        // The tip sits above the round view, overlapping it by 10 dp. While the
                        // round view's top is 0 the vertical position is left as it is.
                        if (roundView.getTop() != 0) {
                            guideTipText.setY(roundView.getTop()
                                    - guideTipText.getHeight()
                                    + ScreenUtils.dp2px(getActivity(), 10));
                        }
                        // A round view at the left edge gets the tip at x 0 with the left-pointing
                        // background. Otherwise the tip is right-aligned 25 dp from the screen
                        // edge with the other background.
                        if (roundView.getLeft() == 0) {
                            guideTipText.setX(0);
                            guideTipText.setBackgroundResource(R.drawable.round_tip_desc_bg);
                        } else {
                            guideTipText.setX(
                                    ScreenUtils.getScreenWidth(getActivity())
                                            - guideTipText.getWidth()
                                            - ScreenUtils.dp2px(getActivity(), 25));
                            guideTipText.setBackgroundResource(R.drawable.round_tip_desc_bg2);
                        }
                        guideTipText.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_card:
                // The card area opens the clock-in screen. No throttle is applied here.
                getActivity().startActivity(new Intent(getActivity(), CardActivity.class));
                break;
            case R.id.rl_gold:
                // Throttled per view id, so double taps on the gold button open the dialog once.
                if (ClickThrottle.checkRepeat(v.getId())) {
                    return;
                }
                // The round countdown is stopped while the gold video dialog is open. The grant
                // callback resumes it, but only when a reward is granted.
                roundView.cancelTimer();
                // The dialog is given the time left in the visible phase, minus one second.
                DialogManager.showGoldVideoDialog(getActivity(), remainingTime - 1000L, new DialogManager.RewardGrantedListener() {
                    @Override
                    public void onRewardGranted() {
                        // A granted reward hides the button at once and restarts the cycle from
                        // the waiting phase.
                        goldLayout.setVisibility(View.GONE);
                        runGoldCountdown();
                        roundView.resumeCountDown();
                    }
                });
                break;
            case R.id.tv_word:
                if (roundView != null) {
                    // A tap on the flown word takes the same steps as the word-animation guide's
                    // click. It also passes true to the round view's setIsProStart and blocks the
                    // next pulse until the word has landed.
                    roundView.setIsProStart(true);
                    roundView.requestRedReward(selectedWordIndex);
                    hideView(wordGuideImage2);
                    flyWordToList();
                    guideEnabled = false;
                    // The tracking event fires only on the first word tap of a user who was new
                    // when this view was created.
                    if (isNewUser) {
                        isNewUser = false;
                        Tracker.reportEvent("u_click_word_xi", null);
                    }
                }
                break;
            case R.id.rl_word:
                // A tap anywhere on the word area, including one forwarded from the grid's touch
                // listener, opens the reward flow.
                Tracker.reportEvent("u_click_word_list", null);
                openWordReward();
                break;
            case R.id.tv_guide_tip:
                // Hides the tip, then calls the round view's collectRed.
                guideTipText.setVisibility(View.INVISIBLE);
                if (roundView != null) {
                    roundView.collectRed();
                }
                break;
        }
    }

    private void initDrawWidget(){
            // The widget is built with ad offset 0 and its close control hidden. The listeners
            // below log every callback and switch the activity timer on playback changes.
            drawWidget = DrawWidgetFactory.getInstance().
                    createDrawWidget(DPWidgetDrawParams.obtain().adOffset(0).hideClose(true, null).listener(new IDPDrawListener() {
                        @Override
                        public void onDPRefreshFinish() {
                            logDebug("onDPRefreshFinish");
                        }

                        @Override
                        public void onDPPageChange(int position) {
                            logDebug("onDPPageChange: " + position);
                        }

                        @Override
                        public void onDPPageChange(int position, Map<String, Object> map) {
                            // Only this callback checks for a null map. The other callbacks call
                            // toString on the map directly.
                            if (map == null) {
                                return;
                            }
                            logDebug("onDPPageChange: " + position + ", map = " + map.toString());
                        }

                        @Override
                        public void onDPVideoPlay(Map<String, Object> map) {
                            logDebug("onDPVideoPlay map = " + map.toString());
                            // A feed video starting clears isVideoPlaying and resumes the activity
                            // timer. The event is reported with all map values as strings.
                            isVideoPlaying = false;
                            ActivityLifecycleManager.getInstance().resumeTimer();
                            Tracker.reportEvent("b_dp_start_play", toStringMap(map));
                        }

                        @Override
                        public void onDPVideoOver(Map<String, Object> map) {
                            logDebug("onDPVideoOver map = " + map.toString());
                            Tracker.reportEvent("b_dp_video_play_over", toStringMap(map));
                        }

                        @Override
                        public void onDPVideoCompletion(Map<String, Object> map) {
                            logDebug("onDPVideoCompletion map = " + map.toString());
                            Tracker.reportEvent("b_dp_video_completion", toStringMap(map));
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
                        public void onDPReportResult(boolean isSucceed, Map<String, Object> map) {
                            logDebug("onDPReportResult isSucceed = " + isSucceed + ", map = " + map.toString());
                        }

                        @Override
                        public void onDPRequestStart(Map<String, Object> map) {
                            logDebug("onDPRequestStart");
                        }

                        @Override
                        public void onDPRequestSuccess(List<Map<String, Object>> maps) {
                            if (maps == null) {
                                return;
                            }
                            for (int i = 0; i < maps.size(); i++) {
                                Map<String, Object> map = maps.get(i);
                                logDebug("onDPRequestSuccess i = " + i + ", map = " + map.toString());
                            }
                        }

                        @Override
                        public void onDPRequestFail(int code, String msg, Map<String, Object> map) {
                            // A failed feed request pauses the activity timer, and the failure is
                            // logged with or without its map.
                            ActivityLifecycleManager.getInstance().pauseTimer();
                            if (map == null) {
                                logDebug("onDPRequestFail code = " + code + ", msg = " + msg);
                            } else {
                                logDebug("onDPRequestFail " + " code = " + code + ", msg = " + msg + ", map = " + map.toString());
                            }
                        }

                        @Override
                        public void onDPClickAuthorName(Map<String, Object> map) {
                            logDebug("onDPClickAuthorName map = " + map.toString());
                        }

                        @Override
                        public void onDPClickAvatar(Map<String, Object> map) {
                            logDebug("onDPClickAvatar map = " + map.toString());
                        }

                        @Override
                        public void onDPClickComment(Map<String, Object> map) {
                            logDebug("onDPClickComment map = " + map.toString());
                        }

                        @Override
                        public void onDPClickLike(boolean like, Map<String, Object> map) {
                            logDebug("onDPClickLike isLike = " + like + ", map = " + map.toString());
                        }

                        @Override
                        public void onDPVideoPause(Map<String, Object> map) {
                            // Video pause and continue map directly onto pausing and resuming the
                            // activity timer.
                            ActivityLifecycleManager.getInstance().pauseTimer();
                            logDebug("onDPVideoPause map = " + map.toString());
                        }

                        @Override
                        public void onDPVideoContinue(Map<String, Object> map) {
                            ActivityLifecycleManager.getInstance().resumeTimer();
                            logDebug("onDPVideoContinue map = " + map.toString());
                        }
                    })
                            .adListener(new IDPAdListener() {
                                        @Override
                                        public void onDPAdRequest(Map<String, Object> map) {
                                            logDebug("onDPAdRequest map =  " + map.toString());
                                            // Ad request, fill, show, complete and click are each
                                            // also sent to OutReportUtils, with the object from
                                            // getAdObject where it takes one.
                                            OutReportUtils.adSlot(map);
                                        }

                                        @Override
                                        public void onDPAdRequestSuccess(Map<String, Object> map) {
                                            logDebug("onDPAdRequestSuccess map = " + map.toString());
                                            OutReportUtils.adFill(map, getAdObject(map));
                                        }

                                        @Override
                                        public void onDPAdRequestFail(int code, String msg, Map<String, Object> map) {
                                            logDebug("onDPAdRequestFail map = " + map.toString());
                                        }

                                        @Override
                                        public void onDPAdFillFail(Map<String, Object> map) {
                                            // A failed ad fill pauses the activity timer.
                                            ActivityLifecycleManager.getInstance().pauseTimer();
                                            logDebug("onDPAdFillFail map = " + map.toString());
                                        }

                                        @Override
                                        public void onDPAdShow(Map<String, Object> map) {
                                            logDebug("onDPAdShow map = " + map.toString());
                                            Tracker.reportEvent("b_dp_ad_show", toStringMap(map));
                                            // Read once and reused for both the show and
                                            // impression reports, so the reflection chain runs
                                            // once per ad shown.
                                            Object o = getAdObject(map);
                                            OutReportUtils.adShow(map, o);
                                            OutReportUtils.adImpress(map, o);
                                        }

                                        @Override
                                        public void onDPAdPlayStart(Map<String, Object> map) {
                                            ActivityLifecycleManager.getInstance().resumeTimer();
                                            // Marks ad playback, so a later ad pause is allowed to
                                            // pause the timer.
                                            isVideoPlaying = true;
                                            logDebug("onDPAdPlayStart : map = " + map.toString());
                                            Tracker.reportEvent("b_dp_ad_play", toStringMap(map));
                                        }

                                        @Override
                                        public void onDPAdPlayPause(Map<String, Object> map) {
                                            // An ad pause pauses the timer only when
                                            // isVideoPlaying is true, that is when an ad start has
                                            // come after the last feed video start.
                                            if (isVideoPlaying) {
                                                ActivityLifecycleManager.getInstance().pauseTimer();
                                            }
                                            logDebug("onDPAdPlayPause map = " + map.toString());
                                        }

                                        @Override
                                        public void onDPAdPlayContinue(Map<String, Object> map) {
                                            ActivityLifecycleManager.getInstance().resumeTimer();
                                            logDebug("onDPAdPlayContinue map = " + map.toString());
                                        }

                                        @Override
                                        public void onDPAdPlayComplete(Map<String, Object> map) {
                                            // A completed ad pauses the activity timer until a
                                            // video or ad starts again.
                                            ActivityLifecycleManager.getInstance().pauseTimer();
                                            logDebug("onDPAdPlayComplete map = " + map.toString());
                                            Tracker.reportEvent("b_dp_ad_complete", toStringMap(map));
                                            OutReportUtils.adComplete(map, getAdObject(map));
                                        }

                                        @Override
                                        public void onDPAdClicked(Map<String, Object> map) {
                                            logDebug("onDPAdClicked map = " + map.toString());
                                            Tracker.reportEvent("b_dp_ad_clicked", toStringMap(map));
                                            OutReportUtils.adClicked(map, getAdObject(map));
                                        }
                                    }
                            )
            );
        }
    /**
     * Walks a fixed chain of declared fields by reflection, starting from the draw fragment. It
     * copies a non-empty string from the last holder into map as slot_type and returns the value
     * of the field named by providerField.
     */
    private Object getAdObject(Map<String, Object> map) {
        try {
            Field field01 = drawFragment.getClass().getDeclaredField("a");
            field01.setAccessible(true);
            Object obj01 = field01.get(drawFragment);

            Field field02 = obj01.getClass().getDeclaredField("l");
            field02.setAccessible(true);
            Object obj02 = field02.get(obj01);

            Field field03 = obj02.getClass().getDeclaredField("j");
            field03.setAccessible(true);
            Object obj03 = field03.get(obj02);

            Field field04 = obj03.getClass().getDeclaredField("o");
            field04.setAccessible(true);
            Object obj04 = field04.get(obj03);


            Field field05 = obj04.getClass().getDeclaredField("a");
            field05.setAccessible(true);
            Object obj05 = field05.get(obj04);

            // The last two fields are looked up two superclass levels above the runtime class of
            // the fifth object in the chain.
            Field providerField = obj05.getClass().getSuperclass().getSuperclass().getDeclaredField("h");
            Field adPlacerHolderField = obj05.getClass().getSuperclass().getSuperclass().getDeclaredField("g");
            providerField.setAccessible(true);
            adPlacerHolderField.setAccessible(true);

            Object adPlacerHolder = adPlacerHolderField.get(obj05);
            Field nativeAdField = adPlacerHolder.getClass().getDeclaredField("g");
            nativeAdField.setAccessible(true);

            String nativeAd = (String) nativeAdField.get(adPlacerHolder);
            // The map passed in is changed in place, so the caller's later reports see slot_type
            // when it was found.
            if (!TextUtils.isEmpty(nativeAd)) {
                map.put("slot_type", nativeAd);
            }

            return providerField.get(obj05);
        } catch (Exception e) {
            // 反射异常处理
            logDebug("getObj error = " + e.getMessage());
        }
        return null;
    }

    private static void logDebug(String msg) {
        // Every line is logged under one fixed tag, and String.valueOf turns a null message into
        // the text null.
        String TAG = "DPVideoFragment";
        Log.d(TAG, String.valueOf(msg));
    }

    /**
     * Builds a new map of the same keys with each value replaced by its toString result, for
     * Tracker events that take string values.
     */
    private static HashMap<String, String> toStringMap(Map<String, Object> map) {
        HashMap<String, String> map1 = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (!(value.toString() instanceof String)) {
                continue;
            }
            map1.put(entry.getKey(), entry.getValue().toString());
        }
        return map1;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (drawFragment != null) {
            // The embedded fragment's onResume is called directly so the feed resumes with this
            // page.
            drawFragment.onResume();
        }

        boolean isOpenBarrage = SpUtils.getBoolean("file_user_data", "key_barrage_status", true);
        if (AppConfig.reviewing == 0) {
            // The barrage restarts only outside review mode and only when the stored preference is
            // on.
            if (isOpenBarrage && barrageView != null) {
                barrageView.start();
            }
        }
        // The round countdown resumes only if this page is the visible one, so pages that are
        // resumed but hidden stay paused.
        if (roundView != null && getUserVisibleHint()) {
            roundView.resumeCountDown();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (drawFragment != null) {
            // The feed is paused and the barrage stopped together with this page.
            drawFragment.onPause();
        }
        if (barrageView != null) {
            barrageView.stop();
        }
        if (roundView != null) {
            // The round view's current margins are stored under key_round_left and key_round_top
            // every time the page pauses.
            SpUtils.putInt("file_user_data", "key_round_left", roundView.getLeftMargin());
            SpUtils.putInt("file_user_data", "key_round_top", roundView.getTopMargin());
        }
        if (roundView != null) {
            roundView.cancelTimer();
        }
        // 倒计时暂停
        ActivityLifecycleManager.getInstance().pauseTimer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BarrageMessageEvent event) {
        // Only code 1 shows a win message in the barrage. Other codes are ignored.
        if (event.code == 1) {
            if (barrageView != null) {
                barrageView.showWinMessage(event);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final MessageEvent event) {
        if (event.messageCode == 1) {
            // Code 1 under flag s0 shows the withdraw guide on the title bar after 1500 ms. Under
            // other flags it does nothing.
            if (AppConfig.blessingFlag.equals("s0")) {
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showTitleGuide();
                        }
                    }, 1500);
                }
            }
        } else if (event.messageCode == 3) {
            // Code 3 passes its value to showTip, where gone hides the tip and any other text is
            // shown.
            showTip(event.value);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final LottieRedMessageEvent event) {
        // Code 1 is a cash or gold reward with a sound. Each branch builds its icons first and
        // then starts the toast and the icon flight.
        if (event.messageCode == 1) {
            DualMediaPlayer.getInstance().playRawResource(getContext(), R.raw.get_reward);
            // Both amounts non-zero gives the combined toast. Cash 0 gives the gold toast. Gold 0
            // gives the cash toast. If both are 0 the gold branch runs first and shows +0.
            if (event.cash != 0 && event.gold != 0) {
                // 现金和金币
                showRewardEffect(0);
                // Cash is shown times 10000 and truncated to an int, so 0.5 shows as +5000.
                cashToastText.setText("+" + (new Double(event.cash * 10000).intValue()));
                goldToastText.setText("+" + event.gold);
                showRewardToast(0, rewardToastLayout, event.cash, event.gold);
            } else if (event.cash == 0) {
                showRewardEffect(2);
                goldToastText2.setText("+" + event.gold);
                goldToastLayout.setBackgroundResource(R.drawable.toast_reward_bg);
                showRewardToast(2, goldToastLayout, event.cash, event.gold);
            } else if (event.gold == 0) {
                showRewardEffect(1);
                cashToastText2.setText("+" + (new Double(event.cash * 10000).intValue()));
                showRewardToast(1, cashToastLayout, event.cash, event.gold);
            }
        } else if (event.messageCode == 2) {
            String blessingContent = AppConfig.blessingContent;
            // Code 2 is a blessing-word reward. It needs a non-empty word string, because words
            // are looked up by the ids in bleList.
            if (!blessingContent.equals("")) {
                DualMediaPlayer.getInstance().playRawResource(getContext(), R.raw.get_reward);
                cashToastText.setText("+" + event.wordCount);
                goldToastText.setText("+" + event.gold);
                if (event.bleList != null && event.bleList.size() > 0) {
                    if (AppConfig.blessingFlag.equals("s1")) {
                        toastWordText.setVisibility(View.VISIBLE);
                        toastWordImage.setVisibility(View.GONE);
                        // The leading space shifts indexes so that a 1-based blessing id picks its
                        // character directly, as refreshWordList does.
                        String[] words = (" " + blessingContent).split("");
                        // Under s1 only the first blessing entry is shown, and its id later
                        // decides which grid cell the word copies fly to.
                        toastWordIndex = event.bleList.get(0).getId();
                        toastWordText.setText(words[toastWordIndex]);
                        showRewardEffect(0);
                        showRewardToast(0, rewardToastLayout, event.cash, event.gold);
                    } else if (AppConfig.blessingFlag.equals("s2")) {
                        final String[] words = (" " + blessingContent).split("");
                        toastWordText.setVisibility(View.INVISIBLE);
                        toastWordImage.setVisibility(View.VISIBLE);
                        // Under s2 a single gold icon is built. It flies 1600 ms later with a 500
                        // ms flight, which gives flyCoinsAnimation a 600 ms window.
                        if (event.gold != 0) {
                            goldToastContainer.setVisibility(View.VISIBLE);
                            showGoldIcons(goldImage);
                            goldAnimLayout.setVisibility(View.VISIBLE);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    flyCoinsAnimation(goldAnimLayout, 1, event.cash, event.gold, 500);
                                }
                            }, 1600);
                        } else {
                            goldToastContainer.setVisibility(View.GONE);
                        }
                        // Posted so the toast word view has its screen position before the word
                        // views are stacked on it and sent flying.
                        toastWordText.post(new Runnable() {
                            @Override
                            public void run() {
                                showBlessingWords(toastWordText, event.bleList, words);
                                showRewardToast(3, rewardToastLayout, event.cash, event.gold);
                                cashAnimLayout.setVisibility(View.VISIBLE);
                                flyBlessingWords(cashAnimLayout, event.bleList, words);
                            }
                        });
                    }
                }
            }
        }
    }

    private void showTitleGuide() {
        if (titleView != null) {
            int[] location = new int[2];
            RelativeLayout titleLeftView = titleView.getTitleLeftView();
            RelativeLayout titleRightView = titleView.getTitleRightView();
            // The screen position is read from the title's right view while the highlight targets
            // the left view. The image and panel are placed 25 dp and 70 dp left of that x.
            titleRightView.getLocationOnScreen(location);
            if (titleLeftView != null) {
                GuideConfig config = new GuideConfig.Builder().setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (withdrawGuide != null) {
                            withdrawGuide.dismiss();
                        }
                        // Tapping the highlight closes the guide and posts the key_my_page
                        // message.
                        EventPoster.postMessage("key_my_page");
                    }
                }).build();
                withdrawGuide = GuideBuilder
                        .create(getActivity())
                        .setKey("withdraw_guide")
                        .setCancelable(true)
                        .setGuideView(GuideViewBuilder.create()
                                .addTarget(titleLeftView, config)
                                .setShowArrow(false)
                                .setLayout(R.layout.guide_withdraw).setCallback(new GuideViewCallback() {
                                    @Override
                                    public void onViewCreated(View view, GuideController controller) {
                                        ImageView iv = view.findViewById(R.id.iv_guide);
                                        RelativeLayout rlDesc = view.findViewById(R.id.rl_desc);
                                        iv.setX(location[0] - DimenUtils2.dp2px(getActivity(), 25));
                                        rlDesc.setX(location[0] - DimenUtils2.dp2px(getActivity(), 70));
                                    }
                                }))
                        .show();
            }
        }
    }

    /**
     * Called from updateAccountInfo so account changes update the coin text in the title bar.
     */
    private void refreshTitleView() {
        if (titleView != null) {
            titleView.refreshCoinText();
        }
    }

    private void showRewardEffect(int flag) {
        // Flag 0 stacks word copies and gold icons, flag 1 red-packet icons and flag 2 gold icons,
        // each on the matching toast view.
        if (flag == 0) {
            showWordIcons(toastWordText);
            showGoldIcons(goldImage);
        } else if (flag == 1) {
            showRedIcons(cashIconImage2);
        } else if (flag == 2) {
            showGoldIcons(goldIconImage2);
        }
    }

    private void showRedIcons(ImageView img) {
        // Clears the layout first, then stacks ten red-packet icons at the source image's screen
        // position, ready for flyCoinsAnimation to move one per tick.
        cashAnimLayout.removeAllViews();
        int[] location = new int[2];
        img.getLocationOnScreen(location);
        for (int i = 0; i < 10; i++) {
            ImageView item = new ImageView(getActivity());
            item.setBackgroundResource(R.drawable.task_red_icon);
            item.setX(location[0]);
            item.setY(location[1]);
            cashAnimLayout.addView(item);
        }
    }

    private void showGoldIcons(ImageView img) {
        goldAnimLayout.removeAllViews();
        int[] location = new int[2];
        img.getLocationOnScreen(location);
        // Under s2 only one gold icon is stacked. Every other flag gets ten.
        int max = AppConfig.blessingFlag.equals("s2") ? 1 : 10;
        for (int i = 0; i < max; i++) {
            ImageView item = new ImageView(getActivity());
            item.setBackgroundResource(R.drawable.task_gold_icon);
            item.setX(location[0]);
            item.setY(location[1]);
            goldAnimLayout.addView(item);
        }
    }

    private void showWordIcons(TextView iv) {
        // Ten copies of the toast word are stacked, with size 31, pale yellow and fake bold,
        // sharing the cash layout with the red-packet icons. Each call clears that layout first.
        cashAnimLayout.removeAllViews();
        int[] location = new int[2];
        iv.getLocationOnScreen(location);
        for (int i = 0; i < 10; i++) {
            TextView item = new TextView(getActivity());
            item.setBackgroundResource(R.drawable.home_word_item_bg);
            item.setText(iv.getText().toString());
            item.setTextSize(31);
            item.setGravity(Gravity.CENTER);
            item.setTextColor(Color.parseColor("#F7EC9C"));
            item.getPaint().setFakeBoldText(true);
            item.setX(location[0]);
            item.setY(location[1]);
            cashAnimLayout.addView(item);
        }
    }

    private void showBlessingWords(View container, List<BlessingEntity> bleList, String[] words) {
        cashAnimLayout.removeAllViews();
        int[] location = new int[2];
        container.getLocationOnScreen(location);
        // Entries are added in reverse order, and flyBlessingWords walks from the last child back,
        // so the first entry's views fly first. Each entry adds as many views as its count.
        for (int i = bleList.size() - 1; i >= 0; i--) {
            for (int j = 0; j < bleList.get(i).getCount(); j++) {
                View parent = View.inflate(getActivity(), R.layout.word_anim_view, null);
                TextView wordTv = parent.findViewById(R.id.tv_word);
                wordTv.setText(words[bleList.get(i).getId()]);
                TextView item = new TextView(getActivity());
                item.setBackgroundResource(R.drawable.home_word_item_bg);
                TextView countTv = parent.findViewById(R.id.tv_count);
                countTv.setText("+" + bleList.get(i).getCount());
                parent.setX(location[0]);
                parent.setY(location[1]);
                // Added hidden. flyBlessingWords shows each view just before it starts moving.
                parent.setVisibility(View.GONE);
                cashAnimLayout.addView(parent);
            }
        }
    }

    public void showRewardToast(int flag, final View toastLayout, double cash, long gold) {
        // Flag 0 flies the cash layout as type 2 (word copies) and the gold layout as type 1. Flag
        // 1 flies red packets as type 0. Flag 2 flies gold as type 1. Flag 3 starts no flight
        // here, because the s2 path runs its own.
        if (flag == 0) {
            cashAnimLayout.setVisibility(View.VISIBLE);
            goldAnimLayout.setVisibility(View.VISIBLE);
            flyCoinsAnimation(cashAnimLayout, 2, cash, gold, 1200);
            flyCoinsAnimation(goldAnimLayout, 1, cash, gold, 1200);
        } else if (flag == 1) {
            cashAnimLayout.setVisibility(View.VISIBLE);
            flyCoinsAnimation(cashAnimLayout, 0, cash, gold, 1200);
        } else if (flag == 2) {
            goldAnimLayout.setVisibility(View.VISIBLE);
            flyCoinsAnimation(goldAnimLayout, 1, cash, gold, 1200);
        }
        final View toastView = toastLayout;
        // The toast view then plays the scale-and-fade animation and is hidden 1500 ms after it
        // ends.
        toastView.setVisibility(View.VISIBLE);
        Animation ani = AnimationUtils.loadAnimation(getContext(), R.anim.scale_alpha_redview);
        toastView.startAnimation(ani);
        ani.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toastView.setVisibility(View.INVISIBLE);
                    }
                }, 1500);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    // 子视图依次飞向目标位置
    // type：0 红包 | type: 1 金币 | type：2 祝福词
    private void flyCoinsAnimation(final RelativeLayout coinLayout, final int type, double cash, long gold, int duration) {
        // A 500 ms flight gets a 600 ms window and any other duration gets 2600 ms. With one child
        // per 120 ms tick, the short window fits about five children and the long one about
        // twenty.
        int allTime = duration == 500 ? 600 : 2600;
        new CountDownTimer(allTime, 120) {
            // Counts down from the last child, and each tick sends at most one child.
            int index = coinLayout.getChildCount() - 1;

            @Override
            public void onTick(long millisUntilFinished) {
                if (index >= 0) {
                    if (coinLayout.getChildAt(index) instanceof TextView) {
                        final TextView word = (TextView) coinLayout.getChildAt(index);
                        // Word copies go to grid cell toastWordIndex - 1. If that cell does not
                        // exist the copy is removed at once instead of flying.
                        final View parentView = wordList.getChildAt(toastWordIndex - 1);
                        if (parentView != null) {
                            flyViewTo(coinLayout, word, parentView, duration, -1);
                        } else {
                            coinLayout.removeView(word);
                        }
                        index--;
                    } else if (coinLayout.getChildAt(index) instanceof ImageView) {
                        ImageView coin = (ImageView) coinLayout.getChildAt(index);
                        // Icons go to the cash icon for type 0 and to the coin icon for every
                        // other type, type 2 included.
                        flyViewTo(coinLayout, coin, type == 0 ? cashTargetImage : coinTargetImage, duration, -1);
                        index--;
                    }
                }
            }

            @Override
            public void onFinish() {
                // When the window ends, the title section that received the icons gets a scale
                // pulse.
                if (type == 0 && titleLeftLayout != null) {
                    Animation scale = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_coin);
                    titleLeftLayout.startAnimation(scale);
                } else if (type == 1 && titleRightLayout != null) {
                    Animation scale = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_coin);
                    titleRightLayout.startAnimation(scale);
                }
                // For word copies outside flag s0, the grid is rebuilt once with the rewarded
                // word's entry flagged.
                if (!AppConfig.blessingFlag.equals("s0")) {
                    if (type == 2) {
                        isWordAnimating = true;
                        selectedWordIndex = toastWordIndex;
                        refreshWordList(true);
                        isWordAnimating = false;
                    }
                }
            }
        }.start();
    }

    private void flyBlessingWords(final RelativeLayout coinLayout, final List<BlessingEntity> bleList, final String[] words) {
        // One view is released every 500 ms within a 2000 ms window, which is about four views in
        // all.
        new CountDownTimer(2000, 500) {
            int index = coinLayout.getChildCount() - 1;

            @Override
            public void onTick(long millisUntilFinished) {
                if (index >= 0) {
                    if (coinLayout.getChildAt(index) instanceof RelativeLayout) {
                        RelativeLayout parent = (RelativeLayout) coinLayout.getChildAt(index);
                        parent.setVisibility(View.VISIBLE);
                        TextView word = (TextView) parent.findViewById(R.id.tv_word);
                        // Each view is matched to its grid cell by comparing its text against
                        // words 1 to 4, and the matching position is passed on so the landing
                        // refresh flags that entry.
                        if (word.getText().toString().equals(words[1])) {
                            final View parentView = wordList.getChildAt(0);
                            flyViewTo(coinLayout, parent, parentView, 500, 1);
                        } else if (word.getText().toString().equals(words[2])) {
                            final View parentView = wordList.getChildAt(1);
                            flyViewTo(coinLayout, parent, parentView, 500, 2);
                        } else if (word.getText().toString().equals(words[3])) {
                            final View parentView = wordList.getChildAt(2);
                            flyViewTo(coinLayout, parent, parentView, 500, 3);
                        } else if (word.getText().toString().equals(words[4])) {
                            final View parentView = wordList.getChildAt(3);
                            flyViewTo(coinLayout, parent, parentView, 500, 4);
                        }
                        // The index moves on even when the text matches no word, so such a view
                        // stays where it is.
                        index--;
                    }
                }
            }

            @Override
            public void onFinish() {
                // A final rebuild after the window, with nextGuide true, so completing the set
                // here can bring up the receive guide.
                refreshWordList(true);
            }
        }.start();
    }

    private void flyViewTo(final RelativeLayout coinLayout, final View view, View parentView, int duration, final int index) {
        // Like flyWordToList, the translation properties run from the view's screen position to
        // the target's screen position.
        int[] loc1 = getScreenLocation(view);
        int[] loc2 = getScreenLocation(parentView);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "translationX", loc1[0], loc2[0]);
        anim1.setDuration(duration);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "translationY", loc1[1], loc2[1]);
        anim2.setDuration(duration);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(anim1, anim2);
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is removed from the overlay when its flight ends, so each stacked copy
                // disappears as it lands.
                if (coinLayout != null && coinLayout.getChildCount() > 0) {
                    coinLayout.removeView(view);
                }
                // A position other than -1 rebuilds the grid with that entry flagged, and passes
                // false so no guide opens in the middle of a sequence.
                if (index != -1) {
                    isWordAnimating = true;
                    selectedWordIndex = index;
                    refreshWordList(false);
                    isWordAnimating = false;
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
     * Returns the view's position on screen as x, y. Callers rely on the view not being null.
     */
    private int[] getScreenLocation(View view) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        int x = loc[0];
        int y = loc[1];

        return loc;
    }

    private void showNewUserGuide() {
        // Skipped in review mode. Otherwise the new-user dialog shows only while the account guide
        // flag is set.
        if (AppConfig.reviewing == 1) {
            return;
        }
        if (AccountManager.getInstance().isGuide()) {
            DialogManager.showNewUserGuideDialog(getActivity());
        }
    }

    // 审核模式下隐藏玩法相关视图
    private void applyPlayModeVisibility() {
        // In review mode every reward view is hidden, and the word layout is removed from layout
        // entirely.
        if (AppConfig.reviewing == 1) {
            rootView.findViewById(R.id.title_view_top).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.checkbox_icon).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.barrage_view).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.rl_gold).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.round_view).setVisibility(View.INVISIBLE);
            wordLayout.setVisibility(View.GONE);
        }
    }

    // 循环缩放提示动画
    private void startPulseAnimation(View view) {
        // The view is shown, raised above its siblings and pulsed between 1.0 and 1.15 scale every
        // 500 ms with no end.
        view.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.15f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.15f, 1.0f);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        set.setDuration(500);
        set.setInterpolator(new DecelerateInterpolator());
        set.play(scaleX).with(scaleY);
        view.bringToFront();
        set.start();
    }

    private void hideView(View v) {
        // Views that are not visible are left as they are. Visible ones have their view animation
        // cleared and are removed from layout.
        if (v.getVisibility() == View.VISIBLE) {
            v.clearAnimation();
            v.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPageName() {
        // Page name this fragment reports to BaseFragment.
        return "p_dp_video";
    }

    @Override
    public void refreshRedPot() {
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

    @Override
    public void updateAccountInfo() {
        refreshTitleView();
    }

    @Override
    public void addMoneyListener() {
    }

    @Override
    public void setTitleDesc() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown order: release the feed widget, stop the gold cycle timer, drop every delayed
        // step on the handler, then detach from AccountManager and EventBus so no callback reaches
        // this fragment afterward.
        if (drawWidget != null) {
            drawWidget.destroy();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Removing all callbacks also cancels delayed dialogs and flights that have not run yet,
        // such as the withdraw guide.
        handler.removeCallbacksAndMessages(null);
        AccountManager.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
    }
}
