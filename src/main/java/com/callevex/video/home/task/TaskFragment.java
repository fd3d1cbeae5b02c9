/*
 * Shows a task tab that fetches the task list and a daily reward counter from the server and fills
 * a non-scrolling list, a progress bar and a countdown label. Loading runs only while the fragment
 * is visible and online. A failed request, a parse failure or going offline switches to a retry
 * page. Rewards are claimed on two paths: a per-task dialog that ends in reportVideoReward, and a
 * header button that plays a rewarded video and ends in reportTaskReward. Both post to the same
 * reward endpoint, add to the AccountManager balances, fly icons to the header and reload the
 * list. The text of rewardTimeText doubles as the cooldown flag for the header button.
 */
package com.callevex.video.home.task;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.baseutils.AesUtils;
import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.lannevel.box.fragment.BaseFragment;
import com.lannevel.box.message.TaskMessageEvent;
import com.callevex.video.home.task.entity.TaskEntity;

import com.gyf.immersionbar.ImmersionBar;
import app.util.AccountManager;
import app.util.HttpCallback;
import app.util.Tracker;
import app.util.AppConfig;
import app.util.DialogManager;
import app.util.ClickThrottle;
import app.util.ToastUtils2;
import app.util.TimeFormatter;
import app.util.AdManager2;
import app.util.DualMediaPlayer;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.util.AppContextHolder;
import app.util.Logger;
import app.util.NetworkUtils3;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Fragment whose views are bound once in onCreateView. Visibility, resume and reward results all
 * trigger loadTaskList again.
 */
public class TaskFragment extends BaseFragment {
    private View rootView;
    private RecyclerView taskRecycler;
    private PassTaskAdapter adapter;
    /**
     * This same list instance is handed to the adapter. Responses clear and refill it in place
     * rather than replacing it, so the adapter keeps seeing the current items.
     */
    private List<TaskEntity.DataBean.TaskListBean> taskList;
    /**
     * An empty text here means no cooldown, and the header button checks exactly that. Any
     * countdown text blocks the button until a timer finish or a fresh load clears it.
     */
    private TextView rewardTimeText; //距离金币恢复的时间
    private TextView taskButtonText; //任务按钮文本
    private TextView coinCountText; //今日剩余次数
    private ProgressBar progressBar; //提示进度条
    private TextView finishText; //任务全部完成的提示
    private LinearLayout emptyLayout; //网络缺省页
    /**
     * Holds only the most recently started timer. Hiding the fragment cancels it, but the label
     * keeps its last text until the next load resets it.
     */
    private CountDownTimer countDownTimer;

    private RelativeLayout coinLayout; //金币总布局
    private RelativeLayout titleLeft, titleRight;
    private RelativeLayout cashAnimLayer, goldAnimLayer; //飞动动画
    private ImageView cashIcon,goldImage; //图标
    private ImageView cashIconSecond,goldIconSecond;
    private ImageView cashImage, coinImage; //金币掉落位置


    private LinearLayout rewardToast; //提示动画
    private TextView cashToastText, goldToastText; //提示文本
    private RelativeLayout cashToast,goldToast;
    private TextView cashToastText2, goldToastText2; //提示文本2

    /**
     * Not assigned in this class, so the adapter is built with this field's current value and
     * later receives the server value through setUserAttr.
     */
    private TaskEntity.DataBean.UserAttrBean userAttr;

