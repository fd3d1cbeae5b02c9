/*
 * Runs a vertical, one-page-at-a-time video feed with a reward overlay on top. The feed fetches a
 * list of short videos, shows it in a RecyclerView paged by ViewPagerLayoutManager, plays the
 * player found in child 0, and splices draw-feed ads into the same list once each ad renders. The
 * overlay is driven by the round timer view: when a round finishes, a blessing word and a cash
 * icon fly along Bezier curves into a four-slot word grid and the title coin, and counts go into
 * AccountManager. Visibility callbacks, onResume and onPause start and stop playback, the round
 * timer and the shared ActivityLifecycleManager pause state, and they fold elapsed time into
 * playStartTime/playTTime for play-time reports. EventBus messages bring video completion, guide
 * text and reward animations back into this fragment.
 */
package com.callevex.video.home.play;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jzvd.Jzvd;

import com.airbnb.lottie.LottieAnimationView;
import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.reflect.TypeToken;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.lannevel.box.base.baseloader.VSwipeRefreshLayout;
import com.lannevel.box.customview.NoNetFrameLayout;
import com.lannevel.box.fragment.BaseFragment;
import com.lannevel.box.message.BarrageMessageEvent;
import com.lannevel.box.message.LottieRedMessageEvent;
import com.lannevel.box.message.MessageEvent;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.callevex.video.customview.BarrageView2;
import com.callevex.video.customview.RoundView;
import com.callevex.video.customview.TitleView;
import com.callevex.video.home.card.CardActivity;
import com.callevex.video.home.play.adapter.AnswerVideoAdapter;
import com.callevex.video.home.play.adapter.WordAdapter;
import com.callevex.video.home.play.entity.BlessingEntity;
import com.callevex.video.home.play.entity.VideoEntity;
import com.callevex.video.home.play.entity.VideoItemEntity;
import com.callevex.video.home.play.entity.WordListEntry;
import com.callevex.video.home.play.itemholder.VideoItemHolder;
import com.callevex.video.home.play.viewpager.ViewPagerLayoutManager;
import com.callevex.video.home.video.bean.VideoAdEntity;

import app.util.AccountManager;
import app.util.ActivityLifecycleManager;
import app.util.AdManager2;
import app.util.AppConfig;
import app.util.AppContextHolder;
import app.util.BezierUtils;
import app.util.ClickThrottle;
import app.util.DialogManager;
import app.util.DimenUtils2;
import app.util.DualMediaPlayer;
import org.greenrobot.eventbus.EventBus;
import app.util.EventCallback;
import app.util.EventPoster;
import app.util.GuideBuilder;
import app.util.GuideConfig;
import app.util.GuideController;
import app.util.GuideViewBuilder;
import app.util.GuideViewCallback;
import app.util.HttpCallback;
import com.gyf.immersionbar.ImmersionBar;
import app.util.Logger;
import app.util.NetworkUtils3;
import app.util.ScreenUtils;
import app.util.SpUtils;
import org.greenrobot.eventbus.Subscribe;
import app.util.TimeFormatter;
import app.util.TimeSource;
import app.util.ToastUtils2;
import app.util.Tracker;
import app.util.VideoPreloader;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnClickListener so one onClick switch serves every tappable overlay view. Implements
 * AccountListener so account callbacks such as accountStateChange, updateAccountInfo and
 * refreshCardValue reach it; the listener is added in onCreateView and removed in onDestroyView.
 */
public class FastPlayVideoWordFragment extends BaseFragment implements View.OnClickListener, AccountManager.AccountListener {
    /**
     * Registered in onResume and unregistered in onPause, so it only listens while the fragment is
     * resumed. It only pauses the shared lifecycle state; resuming is left to onResume and to the
     * blessing dialog's dismiss handler.
     */
    BroadcastReceiver netChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    //getActiveNetworkInfo()是一个需要ACCESS_NETWORK_STATE的权限
                    //代表了设备当前默认的网络连接
                    NetworkInfo networkInfo = ((ConnectivityManager) getContext()
                            .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                    // A null active network means the device has no default connection at all;
                    // either that or an unavailable network counts as offline.
                    if (networkInfo == null || !networkInfo.isAvailable()){
                        ActivityLifecycleManager.getInstance().pause();//网络变化发生暂停
                    }
                }

            } catch (Exception e) {
                // getContext() returns null once the fragment is detached, so a broadcast arriving
                // late lands here instead of crashing.
                Logger.e("FastPlayVideoFragment","netReceiver error:"+e.getMessage());
            }
        }
    };
    private View mRootView;
    private RecyclerView mVideoRecyclerview;
    private ViewPagerLayoutManager mLayoutManager;
    private AnswerVideoAdapter mVideoAdapter;
    private NoNetFrameLayout mNetErrorLayout;
    /**
     * Backing list of the feed adapter; the same instance is passed to AnswerVideoAdapter in
     * findViews, so every add, insert or clear here must be followed by a notify call. Ad items
     * are inserted into it by DrawAdLoadListener.
     */
    private List<VideoItemEntity> mVideoList;
    /**
     * Holds only the most recent page from the server; it is cleared on each response and then
     * appended to mVideoList.
     */
    private List<VideoItemEntity> mNetVideoList;
    private VSwipeRefreshLayout mSwipeRefresh;
    private boolean isSoundPlaying = false;
    /**
     * True while a list request is in flight; blocks new loads and makes the recycler swallow
     * touches. Cleared only through setLoading(false).
     */
    private boolean refreshing;
    /**
     * Set false after the first successful load, which reports b_start_play for the first video
     * because no page-select callback fires for it.
     */
    private boolean first = true;
    /**
     * Adapter position of the last settled page, -1 before any. It is updated at the end of
     * onStateChanged, so code earlier in that callback still sees the previous page.
     */
    private int positionSelector = -1;
    /**
     * Position for which startPlayTime was last reset; settling again on the same position keeps
     * the old start time.
     */
    private int last_first_pos = 0;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    int page_int = 0;
    /**
     * Index in mVideoList where the latest page begins; DrawAdLoadListener adds its offsets to
     * this. For example, a load-more into a 20-item list sets it to 20.
     */
    private int adPos = 0;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Player last started by playVideoAt, or found lazily by the completion handler; read for its
     * duration when counting a finished video.
     */
    private VideoPlayer videoPlayer;
    private VideoItemHolder holder;
    /**
     * Ads from the latest draw-ad load. They are resumed in onResume and destroyed in
     * onDestroyView, after which the field is null.
     */
    private List<UnionDrawVideoAd> list = new ArrayList<>();
    private RelativeLayout title_left;
    private RelativeLayout title_right;
    private RoundView roundView;
    private TextView tv_guide_tip;
    private LinearLayout layout_net_empty;
    private TitleView titleView;
    //倒计时器
    private CountDownTimer countDownTimer;
    private RelativeLayout rl_gold;
    private TextView tv_gold_time;
    /**
     * Milliseconds left on the gold entry's display countdown, refreshed once per tick and handed
     * to the gold video dialog.
     */
    private long mainSsOffset = 0;
    /**
     * Milliseconds of play already banked before playStartTime; the total for a page is playTTime
     * plus (now - playStartTime).
     */
    private long playTTime = 0;//播放时长
    private long playStartTime = 0;
    private TextView tv_word, tv_word_lv, tv_word_cash, tv_word_cash_anim;
    private Random random = new Random();
    /**
     * One entry per blessing character, rebuilt by refreshWordList and shared with WordAdapter,
     * which receives this same list instance.
     */
    private List<WordListEntry> wordList = new ArrayList<>();
    /**
     * One-based slot of the word most recently drawn or awarded; slot view clickIndex - 1 in the
     * word grid is its target.
     */
    private int clickIndex = 0;
    private RecyclerView word_Recycler;
    private WordAdapter wordAdapter;
    private TextView toastWord;
    private AccountManager userInfoManager;
    private TextView toast_cash, toast_gold, toast_cash2, toast_gold2;
    private ImageView iv_cash, iv_gold, iv_cash2, iv_gold2;
    private ImageView iv_toast_word;
    private GuideController wordAnimGuide, withdrawGuide;
    private ImageView wordGuide, wordGuide2;
    private ImageView left_coin, right_coin;
    private LinearLayout reward_toast;
    private RelativeLayout reward_cash_toast;
    private RelativeLayout reward_gold_toast, toast_word_gold;
    private RelativeLayout rl_anim, rl_gold_anim, rl_word, scroll_anim_layout;
    private LottieAnimationView lottie_gold, lottie_scroll_anim;
    private boolean isSubmit = false;
    /**
     * Time the current page was first selected; a completion event counts only once at least one
     * video duration has passed since then.
     */
    private long startPlayTime = 0;
    /**
     * One-based blessing id from the latest word reward event; it picks both the character and the
     * slot that text views fly to.
     */
    private int blessingWordId = 0;
    /**
     * Set false when the user taps the flying word and true again when that word lands in its
     * slot; while false, the end of the Bezier flight skips the bounce hint.
     */
    private boolean showWordFly = true;
    /**
     * While true, refreshWordList flags the entry at clickIndex; the animation code sets it just
     * around rebuilds.
     */
    private boolean wordFlying = false;
    private GuideController wordReceiveGuide;

    /**
     * Taken from the guide flag at creation; the first counted video completion shows the lucky
     * tip once and clears it.
     */
    private boolean showLuckyTask;
    /**
     * Taken from the guide flag at creation; the first tap on the flying word reports an event
     * once.
     */
    private boolean firstWordClick;
    /**
     * 弹幕开关图标
     */
    private ImageView check_box_icon;
    /**
     * 弹幕
     */
    private BarrageView2 bv_barrageview;
    /**
     * Set by the swipe-refresh gesture and forwarded to the adapter once in appendVideoList, then
     * cleared.
     */
    private boolean isPull;

    /**
     * Called when the pager shows or hides this page, possibly before the view exists; that is why
     * roundView and others are null-checked here. The static autoStartEnabled flag is shared by
     * every VideoPlayer instance.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.d("FastPlayVideoFragment", "setUserVisibleHint isVisible " + isVisibleToUser);
        VideoPlayer.autoStartEnabled = isVisibleToUser;

        if (isVisibleToUser && !mIsHidden) {
            initImmersionBar();
            refreshTitle();
        }

        // On show, the play-time clock restarts. On hide, the elapsed time is banked, the round
        // timer stops, the shared state pauses and all dialogs close.
        if (isVisibleToUser) {
            playStartTime = System.currentTimeMillis();
            if (roundView != null) {
                roundView.resumeCountDown();
            }
        } else {
            ActivityLifecycleManager.getInstance().pause();
            playTTime += (System.currentTimeMillis() - playStartTime);
            if (roundView != null) {
                roundView.cancelTimer();
            }

            DialogManager.dismissAllDialogs();
        }

        // firstResume stays true until the first onResume, so any time banked before then is
        // discarded.
        if (firstResume) {
            playTTime = 0;
        }

        if (roundView != null) {
            roundView.setRoundVisible(isVisibleToUser);
        }

        // The first time the page becomes visible, child 0 is started. onResume also sets
        // hasAutoPlayed, so only one of the two starts the first video through this path.
        if (!hasAutoPlayed && isVisibleToUser) {
            hasAutoPlayed = true;
            playVideoAt(0);
        }


        // Passes the visibility as the resume flag: visible resumes the current Jzvd player and
        // hidden pauses it. This covers pages that were already started.
        toggleVideoPlayback(0, isVisibleToUser);
    }

    private void refreshTitle() {
        if (titleView != null) {
            titleView.refreshCoinText();
        }
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The call order matters. initViews needs userInfoManager. findViews creates the list,
        // adapter and layout manager that initListeners and loadVideoList use. The account and
        // EventBus registrations come after the views exist because their callbacks touch them.
        mRootView = inflater.inflate(R.layout.fragment_fast_play_video_word, container, false);
        // onDestroyView sets list to null, so a re-created view needs a fresh list before
        // DrawAdLoadListener can fill it.
        if (list == null) {
            list = new ArrayList<>();
        }
        userInfoManager = AccountManager.getInstance();
        initViews();
        findViews();
        initListeners();
        loadVideoList(false);
        AccountManager.getInstance().addListener(this);
        showInitDialog();
        // The guard prevents a second registration when the view is re-created on the same
        // fragment instance, because EventBus rejects registering a subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        updateAccountInfo();
        Logger.d("setUserVisibleHint", ">>onCreateView ");
        AdManager2.preloadDrawAd(getContext());
        playStartTime = System.currentTimeMillis();

        // Both one-shot flags copy the guide state now, because startWordFlyAnim clears the guide
        // flag later.
        showLuckyTask = userInfoManager.isGuide();

        firstWordClick = userInfoManager.isGuide();
        return mRootView;
    }


    /**
     * Fetches draw ads five seconds after a list load. The runnable is posted on mainHandler, so
     * onDestroy's removeCallbacksAndMessages cancels a pending fetch. The listener only holds a
     * weak reference to this fragment.
     */
    private void loadDrawAd() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && !getActivity().isDestroyed()) {
                    DrawAdLoadListener listener = new DrawAdLoadListener(FastPlayVideoWordFragment.this);
                    AdManager2.fetchDrawFeedAd(listener, getContext());
                }
            }
        }, 5 * 1000);

    }

    /**
     * 设置事件
     */
    private void initListeners() {

        // The retry button on the error layout performs a full reload, not a load-more.
        mNetErrorLayout.setRefreshListener(new NoNetFrameLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                loadVideoList(false);
            }
        });
        /**
         * 干预下拉刷新。
         */
        mVideoRecyclerview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch while a load is in flight stops the user from paging
                // through a list that is about to be cleared.
                if (refreshing) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Stored in a field and handed to the layout manager below; onStateChanged is where the
        // feed reacts to a settled page.
        pageSelectListener = new EventCallback() {
            @Override
            public void onResultChanged(boolean isBottom, int position) {

                Log.e("FastPlayVideoFragment", " 释放位置:" + position + " 下一页:" + isBottom
                        + " mCurrentSelectedPosition " + positionSelector);

                if (mVideoList != null && mVideoList.size() != 0 && position >= mVideoList.size()) {


                }

            }

            /**
             * Item滑动结果回调。
             *
             * @param position 选中的位置
             * @param bottom   是否是滑动到底部
             */
            @Override
            public void onStateChanged(int position, boolean bottom) {
                // Runs each time paging settles, even on the same position. Tracking and
                // play-switch reports therefore happen before the same-position check, while
                // playback, preloading and load-more only run for a new position.
                Logger.e("FastPlayVideoFragment", " 选中位置:" + position + "  是否是滑动到底部:" + bottom
                        + " isSubmit " + isSubmit);

                Logger.e("FastPlayVideoFragment", " 是否选择当前位置:" + (positionSelector == position));
                HashMap<String, String> params = new HashMap<>();
                params.put("position", position + "");
                params.put("isBottom", bottom + "");
                params.put("mCurrentSelectedPosition", positionSelector + "");

                Tracker.reportEvent("b_page_select", params);
                //曝光数据上报
                reportPlaySwitch(position);
                if (positionSelector == position) {
                    return;
                }
                if (mVideoList == null || mVideoList.size() == 0) return;
                int current_page;
                // Only a downward move preloads, and it targets the item two past the new page.
                // For example, settling on position 3 preloads index 5 if the list holds at least
                // 6 items.
                if (position > positionSelector) {
                    current_page = position + 1;
                    if (mVideoList != null) {
                        int preDown_page = current_page + 1;
                        if (preDown_page < mVideoList.size()) {
                            if (mVideoList.get(preDown_page).videoEntity != null) {
                                VideoPreloader.getInstance().preload(BaseApplication.getProxy().getProxyUrl(mVideoList.get(preDown_page).videoEntity.getPlay_url()));
                            }
                        }
                    }
                }

                // Completion events are counted per page, so the count restarts at zero here.
                completeCount = 0;
                // last_first_pos starts at 0, so settling on position 0 first does not reset
                // startPlayTime; its value from field initialisation (0) is then used.
                if (last_first_pos == -1 || last_first_pos != position) {
                    last_first_pos = position;
                    isSubmit = false;
                    startPlayTime = System.currentTimeMillis();
                }

                // reportPlaySwitch has already reported and restarted the clock, so the banked
                // time is dropped for the new page.
                playTTime = 0;
                // positionSelector still holds the previous page here, so the page being left is
                // rebound.
                mVideoAdapter.notifyItemChanged(positionSelector);

                // Plays RecyclerView child 0 rather than the view at the adapter position, relying
                // on the pager layout keeping the settled page as the first attached child.
                if (mVideoList.get(position).type == VideoAdEntity.SHORT_VIDEO_TYPE) {
                    playVideoAt(0);

                } else if (mVideoList.get(position).type == VideoAdEntity.SHORT_VIDEO_AD_TYPE) {
                    // An ad page stops every Jzvd player before its own ad renders, so feed audio
                    // does not overlap the ad.
                    Jzvd.releaseAllVideos();
                    if (mVideoList.get(position).ads != null) {
                        mVideoList.get(position).ads.render();
                    }
                }
                // checkLoadMore may already start a load-more; the bottom flag path below then
                // sees isLoadingMore set and does not start a second one.
                checkLoadMore();
                if (bottom && !isLoadingMore) {
                    loadVideoList(true);
                }
                // Updated last so the play-time report and rebind above refer to the page being
                // left.
                positionSelector = position;


            }

            @Override
            public void onReset() {

            }
        };

        // mLayoutManager reports settles through this listener; without it nothing plays after the
        // first page.
        mLayoutManager.setOnViewPagerListener(pageSelectListener);
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down is a full reload; isPull makes the adapter force play once the new
                // list arrives.
                isPull = true;
                loadVideoList(false);
            }
        });
    }

    /**
     * Reports how long the page being left played, then the start of the new one, then restarts
     * the clock. A positionSelector of -1 reads item 0, and items without a videoEntity, such as
     * ads, are skipped.
     */
    private void reportPlaySwitch(int position) {
        if (mVideoList.size() > positionSelector && mVideoList.get(positionSelector == -1 ? 0 : positionSelector).videoEntity != null) {
            //被释放的item 播放时长上报
            HashMap<String, String> params = new HashMap<>();
            params.put("videoId", mVideoList.get(positionSelector == -1 ? 0 : positionSelector).videoEntity.getVid());
            // For example, with playTTime 4000 and playStartTime set 6000 ms ago, the reported
            // playtime is 10000.
            params.put("playtime", (System.currentTimeMillis() - playStartTime + playTTime) + "");
            Tracker.reportEvent("b_video_play_time", params);
        }

        if (mVideoList.size() > position && mVideoList.get(position).videoEntity != null) {
            //开始播放条目曝光
            HashMap<String, String> params1 = new HashMap<>();
            params1.put("videoId", mVideoList.get(position).videoEntity.getVid());
            Tracker.reportEvent("b_start_play", params1);
        }

        playTTime = 0;
        playStartTime = System.currentTimeMillis();
    }

    /**
     * 检查是否接近列表末尾，是则加载更多数据
     */
    private void checkLoadMore() {
        // Trigger rule: with 20 items, a last visible index of 17 or more starts a load.
        // isLoadMore, using a margin of five, is only logged.
        int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
        int totalItemCount = mLayoutManager.getItemCount();
        final boolean isLoadMore = lastVisibleItem >= totalItemCount - 5;
        Logger.d("bobge", "isLoadMore: " + isLoadMore + "isLoadingMore:" + isLoadingMore);
        int lastPagePosition = totalItemCount - 3;
        // isLoadingMore is set before the call. If loadVideoList then returns early because a load
        // is already running, the flag stays true until that load calls setLoading(false).
        if (lastVisibleItem >= lastPagePosition && !isLoadingMore) {
            isLoadingMore = true;
            Logger.d("bobge", "addOnScrollListener onLoadMore ");
            loadVideoList(true);
        }

    }

    private void findViews() {
        mSwipeRefresh = (VSwipeRefreshLayout) mRootView.findViewById(R.id.swipeRefresh);
        mVideoRecyclerview = (RecyclerView) mRootView.findViewById(R.id.video_answer_recyclerview);
        mNetErrorLayout = (NoNetFrameLayout) mRootView.findViewById(R.id.network_error_layout);
        // Creates the vertical pager layout, a new mVideoList shared with the adapter, and the
        // scratch list for server pages.
        mLayoutManager = new ViewPagerLayoutManager(getActivity(), OrientationHelper.VERTICAL);
        mVideoRecyclerview.setLayoutManager(mLayoutManager);
        mVideoList = new ArrayList<>();
        mNetVideoList = new ArrayList<>();
        mVideoAdapter = new AnswerVideoAdapter(getActivity(), mVideoList);
        mVideoAdapter.setCurrentPosition(0);
        mVideoRecyclerview.setAdapter(mVideoAdapter);
        mLayoutManager.scrollToPositionWithOffset(0, 0);
    }

    /**
     * Refresh and load-more hit the same endpoint; isLoadMore only changes whether the spinner
     * shows and how the response is merged. Offline, it shows the error layout and clears the
     * loading flags.
     */
    private void loadVideoList(final boolean isLoadMore) {
        if (refreshing) {
            return;
        }
        if (!checkNetwork()) {
            setLoading(false);
            return;
        }

        // Set before the request so overlapping calls, such as a page settle and a pull-down, are
        // dropped until setLoading(false) runs.
        refreshing = true;
        if (!isLoadMore) {
            mVideoAdapter.setCurrentPosition(0);
            mSwipeRefresh.setRefreshing(true);
        }

        // adPos is zeroed here and recomputed once the response is parsed.
        page_int = 0;
        adPos = 0;
        try {
            RetrofitHttpManager.post("http://video-api.example/game/video").execute(new SimpleCallBack() {
                @Override
                public void onSuccess(Object o) {
                    doSuccess((String) o);
                }

                @Override
                public void onError(ApiException e) {
                    // Request errors clear the loading flags and show the error view.
                    setLoading(false);
                    // A failed request leaves the current list in place and shows the error layout
                    // on top.
                    mNetErrorLayout.set404Visiable(true);
                }

                public void doSuccess(String response) {
                    handleVideoList(isLoadMore, response);
                }

            });
        } catch (Exception e) {
            // Covers failures thrown while building or starting the request, as opposed to errors
            // reported through onError.
            setLoading(false);
            Logger.e("bobge", "getSmallVideoList error:" + e.getMessage());
        }
    }

    private void handleVideoList(boolean isLoadMore, String response) {
        try {
            Logger.e("bobge", " doSuccess isLoadMore:" + isLoadMore);
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optInt("code");
            // Only a code of 1 is success; any other code clears loading and shows the error
            // layout.
            if (code == 1) {
                mNetErrorLayout.set404Visiable(false);
                // If the data object is missing, this line throws and the catch below ends the
                // load.
                JSONArray data = jsonObject.optJSONObject("data").optJSONArray("video_data");
                // An empty page ends the load with nothing added.
                if (data == null || data.length() == 0) {
                    setLoading(false);
                    return;
                }
                // A full reload clears the visible list here so load-more appends to what is
                // already shown.
                if (!isLoadMore) {
                    mVideoList.clear();
                }
                mNetVideoList.clear();
                Type TypeMap = new TypeToken<ArrayList<VideoEntity>>() {
                }.getType();
                // Gson maps the JSON array to VideoEntity objects, and each is wrapped as a
                // short-video item.
                List<VideoEntity> entities = GsonUtils.getGson().fromJson(data.toString(), TypeMap);

                // 1.原数据插入
                for (int i = 0; i < entities.size(); i++) {
                    VideoEntity entity = entities.get(i);
                    VideoItemEntity entity_item = new VideoItemEntity(entity, VideoItemEntity.SHORT_VIDEO_TYPE);
                    mNetVideoList.add(entity_item);
                }

                // Ads for this page are placed relative to where the page starts: at 0 after a
                // reload, or after the existing items for a load-more.
                adPos = isLoadMore ? mVideoList.size() : 0;

                // Items 1 and 2 are preloaded because item 0 starts playing straight away; fewer
                // than three items skips preloading.
                if (mNetVideoList.size() >= 3) {
                    //预加载第2、3个到缓存中
                    VideoPreloader.getInstance().preload(BaseApplication.getProxy().getProxyUrl(mNetVideoList.get(1).videoEntity.getPlay_url()));
                    VideoPreloader.getInstance().preload(BaseApplication.getProxy().getProxyUrl(mNetVideoList.get(2).videoEntity.getPlay_url()));
                }

                // The first load has no page-select callback for item 0, so its start is reported
                // here, once per fragment.
                if (first) {
                    first = false;
                    //首次播放时上报
                    HashMap<String, String> params = new HashMap<>();
                    params.put("videoId", mNetVideoList.get(0).videoEntity.getVid());
                    Tracker.reportEvent("b_start_play", params);

                }
                // Loading flags clear before the append, so a settle triggered by the data change
                // can start another load.
                setLoading(false);
                appendVideoList(isLoadMore);
                // Ads are fetched unless streamAdFlag equals "d"; even then they are fetched when
                // adVideoLimit is true.
                if (!AppConfig.streamAdFlag.equals("d") || AppConfig.adVideoLimit) {
                    loadDrawAd();
                }
            } else {
                setLoading(false);
                mNetErrorLayout.set404Visiable(true);
            }

        } catch (Exception e) {
            setLoading(false);
            Logger.e("bobge", "doSuccess error:" + e.getMessage());
        }
    }


    private boolean isLoadingMore = false;

    private EventCallback pageSelectListener;

    /**
     * Merges the scratch page into the adapter's list and redraws it; a full reload clears first.
     * Any exception is only logged.
     */
    private void appendVideoList(final boolean isLoadMore) {
        try {
            if (!isLoadMore) {
                mVideoList.clear();
            }
            // The force-play flag reaches the adapter only for the load that a pull-down started.
            if (isPull) {
                mVideoAdapter.setForcePlay(isPull);
                isPull = false;
            }
            mVideoList.addAll(mNetVideoList);
            mVideoRecyclerview.getAdapter().notifyDataSetChanged();
            Logger.e("bobge", "mVideoList.size:" + mVideoList.size());
        } catch (Exception e) {
            Logger.e("bobge", "handleDataList error:" + e.getMessage());
        }
    }

    /**
     * Ties both loading flags and the spinner to one value; DrawAdLoadListener also calls it when
     * ads arrive.
     */
    public void setLoading(boolean loading) {
        refreshing = loading;
        isLoadingMore = loading;
        mSwipeRefresh.setRefreshing(loading);
    }

    /**
     * Shows or hides the error layout to match the current connectivity.
     */
    private boolean checkNetwork() {
        if (!NetworkUtils3.isNetworkAvailable(getActivity())) {
            mNetErrorLayout.set404Visiable(true);
            return false;
        }

        mNetErrorLayout.set404Visiable(false);
        return true;
    }

    /**
     * Counts completion events for the current page; reset in onStateChanged.
     */
    private int completeCount;
    /**
     * The argument is a child index in the RecyclerView, not an adapter position. Every Jzvd
     * player is released first so only one plays. The method returns quietly when there is no
     * child, no video layout, or the layout is not a VideoPlayer.
     */
    private void playVideoAt(int data) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        View viewByPosition = mVideoRecyclerview.getChildAt(data);
        if (viewByPosition == null) {
            return;
        }
        Jzvd.releaseAllVideos();
        FrameLayout video_layout = viewByPosition.findViewById(R.id.video_layout);
        if (video_layout == null) {
            return;
        }
        if (video_layout instanceof VideoPlayer) {
            videoPlayer = (VideoPlayer) video_layout;
            Logger.d("FastPlayVideoFragment", "playVideo:" + data);
            videoPlayer.startVideo();
        }
    }

    /**
     * Releases every Jzvd player, not just the one in this child, when the child holds a
     * VideoPlayer. Exceptions are swallowed.
     */
    private void releaseVideoAt(int data) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        try {
            View viewByPosition = mVideoRecyclerview.getChildAt(data);
            if (viewByPosition == null) {
                return;
            }
            FrameLayout video_layout = viewByPosition.findViewById(R.id.video_layout);
            if (video_layout == null) {
                return;
            }

            if (video_layout instanceof VideoPlayer) {
                Jzvd.releaseAllVideos();
            }

        } catch (Exception e) {

        }
    }

    /**
     * Resumes or pauses the current Jzvd player through its static calls when child data holds a
     * VideoPlayer. The flag is simply whether to resume.
     */
    private void toggleVideoPlayback(int data, boolean fromResume) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        try {
            View viewByPosition = mVideoRecyclerview.getChildAt(data);
            if (viewByPosition == null) {
                return;
            }
            FrameLayout video_layout = viewByPosition.findViewById(R.id.video_layout);
            if (video_layout == null) {
                return;
            }

            if (video_layout instanceof VideoPlayer) {
                if (fromResume) {
                    Jzvd.goOnPlayOnResume();
                } else {
                    Jzvd.goOnPlayOnPause();
                }
            }
        } catch (Exception e) {

        }
    }

    private void showInitDialog() {
        // When reviewing equals 1, the new-user guide dialog is skipped.
        if (AppConfig.reviewing==1){
            return;
        }
        if (AccountManager.getInstance().isGuide()) {
            DialogManager.showNewUserGuideDialog(getActivity());
        }
    }

    /**
     * Binds the overlay views and wires their clicks. The reward features are set up only when
     * reviewing equals 0, so in the other case roundView stays null, which the many null checks on
     * it account for.
     */
    private void initViews() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        title_left = mRootView.findViewById(R.id.title_left);
        title_right = mRootView.findViewById(R.id.title_right);

        layout_net_empty = mRootView.findViewById(R.id.layout_net_empty);
        titleView = mRootView.findViewById(R.id.title_view_top);
        //弹幕开关
        bv_barrageview = mRootView.findViewById(R.id.barrage_view);
        check_box_icon = mRootView.findViewById(R.id.checkbox_icon);
        rl_gold = mRootView.findViewById(R.id.rl_gold);
        tv_gold_time = mRootView.findViewById(R.id.tv_gold_time);
        lottie_gold = mRootView.findViewById(R.id.gold_lottie);
        lottie_gold.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the gold Lottie animation ends, it is hidden and the right title area
                // pulses.
                lottie_gold.cancelAnimation();
                lottie_gold.setVisibility(View.GONE);
                if (title_right != null) {
                    final Animation aniEnter = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_coin);
                    title_right.startAnimation(aniEnter);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        rl_word = mRootView.findViewById(R.id.rl_word);
        rl_word.setOnClickListener(this);
        tv_word = mRootView.findViewById(R.id.tv_word);
        tv_word.setOnClickListener(this);
        tv_word_lv = mRootView.findViewById(R.id.tv_word_lv);
        tv_word_cash = mRootView.findViewById(R.id.tv_word_cash);
        wordGuide = mRootView.findViewById(R.id.iv_word_guide);
        wordGuide2 = mRootView.findViewById(R.id.iv_word_guide2);
        tv_word_cash_anim = mRootView.findViewById(R.id.tv_word_cash_anim);
        tv_guide_tip = mRootView.findViewById(R.id.tv_guide_tip);
        tv_guide_tip.setOnClickListener(this);
        rl_gold.setOnClickListener(this);

        // rl_card and tv_card_progress are declared further down but are ordinary fields, so they
        // can be assigned here.
        rl_card = mRootView.findViewById(R.id.rl_card);
        rl_card.setOnClickListener(this);

        if (AppConfig.reviewing == 0) {
            setupBarrageToggle();

            // restorePosition uses the margins that onPause saves under key_round_left and
            // key_round_top.
            roundView = mRootView.findViewById(R.id.round_view);
            roundView.restorePosition();
            startGoldCountdown();
            // When a round finishes, blessingFlag "s1" flies a word now and, three seconds later,
            // plays a sound and flies cash. "s2" flies cash only. Any other value does nothing.
            roundView.setRoundListener(new RoundView.RoundListener() {
                @Override
                public void onRoundFinished() {
                    if (AppConfig.blessingFlag.equals("s1")) {
                        startWordFlyAnim();
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DualMediaPlayer.getInstance().playRawResource(getContext(), R.raw.round_repart);
                                playCashFlyAnim();
                            }
                        }, 3000);

                    } else if (AppConfig.blessingFlag.equals("s2")) {
                        playCashFlyAnim();
                    }
                }
            });
            if (AccountManager.getInstance().isGuide()) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_guide_tip.getLayoutParams();
                // Puts the tip two thirds down the screen, less 120dp. For example, with a 1920 px
                // screen and 120dp at 3x (360 px): 1920 / 3 * 2 = 1280, and 1280 - 360 = 920.
                layoutParams.topMargin = (ScreenUtils.getScreenHeight(getActivity()) / 3 * 2) - ScreenUtils.dp2px(getActivity(), 120);
                tv_guide_tip.setLayoutParams(layoutParams);
                // The tip text depends on blessingFlag; the "s0" text is HTML with a colored
                // second line.
                if (AppConfig.blessingFlag.equals("s0")) {
                    showGuideTip("转圈即可赚钱，转满3圈，<br><font color=#F31D28>领取大额奖励</font>");
                } else {
                    showGuideTip("转圈集祝福，无门槛提现");
                }

            }

            rl_card.setVisibility(View.VISIBLE);
        }

        reward_toast = mRootView.findViewById(R.id.reward_toast);
        toast_cash = mRootView.findViewById(R.id.tv_toast_cash);
        toast_gold = mRootView.findViewById(R.id.tv_toast_gold);

        reward_cash_toast = mRootView.findViewById(R.id.reward_cash_toast);
        toast_cash2 = mRootView.findViewById(R.id.tv_toast_cash2);

        reward_gold_toast = mRootView.findViewById(R.id.reward_gold_toast);
        toast_gold2 = mRootView.findViewById(R.id.tv_toast_gold2);

        toast_word_gold = mRootView.findViewById(R.id.rl_toast_gold);
        rl_anim = mRootView.findViewById(R.id.rl_cash_anim);
        rl_gold_anim = mRootView.findViewById(R.id.rl_gold_anim);

        right_coin = mRootView.findViewById(R.id.cash_img);
        left_coin = mRootView.findViewById(R.id.coin_img);

        iv_cash = mRootView.findViewById(R.id.iv_cash);
        iv_gold = mRootView.findViewById(R.id.iv_gold);
        iv_cash2 = mRootView.findViewById(R.id.iv_cash_icon2);
        iv_gold2 = mRootView.findViewById(R.id.iv_gold_icon2);

        toastWord = mRootView.findViewById(R.id.tv_toast_word);
        iv_toast_word = mRootView.findViewById(R.id.iv_toast_word);


        scroll_anim_layout = mRootView.findViewById(R.id.scroll_guide_view);
        lottie_scroll_anim = mRootView.findViewById(R.id.lottie_scroll_guide);

        word_Recycler = mRootView.findViewById(R.id.recycler_word);
        word_Recycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the grid keep handling the gesture, while a finger lift
                // also triggers the same click as the word panel.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    rl_word.performClick();
                }
                return false;
            }
        });
        // Four columns, one per blessing slot.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        word_Recycler.setLayoutManager(gridLayoutManager);
        wordAdapter = new WordAdapter(getActivity(), wordList);
        word_Recycler.setAdapter(wordAdapter);
        // Passing true allows the receive guide to appear when all four slots are already full at
        // level 0.
        refreshWordList(true);

        tv_card_progress = mRootView.findViewById(R.id.tv_card_progress);
        // The HTML colors the current clock-in value and the slash, followed by the limit. For
        // example, 3 and 7 render as "3/" in color, then "7".
        tv_card_progress.setText(Html.fromHtml("<font color=#F15331>" + userInfoManager.getClockInValue() + "/</font>" + userInfoManager.getClockInLimit()));

        hideViewsInMode();
    }

    private View rl_card;
    private TextView tv_card_progress;

    /**
     * Rebuilds wordList from AppConfig.blessingContent and the account's per-slot counts, then
     * refreshes the grid and labels. When the content is empty, the list is cleared and the method
     * returns before notifying the adapter.
     */
    private void refreshWordList(boolean isNet) {
        wordList.clear();
        String blessingContent = AppConfig.blessingContent;
        if (blessingContent.equals("")) {
            return;
        }
        // A leading placeholder element puts word i at index i, so position i maps to
        // getBlessingI(). Splitting on "" alone yields no leading empty element.
        String[] currentWordArr = (" " + blessingContent).split("");
        // For example, content "ABCD" gives indices 1 to 4 for A to D. Only slots 1 to 4 have
        // counters, so any fifth or later character gets a count of 0.
        for (int i = 1; i < currentWordArr.length; i++) {
            int receiveCount = 0;
            if (i == 1) {
                receiveCount = userInfoManager.getBlessing1();
            } else if (i == 2) {
                receiveCount = userInfoManager.getBlessing2();
            } else if (i == 3) {
                receiveCount = userInfoManager.getBlessing3();
            } else if (i == 4) {
                receiveCount = userInfoManager.getBlessing4();
            }

            // While wordFlying is set, the entry for the slot being filled is created with the
            // flag true.
            if (wordFlying && clickIndex == i) {
                wordList.add(new WordListEntry(currentWordArr[i], receiveCount, AppConfig.blessingLimit, true));
            } else {
                wordList.add(new WordListEntry(currentWordArr[i], receiveCount, AppConfig.blessingLimit, false));
            }

        }
        wordAdapter.notifyDataSetChanged();
        // The label shows the next level: level 0 reads as level 1.
        tv_word_lv.setText("集齐" + (userInfoManager.getLevel() + 1) + "级祝福");
        tv_word_cash.setText("获得" + AppConfig.blessingCash + "元");

        // When every slot is full, the claim hint bounces. The receive guide appears only at level
        // 0 and only when the caller passes true.
        if (isWordListComplete()) {
            startBounceAnim(wordGuide);
            if (userInfoManager.getLevel() == 0 && isNet) {
                showReceiveWordGuide();
            }

        }
    }

    private ValueAnimator wordAnimator;
    private ValueAnimator cashAnimator;

    /**
     * Draws a random word and counts it on the account before the flight starts. It then shows the
     * word and moves it for one second along a Bezier curve from the round view's top-left corner
     * towards the lower right.
     */
    private void startWordFlyAnim() {
        wordFlying = true;
        String word = drawRandomWord();
        tv_word.setText(word);
        tv_word.setVisibility(View.VISIBLE);

        //执行贝塞尔曲线动画
        wordAnimator = new ValueAnimator();
        // A single PointF is given as the object value; the evaluator below ignores start and end
        // and computes the position from the fraction.
        wordAnimator.setDuration(1000);
        final PointF pointF = new PointF(0, 0);
        wordAnimator.setObjectValues(pointF);

        wordAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF p = (PointF) animation.getAnimatedValue();
                tv_word.setX(p.x);
                tv_word.setY(p.y);
            }
        });

        // nextInt(150) yields 0 to 149, so the right margin is 120 to 269 dp and the landing x
        // varies between rounds.
        int rightMagin = random.nextInt(150) + 120;
        final int endX = ScreenUtils.getScreenWidth(getActivity()) - ScreenUtils.dp2px(getActivity(), rightMagin);
        // The landing point is 220dp above the bottom of the screen.
        final int endY = ScreenUtils.getScreenHeight(getActivity()) - ScreenUtils.dp2px(getActivity(), 220);

        // The control point sits halfway between the round view and the landing x, and 150dp above
        // the round view, which bows the path upward.
        final int controlX = (roundView.getLeft() + endX) / 2;
        final int controlY = roundView.getTop() - ScreenUtils.dp2px(getActivity(), 150);

        wordAnimator.setEvaluator(new TypeEvaluator() {

            @Override
            public Object evaluate(float fraction, Object startValue, Object endValue) {
                // The round view's position is read on every frame, so moving it during the flight
                // shifts the start of the curve.
                PointF startPoint = new PointF(roundView.getLeft(), roundView.getTop());
                PointF controlPoint = new PointF(controlX, controlY);
                PointF endPointF = new PointF(endX, endY);

                return BezierUtils.bezierPoint(fraction, startPoint, controlPoint, endPointF);
            }
        });

        wordAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Posted so the hint has been measured; it is placed by its own size past the
                // landing point, less 20 and 10 px.
                wordGuide2.post(new Runnable() {
                    @Override
                    public void run() {
                        wordGuide2.setX(endX + wordGuide2.getWidth() - 20);
                        wordGuide2.setY(endY + wordGuide2.getHeight() - 10);
                    }
                });

                // If the user tapped the word mid-flight, showWordFly is false and no hint
                // appears.
                if (showWordFly) {
                    startBounceAnim(wordGuide2);

                    // The guide flag is cleared here, which also ends the fixed slot-2 draw in
                    // drawRandomWord.
                    if (userInfoManager.isGuide()) {
                        userInfoManager.setGuide(false);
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

        wordAnimator.start();
    }

    /**
     * 展示祝福金币飞字框
     */
    private void showWordAnimGuide() {
        // Highlights both the word and its hint. Tapping either claims the red reward for
        // clickIndex, hides the hint, flies the word into its slot and removes the guide.
        if (tv_word != null) {
            int[] location = new int[2];
            tv_word.getLocationOnScreen(location);
            GuideConfig config = new GuideConfig.Builder().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (roundView != null) {
                        roundView.requestRedReward(clickIndex);
                        hideViewIfVisible(wordGuide2);
                        flyWordToSlot();
                    }
                    if (wordAnimGuide != null) {
                        wordAnimGuide.remove();
                    }
                }
            }).build();
            wordAnimGuide = GuideBuilder.with(getActivity()).setLabel("word_anim_guide").alwaysShow(false).addGuidePage(GuideViewBuilder.newInstance().addHighLight(tv_word, config).addHighLight(wordGuide2, config).setEverywhereCancelable(false).setLayoutRes(R.layout.guide_word_anim, new int[0]).setOnLayoutInflatedListener(new GuideViewCallback() {
                @Override
                public void onLayoutInflated(View view, GuideController controller) {
                    final RelativeLayout rl_desc = view.findViewById(R.id.rl_desc);
                    rl_desc.post(new Runnable() {
                        @Override
                        public void run() {
                            // Posted so rl_desc has a height; its bottom then lines up with the
                            // word's top, using the location captured before the guide was shown.
                            rl_desc.setY((location[1] - rl_desc.getHeight()));
                        }
                    });
                }
            })).show();
        }
    }

    /**
     * 收到祝福时候提示引导
     */
    private void showReceiveWordGuide() {
        final int[] location = new int[2];
        if (tv_word_cash != null) {
            // Posted so tv_word_cash has been laid out before its screen location is read.
            tv_word_cash.post(new Runnable() {
                @Override
                public void run() {
                    tv_word_cash.getLocationOnScreen(location);
                    // Tapping the highlighted panel or hint runs the same flow as the word panel,
                    // then removes this guide.
                    GuideConfig config = new GuideConfig.Builder().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onWordListClick();
                            if (wordReceiveGuide != null) {
                                wordReceiveGuide.remove();
                            }
                        }
                    }).build();
                    wordReceiveGuide = GuideBuilder.with(getActivity()).setLabel("receive_word_guide").alwaysShow(false).addGuidePage(GuideViewBuilder.newInstance().addHighLight(rl_word, config).addHighLight(wordGuide, config).setEverywhereCancelable(false).setLayoutRes(R.layout.guide_receive_word, new int[0]).setOnLayoutInflatedListener(new GuideViewCallback() {
                        @Override
                        public void onLayoutInflated(View view, GuideController controller) {
                            final RelativeLayout rl_desc = view.findViewById(R.id.rl_desc);
                            // The description is placed 50dp below the cash label's top.
                            rl_desc.setY((location[1] + ScreenUtils.dp2px(getActivity(), 50)));

                        }
                    })).show();
                }
            });
        }

    }


    /**
     * Returns false for an empty list. Otherwise every slot must reach its limit: with limit 3 and
     * counts 3, 3, 2, 3 it returns false.
     */
    private boolean isWordListComplete() {
        if (wordList == null || wordList.size() == 0) {
            return false;
        }
        for (int i = 0; i < wordList.size(); i++) {
            WordListEntry wordListEntry = wordList.get(i);
            if (wordListEntry.getCurrentCount() < wordListEntry.getAllCount()) {
                return false;
            }
        }
        return true;
    }

    private String drawRandomWord() {
        // Guide users always get slot 2, so the first flight is predictable.
        if (userInfoManager.isGuide()) {
            clickIndex = 2;
            userInfoManager.addBlessing2(1);
            return wordList.get(1).getContent();
        }

        // Yields 1 to 10, which is compared against cumulative weights. For example, weights
        // [4,3,2,1] give slot 1 for 1 to 4, slot 2 for 5 to 7, slot 3 for 8 and 9, and slot 4 for
        // 10.
        int randomInt = random.nextInt(10) + 1;

        List<Integer> dataArrs = com.alibaba.fastjson.JSONObject.parseArray(AppConfig.randomWeightArray.toString(), Integer.class);
        // With fewer than four weights or words, it returns an empty string, leaves clickIndex
        // unchanged and adds no count.
        if (dataArrs.size() < 4 || wordList.size() < 4) {
            return "";
        }
        if (randomInt <= dataArrs.get(0)) {
            clickIndex = 1;
            userInfoManager.addBlessing1(1);
            return wordList.get(0).getContent();
        } else if (randomInt <= dataArrs.get(0) + dataArrs.get(1)) {
            clickIndex = 2;
            userInfoManager.addBlessing2(1);
            return wordList.get(1).getContent();
        } else if (randomInt <= dataArrs.get(0) + dataArrs.get(1) + dataArrs.get(2)) {
            clickIndex = 3;
            userInfoManager.addBlessing3(1);
            return wordList.get(2).getContent();
        } else {
            clickIndex = 4;
            userInfoManager.addBlessing4(1);
            return wordList.get(3).getContent();
        }
    }

    /**
     * Flies the cash label for 1.5 seconds from the round view to the right coin icon. On landing
     * it pulses the left title and adds 0.02 to the local cash balance.
     */
    private void playCashFlyAnim() {
        //执行贝塞尔曲线动画
        tv_word_cash_anim.setVisibility(View.VISIBLE);
        cashAnimator = new ValueAnimator();
        cashAnimator.setDuration(1500);
        final PointF cashPointF = new PointF(0, 0);
        cashAnimator.setObjectValues(cashPointF);

        cashAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF p = (PointF) animation.getAnimatedValue();
                tv_word_cash_anim.setX(p.x);
                tv_word_cash_anim.setY(p.y);
            }
        });

        cashAnimator.setEvaluator(new TypeEvaluator() {

            @Override
            public Object evaluate(float fraction, Object startValue, Object endValue) {
                PointF startPoint = new PointF(roundView.getLeft(), roundView.getTop());
                // The control point sits at the screen's horizontal center, 170dp above the round
                // view.
                PointF controlPoint = new PointF(ScreenUtils.getScreenWidth(getContext()) / 2, roundView.getTop() - ScreenUtils.dp2px(getActivity(), 170));
                // Both offsets are raw 20 px.
                PointF endPointF = new PointF(right_coin.getLeft() + 20, right_coin.getTop() + 20);

                return BezierUtils.bezierPoint(fraction, startPoint, controlPoint, endPointF);
            }
        });

        cashAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                tv_word_cash_anim.setVisibility(View.GONE);
                if (title_left != null) {
                    final Animation aniEnter = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_coin);
                    title_left.startAnimation(aniEnter);
                }
                // The balance is added only once the animation ends, so a cancelled or interrupted
                // flight follows the animator's end callback.
                if (userInfoManager != null) {
                    userInfoManager.addCashBalance(0.02);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        cashAnimator.start();
    }

    /**
     * Shows the barrage and its toggle, with state kept under key_barrage_status, which defaults
     * to on. onResume reloads barrage data only while that state is on.
     */
    private void setupBarrageToggle() {
        if (AppConfig.reviewing==1){
            return;
        }
        check_box_icon.setVisibility(View.VISIBLE);
        bv_barrageview.setVisibility(View.VISIBLE);
        if (SpUtils.getBoolean("file_user_data", "key_barrage_status", true)) {
            //处于开启状态，显示开启的图片
            check_box_icon.setBackgroundResource(R.drawable.open_barrage);
        } else {
            check_box_icon.setBackgroundResource(R.drawable.close_barrage);
        }


        check_box_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are ignored, so one tap flips the state once.
                if (ClickThrottle.checkRepeat()) {
                    return;
                }
                // Turning it off stops and hides the barrage, and turning it on reloads and shows
                // it. Each branch writes the new state so it survives leaving the page.
                if (SpUtils.getBoolean("file_user_data", "key_barrage_status", true)) {
                    Tracker.reportEvent("b_click_barrage_close",null);
                    bv_barrageview.stop();
                    bv_barrageview.setVisibility(View.INVISIBLE);
                    check_box_icon.setBackgroundResource(R.drawable.close_barrage);
                    SpUtils.putBoolean("file_user_data", "key_barrage_status", false);//为了再次进入时直接处于关闭状态
                } else {
                    Tracker.reportEvent("b_click_barrage_open",null);
                    bv_barrageview.loadData();
                    bv_barrageview.setVisibility(View.VISIBLE);
                    check_box_icon.setBackgroundResource(R.drawable.open_barrage);
                    SpUtils.putBoolean("file_user_data", "key_barrage_status", true);
                }
            }
        });
    }

    private void startGoldCountdown() {
        // Runs only while the account has gold chances left. It waits mainSsTtl seconds with the
        // entry hidden, shows it for mainSsShowTime seconds, then recurses. For example, 60 and 30
        // give 60 s hidden, then 30 s visible counting down.
        if (AccountManager.getInstance().getMainSsCount() > 0) {
            startCountDown(AppConfig.mainSsTtl * 1000, new CountDownListener() {
                @Override
                public void onTick4(long l) {

                }

                @Override
                public void onFinish4() {
                    rl_gold.setVisibility(View.VISIBLE);
                    // Both phases use the single countDownTimer field; starting the display phase
                    // from the first phase's finish replaces that timer.
                    startCountDown(AppConfig.mainSsShowTime * 1000, new CountDownListener() {
                        @Override
                        public void onTick4(long l) {
                            // Kept so the dialog opened by tapping the entry knows how long the
                            // entry had left.
                            mainSsOffset = l;
                            tv_gold_time.setText(TimeFormatter.formatDuration(l / 1000));
                        }

                        @Override
                        public void onFinish4() {
                            // The recursion re-checks the chance count, so the cycle stops once it
                            // reaches zero.
                            rl_gold.setVisibility(View.GONE);
                            startGoldCountdown();
                        }
                    });
                }
            });
        }

    }


    /**
     * Keeps at most one timer: a new call cancels the previous one. The timer ticks once a second
     * for milTime milliseconds and forwards ticks and the finish to the listener.
     */
    public void startCountDown(int milTime, final CountDownListener countDownListener) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        countDownTimer = new CountDownTimer(milTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (countDownListener != null) {
                    countDownListener.onTick4(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // The listener runs after cancel, so a timer it starts is not cancelled by this
                // line.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (countDownListener != null) {
                    countDownListener.onFinish4();
                }
            }
        }.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The card entry opens CardActivity with no extras.
            case R.id.rl_card:
                getActivity().startActivity(new Intent(getActivity(), CardActivity.class));
                break;
            //金币
            case R.id.rl_gold:
                // Throttled per view id, so double taps on the gold entry open a single dialog.
                if (ClickThrottle.checkRepeatById(view.getId())) {
                    return;
                }
                roundView.cancelTimer();
                // The remaining display time is passed minus one second; for example, 12400 ms
                // left passes 11400. When the reward is granted, the entry hides, the gold cycle
                // restarts and the round timer resumes.
                DialogManager.showGoldVideoDialog(getActivity(), mainSsOffset - 1 * 1000, new DialogManager.RewardGrantedListener() {
                    @Override
                    public void onRewardGranted() {
                        rl_gold.setVisibility(View.GONE);
                        startGoldCountdown();
                        roundView.resumeCountDown();
                    }
                });

                break;
            //祝福任务
            case R.id.rl_word:
                Tracker.reportEvent("u_click_word_list",null);
                onWordListClick();
                break;
            //点击引导
            case R.id.tv_guide_tip:
                // Tapping the tip hides it and asks the round view to collect its red reward.
                tv_guide_tip.setVisibility(View.INVISIBLE);
                if (roundView != null) {
                    roundView.collectRed();
                }
                break;

            //点击祝福字
            case R.id.tv_word:
                // Claims the reward for the drawn slot and flies the word into the grid.
                // showWordFly is then false, so if the Bezier flight is still running, its end
                // skips the bounce hint.
                if (roundView != null) {
                    roundView.setIsProStart(true);
                    roundView.requestRedReward(clickIndex);
                    hideViewIfVisible(wordGuide2);
                    flyWordToSlot();
                    showWordFly = false;
                    if (firstWordClick) {
                        firstWordClick = false;
                        Tracker.reportEvent("u_click_word_xi",null);
                    }
                }

                break;
        }

    }

    /**
     * 祝福列表点击按钮
     */
    private void onWordListClick() {
        // When blessingFlag is "s2" and all slots are full, the reward is claimed directly without
        // opening the dialog.
        if (AppConfig.blessingFlag.equals("s2") && isWordListComplete()) {
            hideViewIfVisible(wordGuide);
            roundView.setIsProStart(true);
            tv_word.setVisibility(View.GONE);
            wordGuide2.setVisibility(View.GONE);
            requestBlessingReward();
            return;
        }

        // Pauses the shared state and the round timer for the dialog; the dismiss listener below
        // resumes both, so every dialog path pairs pause with resume.
        ActivityLifecycleManager.getInstance().pause();
        roundView.cancelTimer();
        hideViewIfVisible(wordGuide);
        Dialog dialog = DialogManager.showBlessingWordDialog(getActivity(), wordList, wordRewardCounter, new DialogManager.BlessingListener() {
            @Override
            public void onBlessingGranted() {
                // A blessing granted inside the dialog changes the account counts, so the grid is
                // rebuilt.
                refreshWordList(true);
            }

            @Override
            public void onCashClick() {
                hideViewIfVisible(wordGuide);
                roundView.setIsProStart(true);
                tv_word.setVisibility(View.GONE);
                wordGuide2.setVisibility(View.GONE);
                requestBlessingReward();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ActivityLifecycleManager.getInstance().resume();
                roundView.resumeCountDown();
            }
        });
    }

    /**
     * One instance is kept for the fragment's lifetime and handed to every blessing dialog.
     */
    private TimeSource wordRewardCounter = new TimeSource();

    /**
     * 领取祝福
     */
    private void requestBlessingReward() {
        // When offline or throttled, the claim returns without any message.
        if (!NetworkUtils3.isNetworkAvailable(getActivity())) {
            return;
        }
        if (ClickThrottle.checkRepeat()) return;

        // Claims the level reward. On code 1 it adds the cash, zeroes all four slot counts, raises
        // the level by one, shows the result dialog and switches AppConfig to the next level's
        // limit, cash and characters.
        RetrofitHttpManager.post("http://video-api.example/game/blessing_level_reward").execute(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((String) o);
            }


            public void handleResponse(String result) {
                super.onSuccess(result);
                Logger.d("getWordReward", "getWordReward=" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    if (code == 1) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        double cash = data.optDouble("cash");
                        userInfoManager.addCashBalance(cash);
                        userInfoManager.setBlessing1(0);
                        userInfoManager.setBlessing2(0);
                        userInfoManager.setBlessing3(0);
                        userInfoManager.setBlessing4(0);
                        userInfoManager.addLevel(1);
                        JSONObject blessingObj = data.optJSONObject("blessing");
                        // The dialog receives the characters of the level just completed, because
                        // AppConfig is overwritten only further down.
                        Dialog dialog = DialogManager.showReceiveBlessingDialog(getActivity(), AppConfig.blessingContent, cash);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                // With "s1", reaching level 1 schedules the withdraw guide seven
                                // seconds after dismiss. With "s2", the level-up dialog opens 3.5
                                // seconds after dismiss and the same level-1 check runs when that
                                // dialog closes.
                                if (AppConfig.blessingFlag.equals("s1")) {
                                    if (userInfoManager.getLevel() == 1) {
                                        mainHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                DialogManager.showWithdrawGuideDialog(getActivity());
                                            }
                                        }, 7 * 1000);
                                    }
                                } else if (AppConfig.blessingFlag.equals("s2")) {
                                    mainHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The reward list comes from the blessing object
                                            // captured when the response was handled, not from a
                                            // later request.
                                            List<BlessingEntity> blessingEntities = com.alibaba.fastjson.JSONObject.parseArray(blessingObj.optJSONArray("reward").toString(), BlessingEntity.class);
                                            Dialog dialog1 = DialogManager.showUpLevelBlessingDialog(getActivity(), blessingEntities);
                                            dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialogInterface) {
                                                    if (userInfoManager.getLevel() == 1) {
                                                        mainHandler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                DialogManager.showWithdrawGuideDialog(getActivity());
                                                            }
                                                        }, 7 * 1000);
                                                    }
                                                }
                                            });
                                        }
                                    }, 3500);

                                }
                            }
                        });
                        // The next level's settings replace the current ones and the grid is
                        // rebuilt from them.
                        int limit = blessingObj.optInt("limit");
                        String cash1 = blessingObj.optString("cash");
                        String content = blessingObj.optString("content");
                        AppConfig.blessingLimit = limit;
                        AppConfig.blessingCash = cash1;
                        AppConfig.blessingContent = content;
                        refreshWordList(true);
                    } else {
                        // Non-success codes show the server message as a long toast, if there is
                        // one.
                        String msg = jsonObject.optString("message");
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
     * 字飞动画
     */
    private void flyWordToSlot() {
        // Moves the word over one second, by translation, from its screen position to that of slot
        // clickIndex - 1. On landing it hides the word, rebuilds the grid and resets both flight
        // flags.
        if (tv_word != null) {
            int[] startPos = getViewPosition(tv_word);
            View child = word_Recycler.getChildAt(clickIndex - 1);
            int[] endPos = getViewPosition(child);
            ObjectAnimator animator = ObjectAnimator.ofFloat(tv_word, "translationX", startPos[0], endPos[0]);
            animator.setDuration(1000);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(tv_word, "translationY", startPos[1], endPos[1]);
            animator2.setDuration(1000);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animator, animator2);
            animatorSet.start();

            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // refreshWordList runs before wordFlying is cleared, so the rebuild still
                    // flags the landed slot.
                    tv_word.setVisibility(View.GONE);
                    refreshWordList(true);
                    showWordFly = true;
                    wordFlying = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

    }

    /**
     * Callback pair used by startCountDown: one call per one-second tick with the milliseconds
     * left, then one call when the countdown finishes.
     */
    interface CountDownListener {
        void onTick4(long millisUntilFinished);

        void onFinish4();

    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d("FastPlayVideoFragment", "onPause ");
        // Sound is paused only if isSoundPlaying is set.
        if (isSoundPlaying) {
            DualMediaPlayer.getInstance().pause();
        }

        // Only a visible page banks its play time and releases the players; a hidden page has
        // already done this in setUserVisibleHint.
        if (getUserVisibleHint()) {
            playTTime += (System.currentTimeMillis() - playStartTime);
            releaseVideoAt(0);
        }

        if (firstResume) {
            playTTime = 0;
        }

        if (bv_barrageview != null) {
            bv_barrageview.stop();
        }

        // The round view's margins are saved on each pause, so restorePosition can put it back
        // where the user left it.
        if (roundView != null) {
            roundView.cancelTimer();
            SpUtils.putInt("file_user_data", "key_round_left", roundView.getLeftMargin());
            SpUtils.putInt("file_user_data", "key_round_top", roundView.getTopMargin());
        }

        // 与onResume中的注册成对，保留接收器以便下次onResume重新注册
        if (netChangeReceiver != null) {
            // Unregistering a receiver that is not registered throws, so this relies on onResume
            // having registered it.
            getContext().unregisterReceiver(netChangeReceiver);
        }
        ActivityLifecycleManager.getInstance().pause();//页面暂停
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.d("FastPlayVideoFragment", "onStart isVisible() " + isVisible() + " getUserVisibleHint " + getUserVisibleHint());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("FastPlayVideoFragment", "onDestroy ");
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Drops pending delayed work on mainHandler, such as the ad fetch, the delayed withdraw
        // guide and the reward sound, so none runs after destroy.
        mainHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Code 1 shows a win message on the barrage; a cash_num equal to 0.3 also shows the lucky tip.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)  // 在ui线程执行
    public void onMessageEvent(final BarrageMessageEvent event) {
        switch (event.code) {
            case 1:
                if (bv_barrageview != null) {
                    bv_barrageview.showWinMessage(event);
                }
                if (event.cash_num == 0.3) {
                    showLuckyTip();
                }
                break;
        }
    }

    @Override
    public void addMoneyListener() {

    }

    @Override
    public void refreshRedPot() {
    }

    /**
     * 页面标记
     *
     * @return
     */
    @Override
    public String getPageName() {
        return "p_video";
    }

    /**
     * A change of account reloads the whole list.
     */
    @Override
    public void accountStateChange() {
        Logger.d("FastPlayVideoFragment", "accountStateChange");
        loadVideoList(false);
    }

    @Override
    public void updateAccountInfo() {
        Logger.d("FastPlayVideoFragment", "updateAccountInfo");
        // Ignored before the fragment is added, because the title view may not exist yet.
        if (!isAdded()) return;
        refreshTitle();

    }

    /**
     * Uses the same colored value/limit format as initViews.
     */
    @Override
    public void refreshCardValue() {
        if (tv_card_progress != null && userInfoManager != null) {
            tv_card_progress.setText(Html.fromHtml("<font color=#F15331>" + userInfoManager.getClockInValue() + "/</font>" + userInfoManager.getClockInLimit()));
        }
    }

    @Override
    public void setTitleDesc() {
    }

    /**
     * Code 6 counts a finished play. Code 1 with blessingFlag "s0" shows the withdraw guide after
     * 1.5 seconds. Code 3 shows guide tip text from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)  // 在ui线程执行
    public void onMessageEvent(final MessageEvent event) {
        switch (event.messageCode) {
            case 6:
                completeCount++;
                // Assumes the recycler has a child 0 and reads that view's adapter position to
                // find the current holder.
                final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) mVideoRecyclerview.getChildAt(0).getLayoutParams();
                int viewAdapterPosition = lp.getViewAdapterPosition();
                holder = (VideoItemHolder) mVideoRecyclerview.findViewHolderForAdapterPosition(viewAdapterPosition);

                // If no player has been started yet, the player in child 0 is adopted; if child 0
                // has none, the event is ignored.
                if (videoPlayer == null) {
                    //获取第一个视频容器
                    View video_item_view = mVideoRecyclerview.getChildAt(0);
                    if (video_item_view == null) break;
                    FrameLayout video_layout = video_item_view.findViewById(R.id.video_layout);
                    if (video_layout != null && video_layout instanceof VideoPlayer) {
                        videoPlayer = (VideoPlayer) video_layout;
                    } else {
                        break;
                    }
                }
                long curTime = System.currentTimeMillis() - startPlayTime;

                // A zero duration means the player has no length yet, so the event is ignored.
                if (videoPlayer.getDuration() == 0) break;
                if (completeCount >= 1) {
                    // The wall time since the page was selected must reach the duration. For
                    // example, with a 15000 duration, an event 12 s in is ignored and one 15 s or
                    // more in counts. startPlayTime resets only on a new position, so later loops
                    // all count.
                    if (curTime < videoPlayer.getDuration()) break;

                    // Each counted completion adds one to the shared count and pauses the shared
                    // state.
                    ActivityLifecycleManager.getInstance().addCount(1);
                    ActivityLifecycleManager.getInstance().pause();

                    HashMap<String, String> params = new HashMap<>();
                    params.put("videoId", mVideoList.get(positionSelector == -1 ? 0 : positionSelector).videoEntity.getVid());
                    params.put("duration", videoPlayer.getDuration() + "");
                    Tracker.reportEvent("b_video_complete", params);

                    //首次观看完成
                    if (showLuckyTask) {
                        // Cleared first so the tip shows only for the first counted completion.
                        showLuckyTask = false;
                        showLuckyTip();
                    }


                }
                break;
            case 1:
                if (AppConfig.blessingFlag.equals("s0")) {
                    if (mainHandler == null) {
                        return;
                    }
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showWithdrawGuide();
                        }
                    }, 1500);
                }
                break;
            // The event value is either HTML text or "gone", as handled in showGuideTip.
            case 3:
                showGuideTip(event.value);
                break;
        }
    }

    /**
     * Shows the swipe hint only when it is hidden, so overlapping calls do not restart it. The
     * Lottie animation plays three times (two repeats), and the layout hides three seconds later
     * whether or not playback has ended.
     */
    private void showLuckyTip() {
        if (scroll_anim_layout == null) {
            return;
        }
        if (scroll_anim_layout.getVisibility() == View.GONE) {
            scroll_anim_layout.setVisibility(View.VISIBLE);
            lottie_scroll_anim.setRepeatCount(2);
            lottie_scroll_anim.playAnimation();
            scroll_anim_layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scroll_anim_layout.setVisibility(View.GONE);
                }
            }, 3000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final LottieRedMessageEvent event) {

        switch (event.messageCode) {
            case 1:
                DualMediaPlayer.getInstance().playRawResource(getContext(), R.raw.get_reward);
                // Both amounts non-zero gives the combined toast. A zero cash amount gives the
                // gold-only toast, even when gold is also zero. Otherwise only cash is shown.
                if (event.cash != 0 && event.gold != 0) {//两者都有
                    showRewardToast(0);
                    // Cash is shown in units 10000 times smaller and truncated: 0.0012 shows as
                    // +12.
                    toast_cash.setText("+" + new Double(event.cash * 10000).intValue());
                    toast_gold.setText("+" + event.gold);
                    showRewardEffect(0, reward_toast, event.cash, event.gold);

                } else if (event.cash == 0) {
                    //只有金币
                    showRewardToast(2);
                    toast_gold2.setText("+" + event.gold);
                    reward_gold_toast.setBackgroundResource(R.drawable.toast_reward_bg);
                    showRewardEffect(2, reward_gold_toast, event.cash, event.gold);
                } else if (event.gold == 0) {
                    //只有现金
                    showRewardToast(1);
                    toast_cash2.setText("+" + new Double(event.cash * 10000).intValue());
                    showRewardEffect(1, reward_cash_toast, event.cash, event.gold);
                }
                break;


            // Code 2 is a word reward. Empty characters end it before any sound; an empty blessing
            // list ends it after the labels are set.
            case 2:
                String content = AppConfig.blessingContent;
                if (content.equals("")) {
                    return;
                }
                DualMediaPlayer.getInstance().playRawResource(getContext(), R.raw.get_reward);
                // The toast's first label shows the word count here, not cash.
                toast_cash.setText("+" + event.wordCount);
                toast_gold.setText("+" + event.gold);

                if (event.bleList == null || event.bleList.size() <= 0) {
                    return;
                }
                // "s1" shows the character of the first reward entry in text form. For example, id
                // 3 with characters "ABCD" shows C.
                if (AppConfig.blessingFlag.equals("s1")) {
                    //只有祝福字+金币
                    toastWord.setVisibility(View.VISIBLE);
                    iv_toast_word.setVisibility(View.GONE);

                    // The leading space makes the array one-based, so a blessing id indexes its
                    // character directly.
                    String currentWord[] = (" " + content).split("");
                    blessingWordId = event.bleList.get(0).getId();
                    toastWord.setText(currentWord[blessingWordId]);
                    showRewardToast(0);
                    showRewardEffect(0, reward_toast, event.cash, event.gold);

                } else if (AppConfig.blessingFlag.equals("s2")) {

                    String currentWord[] = (" " + content).split("");

                    toastWord.setVisibility(View.INVISIBLE);
                    iv_toast_word.setVisibility(View.VISIBLE);

                    // With "s2", gold flies 1.6 seconds later with a 500 ms flight, which
                    // animateRewardItems turns into a 600 ms ticker.
                    if (event.gold != 0) {
                        toast_word_gold.setVisibility(View.VISIBLE);
                        spawnGoldIcons(iv_gold);
                        rl_gold_anim.setVisibility(View.VISIBLE);
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                animateRewardItems(rl_gold_anim, 1, event.cash, event.gold, 500);
                            }
                        }, 1600);
                    } else {
                        toast_word_gold.setVisibility(View.GONE);
                    }
                    final String arrs[] = currentWord;

                    // Posted so toastWord has a screen position before the word views are placed
                    // on it.
                    toastWord.post(new Runnable() {
                        @Override
                        public void run() {
                            spawnBlessingViews(toastWord, event.bleList, arrs);
                            showRewardEffect(3, reward_toast, event.cash, event.gold);
                            rl_anim.setVisibility(View.VISIBLE);
                            animateWordSlots(rl_anim, event.bleList, arrs);
                        }
                    });

                }

                break;

        }
    }

    /**
     * 展示奖励弹窗
     *
     * @param dataType
     */
    private void showRewardToast(int dataType) {
        // Type 0 spawns word copies and gold, type 1 cash only, and type 2 gold only; other values
        // spawn nothing.
        if (dataType == 0) {
            spawnWordIcons(toastWord);
            spawnGoldIcons(iv_gold);
        } else if (dataType == 1) {
            spawnCashIcons(iv_cash2);
        } else if (dataType == 2) {
            spawnGoldIcons(iv_gold2);
        }
    }

    /**
     * Clears the cash layer, then stacks ten cash icons at the given view's screen position, ready
     * for animateRewardItems.
     */
    private void spawnCashIcons(ImageView imageView) {
        rl_anim.removeAllViews();
        int[] location = new int[2];
        imageView.getLocationOnScreen(location);
        for (int i = 0; i < 10; i++) {
            ImageView image = new ImageView(getActivity());
            image.setBackgroundResource(R.drawable.task_red_icon);
            image.setX(location[0]);
            image.setY(location[1]);
            rl_anim.addView(image);
        }
    }


    /**
     * Starts the flights for the layers the type uses: 0 both, 1 cash, 2 gold. Any other type,
     * such as 3, only shows and animates the toast. The toast hides 1.5 seconds after its entrance
     * animation ends.
     */
    public void showRewardEffect(int dataType, final View view, double cash, long gold) {
        if (dataType == 0) {
            rl_anim.setVisibility(View.VISIBLE);
            rl_gold_anim.setVisibility(View.VISIBLE);
            // In type 0, the cash layer holds word copies, so it flies as type 2 toward the word
            // slot, while the gold layer flies as type 1.
            animateRewardItems(rl_anim, 2, cash, gold, 1200);
            animateRewardItems(rl_gold_anim, 1, cash, gold, 1200);
        } else if (dataType == 1) {
            rl_anim.setVisibility(View.VISIBLE);
            animateRewardItems(rl_anim, 0, cash, gold, 1200);
        } else if (dataType == 2) {
            rl_gold_anim.setVisibility(View.VISIBLE);
            animateRewardItems(rl_gold_anim, 1, cash, gold, 1200);
        }

        view.setVisibility(View.VISIBLE);
        Animation reward_Anim = AnimationUtils.loadAnimation(getContext(), R.anim.scale_alpha_redview);
        view.startAnimation(reward_Anim);
        reward_Anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A plain Handler created on the main thread binds to the main looper, so the hide
                // runs on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.INVISIBLE);
                    }
                }, 1500);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Every 120 ms, flies one child of the layer, walking from the last index down so removals on
     * landing do not shift children still waiting. 2600 ms gives about 21 ticks, enough for ten
     * icons; a 500 ms flight gets 600 ms, about five ticks.
     */
    private void animateRewardItems(final RelativeLayout relativeLayout, final int type, final double cash, final long gold, final int duration) {
        int totalTime = 2600;
        if (duration == 500) {
            totalTime = 600;
        }
        CountDownTimer anim = new CountDownTimer(totalTime, 120) {
            // Fixed when the timer is created, after the spawn methods have filled the layer.
            int i = relativeLayout.getChildCount() - 1;

            @Override
            public void onTick(long millisUntilFinished) {
                if (i >= 0) {
                    if (relativeLayout.getChildAt(i) instanceof TextView) {
                        TextView child = (TextView) relativeLayout.getChildAt(i);
                        // Text children fly to the slot for blessingWordId; if that slot view does
                        // not exist, the child is removed instead.
                        View wordSlot = word_Recycler.getChildAt(blessingWordId - 1);
                        if (wordSlot != null) {
                            flyViewTo(relativeLayout, child, wordSlot, duration, -1);
                        } else {
                            relativeLayout.removeView(child);
                        }
                        i--;
                    } else if (relativeLayout.getChildAt(i) instanceof ImageView) {
                        // A child that is neither a TextView nor an ImageView leaves i unchanged,
                        // so later ticks stop at it.
                        ImageView child = (ImageView) relativeLayout.getChildAt(i);
                        View targetView = null;
                        // Type 0 targets the right coin; every other type targets the left coin.
                        if (type == 0) {
                            targetView = right_coin;
                        } else {
                            targetView = left_coin;
                        }

                        flyViewTo(relativeLayout, child, targetView, duration, -1);
                        i--;
                    }
                }
            }

            @Override
            public void onFinish() {
                // When the ticker ends, type 0 pulses the left title and type 1 the right title.
                if (type == 0 && title_left != null) {
                    final Animation aniEnter = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_coin);
                    title_left.startAnimation(aniEnter);

                } else if (type == 1 && title_right != null) {
                    final Animation aniEnter = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_coin);
                    title_right.startAnimation(aniEnter);

                }

                // For type 2 with blessingFlag other than "s0", the grid is rebuilt with slot
                // blessingWordId flagged, because text flights do not rebuild it themselves.
                if (!AppConfig.blessingFlag.equals("s0")) {
                    if (type == 2) {
                        wordFlying = true;
                        clickIndex = blessingWordId;
                        refreshWordList(true);
                        wordFlying = false;
                    }
                }
            }
        };
        anim.start();
    }

    private void animateWordSlots(final RelativeLayout relativeLayout, final List<BlessingEntity> bleList, final String[] arrWord) {
        // Ticks every 500 ms over 2000 ms, roughly four ticks, so about four word views are
        // revealed and flown; the grid is rebuilt when the timer finishes.
        CountDownTimer anim = new CountDownTimer(2000, 500) {
            int i = relativeLayout.getChildCount() - 1;

            @Override
            public void onTick(long millisUntilFinished) {
                if (i >= 0) {
                    // Only RelativeLayout children, as inflated by spawnBlessingViews, are
                    // handled; any other child leaves i unchanged.
                    if (relativeLayout.getChildAt(i) instanceof RelativeLayout) {
                        RelativeLayout child = (RelativeLayout) relativeLayout.getChildAt(i);
                        child.setVisibility(View.VISIBLE);
                        TextView tv_cout = child.findViewById(R.id.tv_word);

                        // The target slot is found by comparing the view's text with characters 1
                        // to 4, so if two slots share a character, the first one wins.
                        if (tv_cout.getText().toString().equals(arrWord[1])) {
                            flyViewTo(relativeLayout, child, word_Recycler.getChildAt(0), 500, 1);
                        } else if (tv_cout.getText().toString().equals(arrWord[2])) {
                            flyViewTo(relativeLayout, child, word_Recycler.getChildAt(1), 500, 2);
                        } else if (tv_cout.getText().toString().equals(arrWord[3])) {
                            flyViewTo(relativeLayout, child, word_Recycler.getChildAt(2), 500, 3);
                        } else if (tv_cout.getText().toString().equals(arrWord[4])) {
                            flyViewTo(relativeLayout, child, word_Recycler.getChildAt(3), 500, 4);
                        }
                        i--;
                    }
                }
            }

            @Override
            public void onFinish() {
                //刷新祝福字列表
                refreshWordList(true);
            }
        };
        anim.start();
    }

    /**
     * Clears the cash layer and stacks ten bold copies of the word, styled as grid tiles, at the
     * word's screen position.
     */
    private void spawnWordIcons(TextView word) {
        rl_anim.removeAllViews();
        int[] location = new int[2];
        word.getLocationOnScreen(location);
        for (int i = 0; i < 10; i++) {
            TextView textWord = new TextView(getActivity());
            textWord.setBackgroundResource(R.drawable.home_word_item_bg);
            textWord.setText(word.getText().toString());
            textWord.setTextSize(31);
            textWord.setGravity(Gravity.CENTER);
            textWord.setTextColor(Color.parseColor("#F7EC9C"));
            textWord.getPaint().setFakeBoldText(true);
            textWord.setX(location[0]);
            textWord.setY(location[1]);
            rl_anim.addView(textWord);
        }
    }

    /**
     * Adds one hidden view per unit of each entry's count, showing the character and "+count".
     * Entries are added last to first so animateWordSlots, which walks from the end, flies the
     * first entry first.
     */
    private void spawnBlessingViews(View word, List<BlessingEntity> bleList, String[] arrWord) {
        rl_anim.removeAllViews();
        int[] location = new int[2];
        word.getLocationOnScreen(location);
        // For example, entries [id 1 count 2, id 3 count 1] add id 3, id 1, id 1, which are then
        // flown as id 1, id 1, id 3.
        for (int j = bleList.size() - 1; j >= 0; j--) {
            for (int i = 0; i < bleList.get(j).getCount(); i++) {
                View blessView = View.inflate(getActivity(), R.layout.word_anim_view, null);
                TextView tv_word = blessView.findViewById(R.id.tv_word);
                tv_word.setText(arrWord[bleList.get(j).getId()]);
                TextView textWord = new TextView(getActivity());
                textWord.setBackgroundResource(R.drawable.home_word_item_bg);
                TextView tv_cout = blessView.findViewById(R.id.tv_count);
                tv_cout.setText("+" + bleList.get(j).getCount());
                blessView.setX(location[0]);
                blessView.setY(location[1]);
                blessView.setVisibility(View.GONE);
                rl_anim.addView(blessView);
            }
        }
    }

    /**
     * Clears the gold layer and stacks ten coin icons at the given view, or one when blessingFlag
     * is "s2".
     */
    private void spawnGoldIcons(ImageView imageView) {
        rl_gold_anim.removeAllViews();
        int[] location = new int[2];
        imageView.getLocationOnScreen(location);
        int resCount = 10;
        if (AppConfig.blessingFlag.equals("s2")) {
            resCount = 1;
        }
        for (int i = 0; i < resCount; i++) {
            ImageView image = new ImageView(getActivity());
            image.setBackgroundResource(R.drawable.task_gold_icon);
            image.setX(location[0]);
            image.setY(location[1]);
            rl_gold_anim.addView(image);
        }
    }

    /**
     * The delay argument is used as the duration of both translation animators. On landing the
     * view is removed from the layer, and a wordIndex other than -1 rebuilds the grid with that
     * slot flagged.
     */
    private void flyViewTo(final RelativeLayout parentLayout, View curView, View targetView, int delay, final int wordIndex) {
        int[] startPos = getViewPosition(curView);
        int[] endPos = getViewPosition(targetView);
        ObjectAnimator animator = ObjectAnimator.ofFloat(curView, "translationX", startPos[0], endPos[0]);
        animator.setDuration(delay);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(curView, "translationY", startPos[1], endPos[1]);
        animator2.setDuration(delay);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator, animator2);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The child-count check skips the removal once the layer has already been emptied,
                // for example by a new spawn.
                if (parentLayout != null && parentLayout.getChildCount() > 0) {
                    parentLayout.removeView(curView);
                }

                // The rebuild passes false, so a word landing through this path never opens the
                // receive guide.
                if (wordIndex != -1) {
                    wordFlying = true;
                    clickIndex = wordIndex;
                    refreshWordList(false);
                    wordFlying = false;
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
     * 获取view位置
     *
     * @param view view
     * @return 返回位置数组
     */
    private int[] getViewPosition(View view) {
        // Returns screen coordinates, which the fly methods feed straight into translation
        // animators.
        int[] position = new int[2];
        view.getLocationOnScreen(position);
        int x = position[0];
        int y = position[1];

        return position;
    }


    public void showGuideTip(final String content) {
        if (tv_guide_tip == null || roundView == null) {
            return;
        }

        // The literal "gone" hides the tip; anything else is treated as HTML.
        if (content.equals("gone")) {
            tv_guide_tip.setVisibility(View.INVISIBLE);
        } else {
            // Posted so the tip's own size is known before it is placed relative to the round
            // view.
            tv_guide_tip.post(new Runnable() {
                @Override
                public void run() {
                    tv_guide_tip.setText(Html.fromHtml(content));


                    // When the round view has a top, the tip's bottom sits 10dp below that top,
                    // overlapping slightly.
                    if (roundView.getTop() != 0) {
                        tv_guide_tip.setY(roundView.getTop() - tv_guide_tip.getHeight() + ScreenUtils.dp2px(getActivity(), 10));
                    }

                    // A round view at the left edge gets a left-aligned tip. Otherwise the tip
                    // sits 25dp from the right edge: for example, with a 1080 px screen, a 400 px
                    // tip and 75 px for 25dp, x = 605.
                    if (roundView.getLeft() == 0) {
                        tv_guide_tip.setX(0);
                        tv_guide_tip.setBackgroundResource(R.drawable.round_tip_desc_bg);
                    } else {
                        tv_guide_tip.setX(ScreenUtils.getScreenWidth(getActivity()) - tv_guide_tip.getWidth() - ScreenUtils.dp2px(getActivity(), 25));

                        tv_guide_tip.setBackgroundResource(R.drawable.round_tip_desc_bg2);
                    }
                    tv_guide_tip.setVisibility(View.VISIBLE);
                }
            });

        }

    }

    /**
     * 是否第一次进入页面
     */
    private boolean firstResume = true;

    /**
     * 是否被自动播放过
     */
    private boolean hasAutoPlayed = false;
    /**
     * Every resume while visible restarts child 0. Barrage data loads only in the reward mode
     * (reviewing equals 0) and when the barrage is on, paused ads resume, and the receiver is
     * registered again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            hasAutoPlayed = true;
            playVideoAt(0);
        }

        initImmersionBar();
        refreshTitle();

        // Cleared after the first resume so later pauses and hides keep their banked play time.
        firstResume = false;
        boolean barrageStatus = SpUtils.getBoolean("file_user_data", "key_barrage_status", true);
        if (AppConfig.reviewing==0) {
            if (barrageStatus) {
                if (bv_barrageview != null) {
                    bv_barrageview.loadData();
                }
            }
        }

        if (list != null && list.size() > 0) {
            for (UnionDrawVideoAd unionDrawVideoAd : list) {
                unionDrawVideoAd.resume();
            }
        }
        // The shared state follows visibility only when the round view exists, so when reviewing
        // equals 1 this block changes nothing.
        if (getUserVisibleHint()) {
            playStartTime = System.currentTimeMillis();
            if (roundView != null) {
                roundView.resumeCountDown();
                ActivityLifecycleManager.getInstance().resume();//设置页面可见
            }
        } else {
            if (roundView != null) {
                roundView.cancelTimer();
                ActivityLifecycleManager.getInstance().pause();//设置页面不可见
            }
        }

        registerNetReceiver();
    }


    /**
     * The status-bar style is applied only when this page is the one the user sees.
     */
    @Override
    public void initImmersionBar() {
        if (getUserVisibleHint()) {
            ImmersionBar.with(this).statusBarDarkFont(true).init();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the account listener added in onCreateView, so account changes stop reaching a
        // destroyed view.
        AccountManager.getInstance().removeListener(this);
        if(list!=null&&list.size()>0){
            for (UnionDrawVideoAd unionDrawVideoAd : list) {
                unionDrawVideoAd.destroy();
            }
        }
        // list is set to null after the ads are destroyed; a DrawAdLoadListener.onLoad that
        // arrives later returns early.
        list = null;
    }

    /**
     * When reviewing equals 1, hides the title, barrage, gold entry, round view and word panel,
     * leaving only the feed.
     */
    private void hideViewsInMode() {
        if (AppConfig.reviewing == 1) {
            mRootView.findViewById(R.id.title_view_top).setVisibility(View.INVISIBLE);
            mRootView.findViewById(R.id.checkbox_icon).setVisibility(View.INVISIBLE);
            mRootView.findViewById(R.id.barrage_view).setVisibility(View.INVISIBLE);
            mRootView.findViewById(R.id.rl_gold).setVisibility(View.INVISIBLE);
            mRootView.findViewById(R.id.round_view).setVisibility(View.INVISIBLE);
            rl_word.setVisibility(View.GONE);
        }
    }

    /**
     * Highlights the left title area, but positions its art from the right title area's screen
     * location. Tapping it removes the guide and posts key_my_page.
     */
    private void showWithdrawGuide() {
        if (titleView != null) {
            int[] location = new int[2];

            RelativeLayout titleLeftView = titleView.getTitleLeftView();
            titleView.getTitleRightView().getLocationOnScreen(location);
            if (titleLeftView != null) {
                GuideConfig config = new GuideConfig.Builder().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (withdrawGuide != null) {
                            withdrawGuide.remove();
                        }
                        EventPoster.postMessage("key_my_page");
                    }
                }).build();

                withdrawGuide = GuideBuilder.with(getActivity()).setLabel("withdraw_guide").alwaysShow(true).addGuidePage(GuideViewBuilder.newInstance().addHighLight(titleLeftView, config).setEverywhereCancelable(false).setLayoutRes(R.layout.guide_withdraw, new int[0]).setOnLayoutInflatedListener(new GuideViewCallback() {
                    @Override
                    public void onLayoutInflated(View view, GuideController controller) {
                        final ImageView iv_guide = view.findViewById(R.id.iv_guide);
                        final RelativeLayout rl_desc = view.findViewById(R.id.rl_desc);
                        // The guide image sits 25dp left of the right title area, and its
                        // description 70dp left.
                        iv_guide.setX(location[0] - DimenUtils2.dp2px(getActivity(), 25));
                        rl_desc.setX((location[0] - DimenUtils2.dp2px(getActivity(), 70)));
                    }
                })).show();
            }


        }
    }

    private void registerNetReceiver() {
        IntentFilter filter = new IntentFilter();
        //添加网络改变接收的行为——网络状态改变
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Called on each onResume; onPause undoes it, so the receiver is registered exactly while
        // the fragment is resumed.
        getContext().registerReceiver(netChangeReceiver, filter);
    }

    /**
     * Makes the view visible and pulses it between 1 and 1.15 scale every 500 ms with no end;
     * bringToFront keeps it above its siblings. hideViewIfVisible hides it later.
     */
    private void startBounceAnim(View target) {
        target.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();  //组合动画

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(target, "scaleX", 1f, 1.15f, 1f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(target, "scaleY", 1f, 1.15f, 1f);
        animator1.setRepeatCount(ValueAnimator.INFINITE);
        animator2.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(animator1).with(animator2);
        target.bringToFront();
        animatorSet.start();
    }

    /**
     * Acts only on a VISIBLE view; INVISIBLE or GONE views are left as they are.
     */
    private void hideViewIfVisible(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.clearAnimation();
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Static and holding only a weak reference, so a pending ad callback does not keep a destroyed
     * fragment alive. Each load gets its own instance, so its offset counter starts fresh.
     */
    static class DrawAdLoadListener implements UnionDrawVideoAd.UnionDrawVideoAdListener {
        /**
         * Read when the listener is created; the same slot id is used for every spacing lookup in
         * this load.
         */
        int startIndex = AdManager2.getSceneSlotId();
        /**
         * The first ad's index relative to adPos; it then advances after each rendered ad.
         */
        int offset = AdManager2.resolveAdCount(startIndex);
        WeakReference<FastPlayVideoWordFragment> fragmentWeakReference;

        public DrawAdLoadListener(FastPlayVideoWordFragment fragment) {
            this.fragmentWeakReference = new WeakReference<>(fragment);
        }

        /**
         * 加载广告失败的回调
         *
         * @param i
         * @param s
         */
        @Override
        public void onError(int i, String s) {
            // Errors are only logged, and only while the fragment still exists.
            if(fragmentWeakReference==null || fragmentWeakReference.get() == null){
                return;
            }
            Log.e("AdLiquid", i + " : " + s);
            Logger.d("fetchDrawFeedAd", "视频信息流广告加载失败,code :" + i + ", msg :" + s);
        }

        /**
         * Inserts at adPos plus the offset, provided that index is no greater than the list size,
         * so appending at the end is allowed. For example, adPos 20, offset 3 and size 30 insert
         * at 23; past the end the ad is dropped.
         */
        private void insertAdItem(int insertPosition, UnionDrawVideoAd unionDrawVideoAd) {
            if (fragmentWeakReference.get().mVideoList == null) {
                return;
            }
            int inserPosition = fragmentWeakReference.get().adPos + insertPosition;
            if (inserPosition <= fragmentWeakReference.get().mVideoList.size()) {
                Logger.d("fetchDrawFeedAd", "insertPosition:" + (inserPosition));
                fragmentWeakReference.get().mVideoList.add(inserPosition, new VideoItemEntity(null,VideoAdEntity.SHORT_VIDEO_AD_TYPE, unionDrawVideoAd));
            }

        }

        /**
         * 加载广告成功的回调
         *
         * @param ad
         */
        @Override
        public void onLoad(List<UnionDrawVideoAd> ad) {
            // A destroyed view nulls list, so ads arriving after onDestroyView are ignored.
            if(fragmentWeakReference==null || fragmentWeakReference.get() == null || fragmentWeakReference.get().list == null){
                return;
            }
            fragmentWeakReference.get().list.clear();
            fragmentWeakReference.get().list.addAll(ad);
            // Ads arriving also clear the loading flags and the spinner.
            fragmentWeakReference.get().setLoading(false);
            Logger.e("AdLiquid", " list.size=" + ad.size());
            if (ad == null || ad.isEmpty()) {
                Logger.e("AdLiquid", " ad is null!");
                return;
            }
            // Each ad is given its listeners here; it joins the feed only once it reports a
            // successful render.
            for (int i = 0; i < ad.size(); i++) {
                final UnionDrawVideoAd unionDrawVideoAd = ad.get(i);

                unionDrawVideoAd.setVideoListener(new UnionDrawVideoAd.VideoListener() {
                    /**
                     * 视频开始
                     */
                    @Override
                    public void onVideoAdStartPlay() {

                    }

                    /**
                     * 视频暂停
                     */
                    @Override
                    public void onVideoAdPaused() {

                    }

                    /**
                     * 视频继续播放
                     */
                    @Override
                    public void onVideoAdContinuePlay() {

                    }

                    /**
                     * 视频播放完成
                     */
                    @Override
                    public void onVideoAdComplete() {
                        // Unless streamAdFlag is "s4", "s5" or "s6", a finished ad marks the
                        // currently selected item as rewarded, once and only within list bounds.
                        if(!AppConfig.streamAdFlag.equals("s4")&&!AppConfig.streamAdFlag.equals("s5")&&!AppConfig.streamAdFlag.equals("s6")){
                            if (fragmentWeakReference.get().positionSelector < fragmentWeakReference.get().mVideoList.size()
                                    && fragmentWeakReference.get().positionSelector >= 0) {
                                if(!fragmentWeakReference.get().mVideoList.get(fragmentWeakReference.get().positionSelector).isRewarded){
                                    fragmentWeakReference.get().mVideoList.get(fragmentWeakReference.get().positionSelector).isRewarded = true;
                                }
                            }
                        }

                    }

                    /**
                     * 视频播放失败
                     */
                    @Override
                    public void onVideoError(int errorCode, int extraCode) {

                    }

                    /**
                     * 视频加载完成
                     */
                    @Override
                    public void onVideoLoad() {

                    }

                    /**
                     * 播放进度变化
                     *
                     * @param current 当前播放进度
                     * @param duration 视频总时长
                     */
                    @Override
                    public void onProgressUpdate(long current, long duration) {

                    }
                });

                unionDrawVideoAd.setCustomItemClickListener(new UnionDrawVideoAd.CustomItemClickListener() {
                    @Override
                    public void onTitleClick(int position) {
                        Logger.e("FastPlayVideoFragment", "gdtAdViewHolder.layoutTitle onTitleClick:" + position);
                    }

                    /**
                     * 点击下载时，会回调这个方法
                     */
                    @Override
                    public void onDownload() {
                        // A download started from the ad shows a short toast.
                        ToastUtils2.show(fragmentWeakReference.get().getContext(), "正在下载，请稍等", Toast.LENGTH_SHORT);
                        Logger.e("FastPlayVideoFragment", "gdtAdViewHolder.layoutTitle onDownload:");
                    }

                    @Override
                    public void onCancel() {
                        Logger.e("FastPlayVideoFragment", "gdtAdViewHolder.layoutTitle onCancel:");
                    }
                });
                unionDrawVideoAd.setInteractionListener(new UnionDrawVideoAd.InteractionListener() {
                    /**
                     * 广告渲染成功后插入到视频列表
                     *
                     * @param videoView 广告的视频view
                     * @param width     视频view的宽度
                     * @param height    视频view的高度
                     */
                    @Override
                    public void onRenderSuccess(View videoView, float width, float height) {
                        // Ads that fail to render are never inserted, so the feed only contains
                        // ads that rendered.
                        Logger.e("fetchDrawFeedAd", "onRenderSuccess  ");
                        FastPlayVideoWordFragment fragment = fragmentWeakReference.get();
                        if (fragment == null) {
                            return;
                        }
                        insertAdItem(offset, unionDrawVideoAd);
                        // The +1 counts the ad just inserted, so the spacing is measured in
                        // videos. For example, if resolveAdCount returns 3, offset goes from 3 to
                        // 7.
                        offset += AdManager2.resolveAdCount(startIndex) + 1;

                        // A full notify redraws the whole list because the insertion shifts every
                        // later position.
                        fragment.mVideoAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onRenderFail(View videoView, String msg, int errorCode) {

                    }

                    @Override
                    public void onAdShow(View adView, int adType) {

                    }

                    @Override
                    public void onAdClick(View adView, int clickArea) {

                    }
                });

            }


        }

    }
}