    /**
     * dataLoaded comes from the base class. A load also needs rootView, so a visibility change
     * before onCreateView only records the hint. Becoming visible closes every open dialog;
     * becoming hidden stops the cooldown timer.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !dataLoaded && rootView != null) {
            applyStatusBarStyle();
            loadTaskList();
        }
        if (isVisibleToUser){
            DialogManager.dismissAllDialogs();
        }
        if (!isVisibleToUser){
            if (countDownTimer!=null){
                countDownTimer.cancel();
            }
        }
    }

    /**
     * EventBus registration here is paired with unregistration in onDestroyView, so each view
     * lifetime registers exactly once.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_no_day_task, container, false);

        initViews();
        registerEventBus();
        return rootView;
    }

    private void initViews() {
        finishText = rootView.findViewById(R.id.tv_finish);
        coinLayout = rootView.findViewById(R.id.rl_coin);
        titleLeft = rootView.findViewById(R.id.title_left);
        titleRight = rootView.findViewById(R.id.title_right);

        emptyLayout = rootView.findViewById(R.id.layout_net_empty);
        taskRecycler = rootView.findViewById(R.id.recycler_task);
        taskRecycler.setFocusable(false);
        progressBar = rootView.findViewById(R.id.task_progress);
        coinCountText = rootView.findViewById(R.id.tv_coin_count);
        taskButtonText = rootView.findViewById(R.id.ib_task_btn);
        rewardTimeText = rootView.findViewById(R.id.tv_reward_time);
        taskList = new ArrayList<>();
        adapter = new PassTaskAdapter(getActivity(), taskList,userAttr);
        // Per-task clicks open a reward dialog, and both of its outcomes report back to the server
        // with the task id.
        adapter.setOnTaskClickListener(new PassTaskAdapter.OnTaskClickListener() {
            @Override
            public void onTaskClick(View view, TaskEntity.DataBean.TaskListBean task) {
                // Rapid repeat taps are dropped before any dialog opens.
                if (ClickThrottle.checkRepeat()) {
                    return;
                }
                // Picks a coin count in the inclusive range min..max. For example, min 10 and max
                // 50 gives nextInt(41) + 10, which is 10 to 50. This needs goldCoinMax >=
                // goldCoinMin, otherwise nextInt throws IllegalArgumentException.
                int coinNumber = new Random().nextInt(AppConfig.goldCoinMax - AppConfig.goldCoinMin + 1) + AppConfig.goldCoinMin;
                // A completed video reports is_video true with the ad details. A skip reports
                // is_video false with empty ad fields, so both paths still claim the task reward.
                DialogManager.showRoundVideoDialog(getActivity(), "task", false, task.getVideo_reward().getCash(), coinNumber, task.getReward().getCash().doubleValue(), new DialogManager.RoundRewardListener() {
                    @Override
                    public void onRewardResult(String cpm, String adId, String adSource, boolean ad_close, boolean is_app) {
                        reportVideoReward(true, cpm, adId, adSource, ad_close, is_app, task.getTask_id());
                    }

                    @Override
                    public void onRewardSkipped() {
                        reportVideoReward(false, "", "", "", false, false, task.getTask_id());
                    }
                });
            }
        });
        // 3.设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            // The list never scrolls vertically on its own; all rows are laid out at full height.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        taskRecycler.setLayoutManager(layoutManager);

        // 4.为RecyclerView设置适配器
        taskRecycler.setAdapter(adapter);

        // Starts with no cooldown, so the header button works until a load reports one.
        rewardTimeText.setText("");
        // The header button is throttled per view id, separately from the task-row throttle.
        taskButtonText.setOnClickListener(v -> {
            if (ClickThrottle.checkRepeat(v.getId())) {
                return;
            }
            // Taps while a countdown is showing are ignored silently.
            if (rewardTimeText.getText().toString().equals("")) {
                AdManager2.getInstance().showRewardVideo(new AdManager2.RewardCallback() {
                    @Override
                    public void onRewardShow(String adId) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("dialogType", "task");
                        Tracker.reportEvent("b_show_video", params);
                    }

                    @Override
                    public void onRewardComplete(String adId) {
                    }

                    // Only a video watched to the reward point claims the reward. Closing early
                    // just shows a toast, and nothing is sent to the server.
                    @Override
                    public void onRewardClose(String slotId, boolean is_reward, String cpm, String adId, String source, boolean ad_close, boolean is_app) {
                        if (!is_reward) {
                            ToastUtils2.show(BaseApplication.getHostContext(), "跳过视频,获取奖励失败", Toast.LENGTH_LONG);
                        } else {
                            reportTaskReward(cpm, adId, source, ad_close, is_app);
                        }
                    }

                    @Override
                    public void onRewardFailed(String adId) {
                    }
                }, AdManager2.getNormalSlotId(), null, "看视频得元宝，立即提现");
            }
        });

        rewardToast = rootView.findViewById(R.id.reward_toast);
        cashToastText = rootView.findViewById(R.id.tv_toast_cash);
        goldToastText = rootView.findViewById(R.id.tv_toast_gold);


        cashToast=rootView.findViewById(R.id.reward_cash_toast);
        cashToastText2=rootView.findViewById(R.id.tv_toast_cash2);
        goldToast=rootView.findViewById(R.id.reward_gold_toast);
        goldToastText2=rootView.findViewById(R.id.tv_toast_gold2);

        cashAnimLayer = rootView.findViewById(R.id.rl_cash_anim);
        goldAnimLayer = rootView.findViewById(R.id.rl_gold_anim);
        cashImage = rootView.findViewById(R.id.cash_img);
        coinImage = rootView.findViewById(R.id.coin_img);
        cashIcon = rootView.findViewById(R.id.iv_cash);
        goldImage = rootView.findViewById(R.id.iv_gold);
        cashIconSecond=rootView.findViewById(R.id.iv_cash_icon2);
        goldIconSecond=rootView.findViewById(R.id.iv_gold_icon2);
    }


    /**
     * The false branch does not touch finishText; handleTaskList sets it afterwards from the list
     * size. The retry page reloads the list and also refreshes the account info.
     */
    private void showEmptyState(boolean isEmpty) {
        if (isEmpty) {
            coinLayout.setVisibility(View.GONE);
            finishText.setVisibility(View.GONE);
            taskRecycler.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setOnClickListener(v -> {
                loadTaskList();
                AccountManager.getInstance().refreshUserInfo();
            });
        } else {
            coinLayout.setVisibility(View.VISIBLE);
            taskRecycler.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The event is delivered on the main thread, but the switch has no cases, so every message
     * code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaskMessageEvent taskEvent) {
        switch (taskEvent.messageCode) {
        }
    }


    /**
     * Reloads on every resume. loadTaskList itself returns early when the fragment is not the
     * visible page.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadTaskList();
        applyStatusBarStyle();
    }

    /**
     * Guards run in order: an invisible fragment does nothing, and an offline device shows the
     * retry page without sending a request.
     */
    private void loadTaskList() {
        if (!getUserVisibleHint()) {
            return;
        }
        if (!NetworkUtils3.isConnected(getActivity())) {
            showEmptyState(true);
            return;
        }
        RetrofitHttpManager
                .post("http://api.example/task/get_list")
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // The callback payload is cast to String, so a non-string payload throws
                        // ClassCastException here.
                        handleTaskList((String)data);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showEmptyState(true);
                    }

                    // Passes the raw response to the base callback before parsing it. Any
                    // exception inside the try, including missing data fields, falls through to
                    // the retry page.
                    public void handleTaskList(String response) {
                        super.onSuccess(response);
                        Logger.log("task", "task list=" + response);
                        try{
                        JSONObject jsonObject = new JSONObject(response);
                        // The normal layout is restored once the body parses as JSON, even when
                        // the code turns out not to be 1.
                        showEmptyState(false);
                        if (jsonObject.optInt("code") == 1) {
                            TaskEntity taskEntity = GsonUtils.getGson().fromJson(response, TaskEntity.class);
                            TaskEntity.DataBean.SsInfoBean ssInfo=taskEntity.getData().getSs_info();
                            // Clearing and refilling in place keeps the adapter's reference valid
                            // before notifyDataSetChanged.
                            taskList.clear();
                            taskList.addAll(taskEntity.getData().getTask_list());
                            adapter.setUserAttr(taskEntity.getData().getUser_attr());
                            adapter.notifyDataSetChanged();


                            // The bar shows remaining claims out of a fixed 20. With 5 remaining
                            // the bar is at 5/20 and the label reads 今日剩余5次.
                            progressBar.setMax(20);
                            progressBar.setProgress(ssInfo.getCan_reward_count());
                            coinCountText.setText("今日剩余" + (ssInfo.getCan_reward_count()) + "次");
                            // Resets the cooldown flag first, so the header button is enabled
                            // unless one of the two cooldowns below applies.
                            rewardTimeText.setText("");
                            // There are two cooldowns. No claims left waits until 23:59:59 of the
                            // server day. Otherwise, a claim less than 60 s ago waits out the rest
                            // of that minute. When both hold, the zero-count branch wins.
                            if (ssInfo.getCan_reward_count()==0||ssInfo.getTs() - ssInfo.getLast_ts()<60){
                                if (ssInfo.getCan_reward_count()==0){
                                    // Server ts is in seconds, so it is scaled to milliseconds
                                    // before finding that day's 23:59:59. The day boundary comes
                                    // from the device time zone.
                                    long millisAt = getTimeMillisAt(ssInfo.getTs()*1000L, 23, 59, 59);
                                    startCountDown(millisAt - ssInfo.getTs()*1000L);
                                }else{
                                    // Remaining wait is the last claim plus 60 s minus now. For
                                    // example, last_ts 970 and ts 1000 give (970 + 60 - 1000) *
                                    // 1000 = 30000 ms.
                                    startCountDown((ssInfo.getLast_ts()+60-ssInfo.getTs())*1000L);
                                }
                            }

                            // The completion hint appears only when the server returns no tasks.
                            if (taskList.size()>0){
                                finishText.setVisibility(View.GONE);
                            }else{
                                finishText.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // For a non-success code the server message is shown if present. The
                            // list and counters keep their previous values.
                            String message = jsonObject.optString("message");
                            if (!TextUtils.isEmpty(message))
                                Toast.makeText(AppContextHolder.getContext(), message, Toast.LENGTH_LONG).show();
                        }
                        } catch (Exception e) {
                            showEmptyState(true);
                        }
                    }
                });
    }


    /**
     * Ticks once per second and shows the whole seconds left plus 后恢复. Finishing clears the label,
     * which is what re-enables the header button. The new timer replaces the field so the
     * visibility hook can cancel it.
     */
    public void startCountDown(long mss) {
        countDownTimer = new CountDownTimer(mss, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                rewardTimeText.setText(TimeFormatter.formatDuration(millisUntilFinished / 1000) + "后恢复");
            }

            @Override
            public void onFinish() {
                rewardTimeText.setText("");
                if (countDownTimer!=null){
                    countDownTimer.cancel();
                }
            }
        }.start();
    }

    /**
     * Applies dark status bar text only when this fragment is the visible page, so a hidden
     * instance leaves the bar alone.
     */
    @Override
    public void applyStatusBarStyle() {
        if (getUserVisibleHint())
            ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .init();
    }


    /**
     * Claims a task reward. Offline calls return silently with nothing queued. Ad fields are sent
     * only when a video was watched; the task id and type task are sent on both paths.
     */
    public void reportVideoReward(boolean is_video, String cpm, String adId, String source, boolean ad_close, boolean is_app, String task_id) {
        if (!NetworkUtils3.isConnected(getActivity())) return;
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("is_video", is_video);
        if (is_video) {
            dataMap.put("cpm", cpm);
            dataMap.put("ad_id", adId);
            dataMap.put("ad_source", source);
            dataMap.put("ad_close", ad_close);
            dataMap.put("is_app", is_app);
        }
        dataMap.put("id", task_id);
        dataMap.put("type", "task");
        // The map is serialised to JSON and AES-encrypted only when encryption is enabled in
        // AppConfig, then sent as the business_data form field.
        String businessData = AppConfig.encryptEnabled ? AesUtils.encrypt(new Gson().toJson(dataMap)) : new Gson().toJson(dataMap);
        RetrofitHttpManager
                .post("http://api.example/game/public_reward")
                .params("business_data", businessData)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(Object data) {
                    handleRewardResponse((String)data);
                    }

                    public void handleRewardResponse(String response) {
                        super.onSuccess(response);
                        Logger.log("round", "getReward=" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Success is tracked with type 1 for a watched video and 0 for a skip,
                            // keyed by task id.
                            if (jsonObject.optInt("code") == 1) {

                                HashMap<String, String> record = new HashMap<>();
                                record.put("id", task_id);
                                if (is_video){
                                    record.put("type", "1");
                                }else{
                                    record.put("type", "0");
                                }
                                Tracker.reportEvent("u_get_task_reward", record);

                                // A response without a data object throws here, and the empty
                                // catch swallows it, so balances, animation and reload are all
                                // skipped.
                                JSONObject data = jsonObject.optJSONObject("data");
                                double cash = data.optDouble("cash");
                                long gold_coin = data.optLong("gold_coin");
                                AccountManager accountManager = AccountManager.getInstance();
                                accountManager.addCashBalance(cash);
                                accountManager.addGoldCoinBalance(gold_coin);
                                DualMediaPlayer.getInstance().playRawResource(getContext(), R.raw.get_reward);
                                // Picks the animation from which amounts are non-zero. With both
                                // non-zero the combined toast runs. If cash is zero, the gold-only
                                // toast runs, and this also covers both being zero, which shows +0
                                // gold. Otherwise the cash-only toast runs.
                                if (cash!=0&&gold_coin!=0) {
                                    playRewardAnimation(0);
                                    // Cash is displayed scaled by 10000 and truncated toward zero.
                                    // For example, 0.05 shows +500 and 0.00015 shows +1.
                                    cashToastText.setText("+" + (new Double(cash * 10000).intValue()));
                                    goldToastText.setText("+" + gold_coin);
                                    showRewardToast(0, rewardToast);
                                } else if (cash == 0) {
                                    playRewardAnimation(2);
                                    goldToastText2.setText("+" + gold_coin);
                                    showRewardToast(2, goldToast);
                                } else if (gold_coin == 0) {
                                    playRewardAnimation(1);
                                    cashToastText2.setText("+" + (new Double(cash * 10000).intValue()));
                                    showRewardToast(1, cashToast);
                                }
                                // Reloads so the list, counter and cooldown reflect the claim just
                                // made.
                                loadTaskList();
                            } else {
                                String message = jsonObject.optString("message");
                                if (!TextUtils.isEmpty(message))
                                    Toast.makeText(AppContextHolder.getContext(), message, Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                        }
                    }

                    // Network and API errors are ignored, with no message and no reload.
                    @Override
                    public void onError(ApiException e) {

                    
                    }


                });
    }


    /**
     * 播放奖励飞跃动画 0.现金和金币 1.现金 2.金币
     */
    private void playRewardAnimation(int index) {
        // Indices other than 0, 1 and 2 add no icons, so the later flight finds empty layers.
        if (index == 0) {
            showCashFlyIcons(cashIcon);
            showGoldFlyIcons(goldImage);
        } else if (index == 1) {
            showCashFlyIcons(cashIconSecond);
        } else if (index == 2) {
            showGoldFlyIcons(goldIconSecond);
        }
    }


    // 循环添加ImageView到指定位置
    private void showCashFlyIcons(ImageView startView) {
        cashAnimLayer.removeAllViews();
        int[] location = new int[2];
        startView.getLocationOnScreen(location);
        for (int i = 0; i < 10; i++) {
            ImageView cloneView = new ImageView(getActivity());
            cloneView.setBackgroundResource(R.drawable.task_red_icon);
            cloneView.setX(location[0]);
            cloneView.setY(location[1]);
            cashAnimLayer.addView(cloneView);
        }
    }

    /**
     * Same as the cash version, using the gold drawable and the gold layer.
     */
    private void showGoldFlyIcons(ImageView startView) {
        goldAnimLayer.removeAllViews();
        int[] location = new int[2];
        startView.getLocationOnScreen(location);
        for (int i = 0; i < 10; i++) {
            ImageView cloneView = new ImageView(getActivity());
            cloneView.setBackgroundResource(R.drawable.task_gold_icon);
            cloneView.setX(location[0]);
            cloneView.setY(location[1]);
            goldAnimLayer.addView(cloneView);
        }
    }

    /**
     * Claims the header-button reward under type task_ss, always with ad details. Only gold_coin
     * is read from the response, and the gold-only toast always runs. A non-success code produces
     * no message, unlike reportVideoReward.
     */
    public void reportTaskReward(String cpm, String adId, String source, boolean ad_close, boolean is_app) {
        if (!NetworkUtils3.isConnected(getActivity())) return;
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("type", "task_ss");
        dataMap.put("cpm", cpm);
        dataMap.put("ad_id", adId);
        dataMap.put("ad_source", source);
        dataMap.put("ad_close", ad_close);
        dataMap.put("is_app", is_app);
        String businessData = AppConfig.encryptEnabled ? AesUtils.encrypt(new Gson().toJson(dataMap)) : new Gson().toJson(dataMap);
        RetrofitHttpManager
                .post("http://api.example/game/public_reward")
                .params("business_data", businessData)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(Object data) {
                    handleRewardResponse((String)data);
                    }

                    // The data object is read only on success. A missing one throws into the empty
                    // catch and skips the balance update and reload.
                    public void handleRewardResponse(String response) {
                            super.onSuccess(response);
                            Logger.log("round", "getReward=" + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.optInt("code") == 1) {
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    long gold_coin = data.optLong("gold_coin");
                                    AccountManager accountManager = AccountManager.getInstance();
                                    accountManager.addGoldCoinBalance(gold_coin);
                                    DualMediaPlayer.getInstance().playRawResource(getContext(), R.raw.get_reward);
                                    playRewardAnimation(2);
                                    goldToastText2.setText("+" + gold_coin);
                                    showRewardToast(2, goldToast);
                                    loadTaskList();
                                }
                            } catch (Exception e) {
                            }
                    }

                    // Failures are silent here as well.
                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }

    /**
     * Index 0 flies both layers, 1 the cash layer and 2 the gold layer. Then the given toast view
     * plays its scale-alpha animation. The toast is hidden 1500 ms after the animation ends.
     */
    public void showRewardToast(int index, View view) {
        if (index == 0) {
            cashAnimLayer.setVisibility(View.VISIBLE);
            goldAnimLayer.setVisibility(View.VISIBLE);
            flyIcons(cashAnimLayer,0);
            flyIcons(goldAnimLayer,1);
        } else if (index == 1) {
            cashAnimLayer.setVisibility(View.VISIBLE);
            flyIcons(cashAnimLayer,0);
        } else if (index == 2) {
            goldAnimLayer.setVisibility(View.VISIBLE);
            flyIcons(goldAnimLayer,1);
        }

        view.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_alpha_redview);
        view.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A no-argument Handler binds to the calling thread's looper, which is the main
                // thread for animation callbacks.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.GONE); // 隐藏View
                    }
                }, 1500);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }


    //金币掉落动画
    private void flyIcons(RelativeLayout layout,int index) {
        try {
            new CountDownTimer(2500, 120) {
                // The counter is fixed when the timer object is created, from the child count at
                // that moment.
                int i = layout.getChildCount() - 1;
                @Override
                public void onTick(long millisUntilFinished) {
                    if (i >= 0) {
                        ImageView itemView = (ImageView) layout.getChildAt(i);
                        flyIconToTarget(layout,itemView,index==0?cashImage:coinImage);
                        i--;
                    }
                }
                @Override
                public void onFinish() {
                    // The header pulse fires when the timer finishes, whether or not every icon
                    // has landed.
                    if (index==0&&titleLeft!=null){
                        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_coin);
                        titleLeft.startAnimation(animation);
                    }else if (index==1&&titleRight!=null){
                        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_coin);
                        titleRight.startAnimation(animation);
                    }
                }
            }.start();
        } catch (Exception e) {
        }
    }



    /**
     * 动画由始至终
     * 目标View
     */
    private void flyIconToTarget(RelativeLayout layout,ImageView view, ImageView target) {
        int[] startArray = getViewLocation(view);
        int[] endArray = getViewLocation(target);

        ObjectAnimator startX = ObjectAnimator.ofFloat(view, "translationX", startArray[0],endArray[0]);
        startX.setDuration(1200);
        ObjectAnimator startY = ObjectAnimator.ofFloat(view, "translationY", startArray[1],endArray[1]);
        startY.setDuration(1200);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(startX,startY);
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (layout!=null) {
                    layout.removeView(view);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * 获取控件 绝对位置
     */
    private int[] getViewLocation(View view) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        loc[0] = loc[0];
        loc[1] = loc[1];
        return loc;
    }

    /**
     * Keeps the calendar day of the timestamp in the device's default time zone and replaces the
     * hour, minute and second. Milliseconds carry over from the input. For example, 10:15:30.000
     * becomes 23:59:59.000 of the same day, 13 h 44 min 29 s later.
     */
    public static long getTimeMillisAt(long timestamp, int hour, int minute, int second) {
        // 将时间戳转换为 Date 对象
        Date date = new Date(timestamp);
        // 创建 Calendar 对象，并设置日期
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // 设置小时
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        // 设置分钟
        calendar.set(Calendar.MINUTE, minute);
        // 设置秒
        calendar.set(Calendar.SECOND, second);
        // 获取新的时间戳并返回
        return calendar.getTime().getTime();
    }

    /**
     * Fixed page identifier returned to the base class.
     */
    @Override
    public String getPageName() {
        return "p_task";
    }
}
