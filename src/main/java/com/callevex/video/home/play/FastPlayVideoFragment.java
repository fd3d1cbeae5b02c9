/*
 * Hosts a vertically paged, full-screen feed of short videos with draw-feed ads spliced in,
 * surrounded by reward widgets: a round countdown view, a timed gold entry, card progress, a
 * barrage and reward toasts. loadVideoList posts to the video endpoint, handleVideoListResponse
 * parses the items into pendingVideoList, and updateVideoList copies them into videoList, which is
 * the list AnswerVideoAdapter renders. scheduleAdLoad later fetches ads, and DrawAdLoadListener
 * inserts each rendered ad into that same list. A page listener on ViewPagerLayoutManager drives
 * playback, preloading, watch-time reports and load-more, while visibility hints, lifecycle
 * callbacks and EventBus messages pause or resume playback, timers and the
 * playStartTime/playedDuration accounting.
 */
package com.callevex.video.home.play;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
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
import com.callevex.video.home.play.entity.VideoEntity;
import com.callevex.video.home.play.entity.VideoItemEntity;
import com.callevex.video.home.play.itemholder.VideoItemHolder;
import com.callevex.video.home.play.viewpager.ViewPagerLayoutManager;
import com.callevex.video.home.video.bean.VideoAdEntity;

import com.gyf.immersionbar.ImmersionBar;
import app.util.AccountManager;
import app.util.Tracker;
import app.util.AppConfig;
import app.util.DialogManager;
import app.util.ScreenUtils;
import app.util.ClickThrottle;
import app.util.VideoPreloader;
import app.util.ToastUtils2;
import app.util.TimeFormatter;
import app.util.DimenUtils2;
import app.util.AdManager2;
import app.util.EventCallback;
import app.util.EventPoster;
import app.util.DualMediaPlayer;
import app.util.ActivityLifecycleManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.util.GuideBuilder;
import app.util.GuideController;
import app.util.GuideViewCallback;
import app.util.GuideViewBuilder;
import app.util.GuideConfig;
import app.util.Logger;
import app.util.NetworkUtils3;
import app.util.SpUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for the card and gold entries, and as an AccountManager listener that
 * reloads the feed when the account changes and refreshes the coin title and card progress.
 */
public class FastPlayVideoFragment extends BaseFragment implements View.OnClickListener, AccountManager.AccountListener {

    private boolean soundPlaying = false;
    /**
     * Stays true until the first onResume. While it is true, setUserVisibleHint and onPause throw
     * away the banked watch time.
     */
    private boolean firstLaunch = true;
    /**
     * Holds the player most recently started by playVideoAt, or the one found by the messageCode 6
     * handler. Its getDuration is the length that completion is judged against.
     */
    private VideoPlayer videoPlayer;
    private View rootView;
    private VSwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView videoRecyclerView;
    private NoNetFrameLayout networkErrorLayout;
    private ViewPagerLayoutManager layoutManager;
    private AnswerVideoAdapter videoAdapter;
    /**
     * This is the same list instance handed to AnswerVideoAdapter, so every add or clear must be
     * followed by a notify call. It holds both SHORT_VIDEO_TYPE items and SHORT_VIDEO_AD_TYPE
     * items, and ad items carry a null videoEntity.
     */
    private List<VideoItemEntity> videoList;//保存视频列表
    /**
     * Holds only the items parsed from the latest response. It is cleared on each successful
     * response and then appended to videoList.
     */
    private List<VideoItemEntity> pendingVideoList;
    /**
     * True while a feed request is in flight. It makes loadVideoList return early and makes the
     * recycler swallow touches.
     */
    private boolean loading;
    private EventCallback pageListener;
    /**
     * Is -1 until the first page change. Readers map -1 to index 0 before indexing videoList.
     */
    private int selectedPosition = -1;
    /**
     * The page the current pageSelectTime belongs to. A selection that differs from it resets
     * isSubmit and the selection clock.
     */
    private int lastPosition = 0;
    /**
     * Runs the delayed ad fetch and the delayed withdraw guide. onDestroy clears its queue so
     * neither fires after the fragment is gone.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    int loadIndex = 0;
    /**
     * The index in videoList from which ad slots of the current batch are counted. It is 0 after a
     * refresh and the old list size after a load-more.
     */
    private int adInsertOffset = 0;
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Blocks the load-more paths in checkLoadMore and the page listener. setLoading sets it
     * together with loading.
     */
    private boolean loadingMore = false;
    /**
     * Set by a pull-to-refresh and consumed once in updateVideoList, which turns it into a
     * force-play request on the adapter.
     */
    private boolean refreshing;

    /**
     * Holds only the latest ad batch. onDestroyView destroys the ads and sets the list to null,
     * which makes later onLoad callbacks bail out.
     */
    private List<UnionDrawVideoAd> adList = new ArrayList<>();
    private TitleView titleView;
    /**
     * The first successful response reports b_start_play for its first video. Later responses rely
     * on reportPageSwitch for that event.
     */
    private boolean firstLoad = true;
    private TextView cardProgressText;
    private BarrageView2 barrageView;
    private VideoItemHolder currentHolder;

    private LinearLayout netEmptyLayout;
    private RelativeLayout titleLeftLayout;
    private RelativeLayout titleRightLayout;
    private ImageView barrageIcon;
    private LinearLayout rewardToastLayout;
    private RelativeLayout cashToastLayout;
    private TextView cashToastText;
    private TextView cashToastText2;

    private RelativeLayout goldToastLayout;
    private TextView goldToastText;
    private TextView goldToastText2;

    private ImageView cashIcon;
    private ImageView goldIcon;
    private ImageView goldIcon2;
    private RelativeLayout cashAnimLayout;
    private RelativeLayout goldAnimLayout;
    private ImageView cashImage;
    private ImageView coinImage;
    private ImageView cashIcon2;
    private TextView goldTimeText;
    /**
     * Passed to startCountdown. onTick3 receives the remaining milliseconds on each one-second
     * tick, and onFinish3 runs when the time is up.
     */
    interface CountdownCallback {
        void onFinish3();

        void onTick3(long millisUntilFinished);
    }
    private RelativeLayout goldLayout;
    /**
     * A single timer shared by every countdown phase. startCountdown cancels whatever is running,
     * so only one phase of the gold cycle is live at a time.
     */
    private CountDownTimer mCountDownTimer;
    private RoundView roundView;
    private TextView guideTipText;
    private GuideController guideController;
    private RelativeLayout scrollGuideLayout;
    private LottieAnimationView scrollGuideAnim;
    /**
     * Updated on each tick of the visible gold phase. The gold dialog receives this value minus
     * 1000 ms.
     */
    private long mGoldCountdown = 0;//金币倒计时剩余时长
    /**
     * Banks the watched milliseconds from earlier stretches on this page. The reported play time
     * is now minus playStartTime plus this value.
     */
    private long playedDuration = 0;//当前页面已观看时长
    /**
     * The start of the current uninterrupted viewing stretch. It is reset on page switches, on a
     * visible resume and when the fragment becomes visible.
     */
    private long playStartTime = 0;
    /**
     * Seeded from isGuide in onCreateView. The first counted completion clears it and shows the
     * scroll guide, so that guide appears at most once per view creation.
     */
    private boolean showRewardOnComplete = false;
    /**
     * Keeps setUserVisibleHint from starting the first page more than once. onResume sets it as
     * well when it starts playback itself.
     */
    private boolean initialPlayed = false;
    private boolean isSubmit = false;
    private View cardView;
    /**
     * The AccountManager singleton. It supplies the clock-in value and limit shown in the card
     * progress text.
     */
    private AccountManager cardManager;
    /**
     * Marks when the current page was selected. A completion only counts once this much time has
     * passed since selection, which must be at least the video's duration.
     */
    private long pageSelectTime = 0;
    /**
     * Reset to 0 on each new page selection and incremented by every messageCode 6 event.
     */
    private int completionCount = 0;

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        Logger.debug("FastPlayVideoFragment","setUserVisibleHint isVisible " + isVisible);
        VideoPlayer.autoStartEnabled = isVisible;
        // The status bar and coin text are only refreshed when the tab is visible and pageHidden
        // is false.
        if (isVisible && !pageHidden) {
            initStatusBar();
            refreshTitleView();
        }
        if (isVisible) {
            playStartTime = System.currentTimeMillis();
            if (roundView != null) {
                roundView.resumeCountDown();
            }
        } else {
            ActivityLifecycleManager.getInstance().pause();
            // The open stretch is banked before the clock stops, so reportPageSwitch can add it
            // back when the page changes later. For example, a start 8000 ms ago adds 8000 to
            // playedDuration.
            playedDuration += System.currentTimeMillis() - playStartTime;
            if (roundView != null) {
                roundView.cancelTimer();
            }
            DialogManager.dismissAllDialogs();
        }
        // Before the first onResume, any time banked above is dropped.
        if (firstLaunch) {
            playedDuration = 0;
        }
        // Only the first visible hint starts playback from scratch. Later visibility changes only
        // resume or pause through toggleVideoPlayback.
        if (!initialPlayed && isVisible) {
            initialPlayed = true;
            playVideoAt(0);
        }
        if (roundView != null) {
            roundView.setRoundVisible(isVisible);
        }
        // Acts on child index 0 of the recycler, the same child that playVideoAt(0) starts.
        toggleVideoPlayback(0, isVisible);
    }

    private void refreshTitleView() {
        if (titleView != null) {
            titleView.refreshCoinText();
        }
    }

    @Override
    public String getPageName() {
        return "p_video";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The order of the setup calls below matters. cardManager must be set before initTopViews
        // formats the card progress, and initRecyclerView must create the layout manager, the
        // refresh layout and the error layout before initListeners and loadVideoList use them.
        rootView = inflater.inflate(R.layout.fragment_fast_play_video, container, false);
        // adList is set to null in onDestroyView, so a recreated view needs a new list, or
        // DrawAdLoadListener.onLoad would discard every batch.
        if (adList == null) {
            adList = new ArrayList<>();
        }
        cardManager = AccountManager.getInstance();
        initTopViews();
        initRecyclerView();
        initListeners();
        loadVideoList(false);
        AccountManager.getInstance().addListener(this);
        showInitialGuide();
        // This fragment receives BarrageMessageEvent, MessageEvent and LottieRedMessageEvent
        // through the @Subscribe methods below.
        EventBus.getDefault().register(this);
        updateAccountInfo();
        Logger.debug("setUserVisibleHint",">>onCreateView ");
        AdManager2.preloadDrawAd(getContext());
        playStartTime = System.currentTimeMillis();
        // Guide users get the scroll guide after their first counted video completion.
        showRewardOnComplete = AccountManager.getInstance().isGuide();
        return rootView;
    }

    /**
     * Waits 5000 ms and then fetches draw ads. It skips the fetch if the activity is gone or
     * destroyed. Each successful feed response can schedule another fetch.
     */
    private void scheduleAdLoad() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isDestroyed()) {
                    return;
                }
                AdManager2.fetchDrawFeedAd(new DrawAdLoadListener(FastPlayVideoFragment.this), getContext());
            }
        }, 5000);
    }

    /**
     * Static, and holds the fragment only weakly, so a slow ad SDK callback does not keep the
     * fragment alive. startIndex and adStep are read once when the listener is built. adStep is
     * the first insert index, counted from adInsertOffset.
     */
    static class DrawAdLoadListener implements UnionDrawVideoAd.UnionDrawVideoAdListener {
        WeakReference<FastPlayVideoFragment> fragmentRef;
        int startIndex = AdManager2.getSceneSlotId();
        int adStep = AdManager2.resolveAdCount(startIndex);

        public DrawAdLoadListener(FastPlayVideoFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onError(int code, String message) {
            // Only logs the failure. Feed loading is not touched.
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            Log.e("AdLiquid",code+" : "+message);
            Logger.debug("fetchDrawFeedAd", "视频信息流广告加载失败,code :" + code + ", msg :" + message);
        }

        /**
         * index is relative to adInsertOffset. An index equal to the list size appends the ad, and
         * a larger one drops it. For example, with offset 0 and 10 items, index 12 is skipped and
         * index 10 appends.
         */
        private void insertAdItem(int index,UnionDrawVideoAd ad) {
            if (fragmentRef.get().videoList == null) return;
            if (fragmentRef.get().adInsertOffset + index  <= fragmentRef.get().videoList.size()) {
                Logger.debug("fetchDrawFeedAd", "insertPosition:" +(fragmentRef.get().adInsertOffset + index ));
                fragmentRef.get().videoList.add(fragmentRef.get().adInsertOffset + index , new VideoItemEntity(null, VideoAdEntity.SHORT_VIDEO_AD_TYPE, ad));
            }
        }

        @Override
        public void onLoad(List<UnionDrawVideoAd> adList) {
            // Stops when the fragment is gone or its view was destroyed, because adList is then
            // null.
            if (fragmentRef == null || fragmentRef.get() == null || fragmentRef.get().adList == null) {
                return;
            }
            // Only the latest batch is kept in adList (null once the view is destroyed). onResume
            // and onDestroyView resume or destroy just these ads.
            fragmentRef.get().adList.clear();
            fragmentRef.get().adList.addAll(adList);
            // Clears the loading flags, in case they were set again by a load that started during
            // the fetch.
            fragmentRef.get().setLoading(false);
            Logger.info("AdLiquid", " list.size=" + adList.size());
            if (adList == null || adList.isEmpty()) {
                Logger.info("AdLiquid", " ad is null!");
                return;
            }
            for(int i = 0;i < adList.size();i++) {
                UnionDrawVideoAd ad = adList.get(i);
                // When an ad video completes, the item at selectedPosition is marked isRewarded,
                // unless streamAdFlag is s4, s5 or s6 or selectedPosition is out of range. The
                // mark goes on whatever page is currently selected.
                ad.setVideoListener(new UnionDrawVideoAd.VideoListener() {
                    @Override
                    public void onVideoLoad() {}
                    @Override
                    public void onVideoError(int errorCode, int extraCode) {}
                    @Override
                    public void onVideoAdStartPlay() {}
                    @Override
                    public void onVideoAdPaused() {}
                    @Override
                    public void onVideoAdContinuePlay() {}
                    @Override
                    public void onProgressUpdate(long current, long duration) {}
                    @Override
                    public void onVideoAdComplete() {
                        if (!AppConfig.streamAdFlag.equals("s4")&&!AppConfig.streamAdFlag.equals("s5")&&!AppConfig.streamAdFlag.equals("s6") && fragmentRef.get().selectedPosition < fragmentRef.get().videoList.size() && fragmentRef.get().selectedPosition >= 0) {
                            if(!fragmentRef.get().videoList.get(fragmentRef.get().selectedPosition).isRewarded){
                                fragmentRef.get().videoList.get(fragmentRef.get().selectedPosition).isRewarded = true;
                            }
                        }
                    }
                });

                ad.setCustomItemClickListener(new UnionDrawVideoAd.CustomItemClickListener() {
                    @Override
                    public void onTitleClick(int position) {
                        Logger.info("FastPlayVideoFragment","gdtAdViewHolder.layoutTitle onTitleClick:"+position);
                    }
                    @Override
                    public void onDownload() {
                        // Shows a wait toast when the ad starts a download.
                        ToastUtils2.show(fragmentRef.get().getContext(), "正在下载，请稍等", Toast.LENGTH_SHORT);
                        Logger.info("FastPlayVideoFragment", "gdtAdViewHolder.layoutTitle onDownload:");
                    }
                    @Override
                    public void onCancel() {
                        Logger.info("FastPlayVideoFragment", "gdtAdViewHolder.layoutTitle onCancel:");
                    }
                });
                ad.setInteractionListener(new UnionDrawVideoAd.InteractionListener() {
                    @Override
                    public void onAdClick(View adView, int clickArea) {}
                    @Override
                    public void onAdShow(View adView, int adType) {}
                    @Override
                    public void onRenderFail(View videoView, String msg, int errorCode) {}
                    @Override
                    public void onRenderSuccess(View videoView, float width, float height) {
                        Logger.info("fetchDrawFeedAd", "onRenderSuccess  ");
                        FastPlayVideoFragment fragment = fragmentRef.get();
                        if (fragment == null) return;
                        insertAdItem(adStep,ad);
                        adStep  +=AdManager2.resolveAdCount(startIndex)+1;
                        // Refreshes the whole adapter, because every item after the insert point
                        // has shifted down by one.
                        fragment.videoAdapter.notifyDataSetChanged();
                    }
                });
            }

        }
    }

    /**
     * Wires the retry, touch blocking, page selection and pull-to-refresh handlers. It needs
     * initRecyclerView to have run first.
     */
    private void initListeners() {
        // Retrying from the no-network layout reloads the feed as a full refresh.
        networkErrorLayout.setRefreshListener(new NoNetFrameLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                loadVideoList(false);
            }
        });
        // While a load is in flight, touches are consumed so the user cannot page through a list
        // that is about to be replaced.
        videoRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (loading) {
                    return true;
                }
                return false;
            }
        });
        // The layout manager reports page settles through onStateChanged (the position and whether
        // it is the last page) and releases through onResultChanged.
        pageListener = new EventCallback() {
            @Override
            public void onReset() {}

            @Override
            public void onStateChanged(int position,boolean isBottom) {
                Logger.info("FastPlayVideoFragment", " 选中位置:" + position+"  是否是滑动到底部:"+isBottom + " isSubmit "+isSubmit);
                Logger.info("FastPlayVideoFragment"," 是否选择当前位置:"+(selectedPosition == position));

                HashMap<String, String> adParams = new HashMap<>();
                adParams.put("position", position+"");
                adParams.put("isBottom", isBottom+"");
                adParams.put("mCurrentSelectedPosition", selectedPosition+"");
                // These reports run before the same-page check below, so settling again on the
                // current page still logs b_page_select and restarts the viewing clock through
                // reportPageSwitch.
                Tracker.reportEvent("b_page_select", adParams);

                reportPageSwitch(position);

                if (selectedPosition == position) return;
                if(videoList == null || videoList.size() == 0)
                    return;
                //预加载
                if(position > selectedPosition && videoList!=null){
                    // Moving forward preloads the page two ahead. Going from 3 to 4 preloads index
                    // 6, if that index exists and is a video rather than an ad.
                    int nextPosition = position + 2;
                    if(nextPosition < videoList.size() && videoList.get(nextPosition).videoEntity != null){
                        VideoPreloader.getInstance().preload(BaseApplication.getProxy().a(videoList.get(nextPosition).videoEntity.getPlay_url()));
                    }
                }

                // A new page starts with a fresh completion count and no banked watch time.
                completionCount = 0;
                if (lastPosition == -1 || lastPosition != position) {
                    isSubmit = false;
                    lastPosition = position;
                    pageSelectTime = System.currentTimeMillis();
                }
                playedDuration = 0;
                // Redraws the page being left. selectedPosition still holds the old page here.
                videoAdapter.notifyItemChanged(selectedPosition);
                // Video pages start the player in child 0. Ad pages stop every Jzvd player and
                // render the ad instead.
                if(videoList.get(position).type == VideoAdEntity.SHORT_VIDEO_TYPE) {
                    playVideoAt(0);
                }else if(videoList.get(position).type == VideoAdEntity.SHORT_VIDEO_AD_TYPE){
                    Jzvd.releaseAllVideos();
                    if(videoList.get(position).ads!=null) {
                        videoList.get(position).ads.render();
                    }
                }
                // Two load-more triggers, both guarded by loadingMore: nearness to the end, then
                // the bottom flag from the layout manager.
                checkLoadMore();
                if (isBottom) {
                    if (!loadingMore) {
                        loadVideoList(true);
                    }
                }
                // Updated last, so that every step above can still see the previous page.
                selectedPosition = position;
            }
            /*
             * 释放
             * @param isNext 是否是下一个 true 是下一个 false 是上一个
             * @param position 位置
             */
            @Override
            public void onResultChanged(boolean isNext, int position) {
                Log.e("FastPlayVideoFragment", " 释放位置:" + position + " 下一页:" + isNext + " mCurrentSelectedPosition " +selectedPosition);
                if (videoList == null || videoList.size() == 0) {
                    return;
                }
                if (position >= videoList.size()) {
                    return;
                }
            }
        };
        layoutManager.setPageListener(pageListener);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks the refresh so that updateVideoList asks the adapter to force-play the new
                // first video.
                refreshing = true;
                loadVideoList(false);
            }
        });
    }

    /**
     * Closes out the page being left and opens the new one. The play time is now minus
     * playStartTime plus playedDuration. Example: a start at 100000 ms, now at 112000 ms and 4000
     * ms banked report 16000. If selectedPosition is -1, index 0 stands in for it, and ad items
     * (null videoEntity) are not reported.
     */
    private void reportPageSwitch(int position) {
        if(videoList.size() > selectedPosition && videoList.get(selectedPosition == -1 ? 0 : selectedPosition).videoEntity != null){
            HashMap<String, String> adParams = new HashMap<>();
            adParams.put("videoId",videoList.get(selectedPosition == -1 ? 0 : selectedPosition).videoEntity.getVid());
            adParams.put("playtime",(System.currentTimeMillis()-playStartTime + playedDuration)+"");
            Tracker.reportEvent("b_video_play_time", adParams);
        }
        if(videoList.size() > position && videoList.get(position).videoEntity != null){
            HashMap<String, String> adParams = new HashMap<>();
            adParams.put("videoId",videoList.get(position).videoEntity.getVid());
            Tracker.reportEvent("b_start_play", adParams);
        }
        // Resets the clocks for the new page, including when the same page was selected again.
        playedDuration = 0;
        playStartTime = System.currentTimeMillis();
    }

    /**
     * Triggers a load-more when the last visible item is within three of the end. isLoadMore uses
     * a window of five but is only logged. Example: with 20 items, a last visible position of 17
     * meets 17 >= 17 and loads more.
     */
    private void checkLoadMore() {
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int totalItemCount = layoutManager.getItemCount();
        boolean isLoadMore = lastVisibleItemPosition >= totalItemCount - 5;
        Logger.debug("bobge", "isLoadMore: " + isLoadMore + "isLoadingMore:" + loadingMore);
        // 接近列表末尾时加载更多
        if (lastVisibleItemPosition >= totalItemCount - 3) {
            if (!loadingMore) {
                loadingMore = true;
                Logger.debug("bobge", "addOnScrollListener onLoadMore ");
                loadVideoList(true);
            }
        }
    }

    /**
     * The adapter gets videoList itself, so later changes to the list show up after a notify call.
     * Paging starts at position 0.
     */
    private void initRecyclerView() {
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefresh);
        videoRecyclerView = rootView.findViewById(R.id.video_answer_recyclerview);
        networkErrorLayout = rootView.findViewById(R.id.network_error_layout);
        layoutManager = new ViewPagerLayoutManager(getActivity(), OrientationHelper.VERTICAL);
        videoRecyclerView.setLayoutManager(layoutManager);
        videoList = new ArrayList<>();
        pendingVideoList = new ArrayList<>();
        videoAdapter = new AnswerVideoAdapter(getActivity(), videoList);
        videoAdapter.setCurrentPosition(0);
        videoRecyclerView.setAdapter(videoAdapter);
        layoutManager.scrollToPositionWithOffset(0,0);
    }

    /**
     * isLoadMore decides whether the new items replace the list or are appended to it, and the
     * async callback captures it. A refresh also resets the adapter's current position and shows
     * the spinner. A server error shows the 404 layout and clears loading.
     */
    private void loadVideoList(boolean isLoadMore) {
        // A load is refused while another is in flight. The offline exit clears the loading flags
        // and stops the refresh spinner.
        if (loading) {
            return;
        }
        if (!checkNetwork()) {
            setLoading(false);
            return;
        }
        loading = true;
        if(!isLoadMore) {
            videoAdapter.setCurrentPosition(0);
            swipeRefreshLayout.setRefreshing(true);
        }
        // The ad insert offset is zeroed here, and the response handler sets it again based on
        // refresh or append.
        loadIndex = 0;
        adInsertOffset = 0;
        try {
            // The response body reaches onSuccess as an Object and is cast to String. Any
            // exception thrown while setting up the request clears loading.
            RetrofitHttpManager.post("http://video-api.example/game/video").execute(new SimpleCallBack() {
                @Override
                public void onSuccess(Object s) {
                    handleResponse((String) s);
                }
                public void handleResponse(String s) {
                    handleVideoListResponse(isLoadMore, s);
                }
                @Override
                public void onError(ApiException e) {
                    setLoading(false);
                    networkErrorLayout.set404Visiable(true);
                }
            });
        }catch (Exception e) {
            setLoading(false);
            Logger.info("bobge","getSmallVideoList error:" + e.getMessage());
        }
    }

    /**
     * A payload with code 1 counts as success. An empty or missing video_data ends the call with
     * the list untouched, even on a refresh. A missing data object or bad JSON throws, and the
     * catch clears loading. Any other code shows the 404 layout.
     */
    private void handleVideoListResponse(boolean isLoadMore, String s) {
        try {
            Logger.info("bobge"," doSuccess isLoadMore:" + isLoadMore);
            JSONObject json = new JSONObject(s);
            if (json.optInt("code") == 1) {
                networkErrorLayout.set404Visiable(false);
                JSONObject data = json.optJSONObject("data");
                JSONArray video_data = data.optJSONArray("video_data");
                if (video_data == null || video_data.length() == 0) {
                    setLoading(false);
                    return;
                }
                // Refresh clears the old list here, and updateVideoList clears it again before
                // appending.
                if(!isLoadMore)
                    videoList.clear();
                pendingVideoList.clear();
                Type type = new TypeToken<ArrayList<VideoEntity>>() {}.getType();
                List<VideoEntity> dataList = GsonUtils.getGson().fromJson(video_data.toString(), type);
                for (int i = 0; i < dataList.size(); i++) {
                    VideoEntity videoEntity = dataList.get(i);
                    VideoItemEntity answerItem = new VideoItemEntity(videoEntity, VideoItemEntity.SHORT_VIDEO_TYPE);
                    pendingVideoList.add(answerItem);
                }
                // Ads for this batch are counted from its first item. Example: 10 existing items
                // plus 8 new ones give an offset of 10, and the new videos sit at 10 to 17.
                if(isLoadMore){
                    adInsertOffset = videoList.size();
                } else {
                    adInsertOffset = 0;
                }
                // Warms the cache for items 1 and 2 of the batch once it has at least three, since
                // item 0 is started directly.
                if (pendingVideoList.size() >= 3) {
                    String url = pendingVideoList.get(1).videoEntity.getPlay_url();
                    VideoPreloader.getInstance().preload(BaseApplication.getProxy().a(url));
                    String url3 = pendingVideoList.get(2).videoEntity.getPlay_url();
                    VideoPreloader.getInstance().preload(BaseApplication.getProxy().a(url3));

                }
                if (firstLoad){
                    firstLoad = false;
                    HashMap<String, String> adParams = new HashMap<>();
                    adParams.put("videoId",pendingVideoList.get(0).videoEntity.getVid());
                    Tracker.reportEvent("b_start_play", adParams);
                }
                // Loading is cleared before the list is swapped in, so touches and new loads are
                // allowed again.
                setLoading(false);
                updateVideoList(isLoadMore);
                // Ads are fetched unless streamAdFlag is "d" and adVideoLimit is false.
                if(!AppConfig.streamAdFlag.equals("d") ||AppConfig.adVideoLimit) {
                    scheduleAdLoad();
                }
            } else {
                setLoading(false);
                networkErrorLayout.set404Visiable(true);
            }
        } catch (Exception e) {
            setLoading(false);
            Logger.info("bobge", "doSuccess error:" + e.getMessage());
        }
    }

    /**
     * Appends the parsed batch to the adapter's list, after clearing it first on a refresh. The
     * forcePlay request is passed on only for a pull-to-refresh, and refreshing is cleared so it
     * applies once. Exceptions are logged and ignored.
     */
    private void updateVideoList( boolean  isLoadMore) {
        try {
            if(!isLoadMore)
                videoList.clear();
            if (refreshing) {
                videoAdapter.setForcePlay(refreshing);
                refreshing = false;
            }
            videoList.addAll(pendingVideoList);
            videoRecyclerView.getAdapter().notifyDataSetChanged();
            Logger.info("bobge", "mVideoList.size:" + videoList.size());
        } catch (Exception e) {
            Logger.info("bobge","handleDataList error:" + e.getMessage());
        }
    }
    /**
     * The single place where loading, loadingMore and the spinner are set together. Every exit
     * path of a load calls it with false.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        loadingMore = loading;
        swipeRefreshLayout.setRefreshing(loading);
    }
    /**
     * Shows the 404 layout when no network is available and hides it otherwise, so a successful
     * check also clears an earlier error screen.
     */
    private boolean checkNetwork() {
        if (!NetworkUtils3.isNetworkAvailable(getActivity())) {
            networkErrorLayout.set404Visiable(true);
            return false;
        }
        networkErrorLayout.set404Visiable(false);
        return true;
    }
    /**
     * position is a child index among the attached views, not an adapter position. Every Jzvd
     * player is released before the new one starts, and nothing happens if the child is missing or
     * its video_layout is not a VideoPlayer.
     */
    private void playVideoAt(int position) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        View itemView = videoRecyclerView.getChildAt(position);
        if (itemView == null) {
            return;
        }
        Jzvd.releaseAllVideos();
        FrameLayout view = itemView.findViewById(R.id.video_layout);
        if (view != null && view instanceof VideoPlayer) {
            videoPlayer = (VideoPlayer) view;
            Logger.debug("FastPlayVideoFragment","playVideo:" + position);
            videoPlayer.startVideo();
        }
    }

    /**
     * Releases every Jzvd player, but only if the given child holds a VideoPlayer. Lookup errors
     * are swallowed.
     */
    private void releaseVideoAt(int position) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        try {
            View itemView = videoRecyclerView.getChildAt(position);
            if (itemView == null) {
                return;
            }
            FrameLayout view = itemView.findViewById(R.id.video_layout);
            if (view == null) {
                return;
            }
            if (view instanceof VideoPlayer) {
                Jzvd.releaseAllVideos();
            }
        }catch (Exception e) {
        }
    }
    /**
     * Uses Jzvd's global resume and pause for the player in the given child. It does nothing if
     * the activity is finishing or the child has no VideoPlayer.
     */
    private void toggleVideoPlayback(int position, boolean shouldPlay) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        try {
            View itemView = videoRecyclerView.getChildAt(position);
            if (itemView == null) {
                return;
            }
            FrameLayout view = itemView.findViewById(R.id.video_layout);
            if (view == null) {
                return;
            }
            if (view instanceof VideoPlayer) {
                if (shouldPlay) {
                    Jzvd.goOnPlayOnResume();
                } else {
                    Jzvd.goOnPlayOnPause();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reviewing mode 1 skips the new-user guide dialog.
     */
    private void showInitialGuide() {
        if (AppConfig.reviewing == 1) return;
        if (AccountManager.getInstance().isGuide()) {
            DialogManager.showNewUserGuideDialog(getActivity());
        }
      }

    /**
     * Binds the overlay views. The widgets with rewards (barrage toggle, round view, gold
     * countdown, guide tip and card entry) are only activated when reviewing is 0.
     */
    private void initTopViews() {
        WindowManager windowManager = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics ();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        titleLeftLayout = rootView.findViewById(R.id.title_left);
        titleRightLayout = rootView.findViewById(R.id.title_right);
        netEmptyLayout = rootView.findViewById(R.id.layout_net_empty);
        titleView = rootView.findViewById(R.id.title_view_top);
        barrageView = rootView.findViewById(R.id.barrage_view);
        barrageIcon = rootView.findViewById(R.id.checkbox_icon);
        guideTipText = rootView.findViewById(R.id.tv_guide_tip);
        goldLayout = rootView.findViewById(R.id.rl_gold);
        goldLayout.setOnClickListener(this);
        goldTimeText = rootView.findViewById(R.id.tv_gold_time);
        cardView = rootView.findViewById(R.id.rl_card);
        cardView.setOnClickListener(this);
        if(AppConfig.reviewing == 0) {
            initBarrageToggle();
            roundView = rootView.findViewById(R.id.round_view);
            roundView.restorePosition();
            startGoldCountdown();
            if (AccountManager.getInstance().isGuide()){
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)guideTipText.getLayoutParams();
                // Places the tip two thirds of the way down the screen, minus 120 dp. For example,
                // a 1920 px screen at density 3 gives 1280 − 360 = 920 px.
                layoutParams.topMargin = (ScreenUtils.getScreenHeight(getActivity())/3 * 2) - ScreenUtils.dp2px(getActivity(),120);
                guideTipText.setLayoutParams(layoutParams);
                showGuideTip("转圈即可赚钱，转满3圈，<br><font color=#F31D28>领取大额奖励</font>");
            }
            cardView.setVisibility(View.VISIBLE);
        }
        rewardToastLayout = rootView.findViewById(R.id.reward_toast);
        cashToastText = rootView.findViewById(R.id.tv_toast_cash);
        goldToastText = rootView.findViewById(R.id.tv_toast_gold);
        cashToastLayout = rootView.findViewById(R.id.reward_cash_toast);
        cashToastText2 = rootView.findViewById(R.id.tv_toast_cash2);
        goldToastLayout = rootView.findViewById(R.id.reward_gold_toast);
        goldToastText2 = rootView.findViewById(R.id.tv_toast_gold2);
        cashAnimLayout = rootView.findViewById(R.id.rl_cash_anim);
        goldAnimLayout = rootView.findViewById(R.id.rl_gold_anim);
        cashImage = rootView.findViewById(R.id.cash_img);
        coinImage = rootView.findViewById(R.id.coin_img);
        cashIcon = rootView.findViewById(R.id.iv_cash);
        goldIcon = rootView.findViewById(R.id.iv_gold);
        cashIcon2 = rootView.findViewById(R.id.iv_cash_icon2);
        goldIcon2 = rootView.findViewById(R.id.iv_gold_icon2);
        scrollGuideLayout = rootView.findViewById(R.id.scroll_guide_view);
        scrollGuideAnim = rootView.findViewById(R.id.lottie_scroll_guide);
        cardProgressText = rootView.findViewById(R.id.tv_card_progress);
        // Renders the card progress as value/limit with the value in red. For example, 2 of 5
        // shows "2/5".
        cardProgressText.setText(Html.fromHtml(String.format("<font color=#F15331>%s/</font>%s",cardManager.getClockInValue(),cardManager.getClockInLimit())));
        // Runs last, so in reviewing mode 1 it hides views that were set up above.
        hideTopViewsInSimpleMode();
    }

    /**
     * The barrage state lives in the file_user_data preferences under key_barrage_status and
     * defaults to on. Each click flips it, stops or reloads the barrage, and swaps the icon.
     * ClickThrottle drops repeated taps.
     */
    private void initBarrageToggle() {
        if (AppConfig.reviewing == 1) return;
        barrageIcon.setVisibility(View.VISIBLE);
        barrageView.setVisibility(View.VISIBLE);
        if (SpUtils.getBoolean("file_user_data", "key_barrage_status", true)) {
            barrageIcon.setBackgroundResource(R.drawable.open_barrage);
        } else {
            barrageIcon.setBackgroundResource(R.drawable.close_barrage);
        }
        barrageIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickThrottle.checkRepeat()) {
                    return;
                }
                if(SpUtils.getBoolean("file_user_data", "key_barrage_status", true)) {
                    Tracker.reportEvent("b_click_barrage_close",null);
                    barrageView.stop();
                    barrageView.setVisibility(View.INVISIBLE);
                    barrageIcon.setBackgroundResource(R.drawable.close_barrage);
                    SpUtils.putBoolean("file_user_data", "key_barrage_status", false);
                }else {
                    Tracker.reportEvent("b_click_barrage_open",null);
                    barrageView.loadData();
                    barrageView.setVisibility(View.VISIBLE);
                    barrageIcon.setBackgroundResource(R.drawable.open_barrage);
                    SpUtils.putBoolean("file_user_data", "key_barrage_status", true);
                }
            }
        });
    }

    /**
     * Runs a repeating two-phase cycle on the shared timer. First it waits mainSsTtl seconds with
     * the gold entry hidden. Then it shows the entry for mainSsShowTime seconds with a ticking
     * label, hides it and starts over. Example: 30 and 10 give 30 s hidden, then 10 s visible, and
     * so on. getMainSsCount is checked again on each restart, and the cycle stops once it is not
     * positive.
     */
    private void startGoldCountdown() {
        if (AccountManager.getInstance().getMainSsCount() > 0) {
            startCountdown(AppConfig.mainSsTtl * 1000, new FastPlayVideoFragment.CountdownCallback() {
                @Override
                public void onTick3(long millisUntilFinished) {}

                @Override
                public void onFinish3() {
                    goldLayout.setVisibility(View.VISIBLE);
                    startCountdown(AppConfig.mainSsShowTime * 1000, new FastPlayVideoFragment.CountdownCallback() {
                        @Override
                        public void onTick3(long millisUntilFinished) {
                            mGoldCountdown = millisUntilFinished;
                            goldTimeText.setText( TimeFormatter.formatDuration(millisUntilFinished / 1000));
                        }

                        @Override
                        public void onFinish3() {
                            goldLayout.setVisibility(View.GONE);
                            startGoldCountdown();
                        }
                    });
                }
            });
        }
    }

    /**
     * Cancels any running countdown first, so only one phase is ever active. It ticks once per
     * second, and a null callback is allowed.
     */
    public void startCountdown(int countdownMillis, final FastPlayVideoFragment.CountdownCallback callback) {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = new CountDownTimer(countdownMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (callback != null) {
                    callback.onTick3(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (mCountDownTimer != null)
                    mCountDownTimer.cancel();
                if (callback != null) {
                    callback.onFinish3();
                }
            }
        }.start();
    }

    /**
     * The card entry opens CardActivity. The gold entry pauses the round timer and opens the gold
     * video dialog with the remaining time less one second. When the reward is granted, the entry
     * is hidden, the gold cycle restarts (its new timer replaces the running one when the count is
     * positive) and the round countdown resumes.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_card:
                FragmentActivity fragmentActivity = getActivity();
                Intent intent = new Intent(fragmentActivity,CardActivity.class);
                fragmentActivity.startActivity(intent);
                break;
            case R.id.rl_gold:
                if (ClickThrottle.checkRepeatById(view.getId())) {
                    return;
                }
                roundView.cancelTimer();
                DialogManager.showGoldVideoDialog(getActivity(), mGoldCountdown - 1000, new DialogManager.RewardGrantedListener() {
                    @Override
                    public void onRewardGranted() {
                        goldLayout.setVisibility(View.GONE);
                        startGoldCountdown();
                        roundView.resumeCountDown();
                    }
                });
                break;
        }
    }

    /**
     * Banks the viewing time and releases the first child's player only when this tab is visible.
     * It saves the round view's margins to preferences and unregisters the network receiver that
     * onResume registered.
     */
    @Override
    public void onPause() {
        super.onPause();
        Logger.debug("FastPlayVideoFragment","onPause ");
        if (soundPlaying) {
            DualMediaPlayer.getInstance().pause();
        }
        if(getUserVisibleHint()){
            playedDuration += System.currentTimeMillis() - playStartTime;
            releaseVideoAt(0);
        }
        if (firstLaunch) {
            playedDuration = 0;
        }
        if (barrageView != null) {
            barrageView.stop();
        }
        if (roundView != null) {
            roundView.cancelTimer();
            // Saves the round view's margins under key_round_left and key_round_top in
            // file_user_data.
            SpUtils.putInt("file_user_data", "key_round_left", roundView.getLeftMargin());
            SpUtils.putInt("file_user_data", "key_round_top", roundView.getTopMargin());
        }
        if(netChangeReceiver!=null) {
            this.getContext().unregisterReceiver(netChangeReceiver );
        }
        ActivityLifecycleManager.getInstance().pause();
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug("FastPlayVideoFragment","onStart isVisible() " + isVisible() + " getUserVisibleHint " +getUserVisibleHint());
    }

    /**
     * Cancels the gold countdown and drops pending handler work (the ad fetch and the withdraw
     * guide), so neither runs after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("FastPlayVideoFragment","onDestroy ");
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mainHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Code 1 shows a win message in the barrage. A cash_num exactly equal to 0.3 also shows the
     * scroll guide.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BarrageMessageEvent event) {
        if (event.code == 1) {
            if(barrageView!=null)
                barrageView.showWinMessage(event);
            if (event.cash_num == 0.3) {
                showScrollGuide();
            }
        }
    }

    /**
     * Any account change reloads the feed as a full refresh.
     */
    @Override
    public void accountStateChange() {
        Logger.debug("FastPlayVideoFragment","accountStateChange");
        loadVideoList(false);
    }

    /**
     * Called from onCreateView and from AccountManager. The isAdded guard skips the refresh while
     * the fragment is detached.
     */
    @Override
    public void updateAccountInfo() {
        Logger.debug("FastPlayVideoFragment","updateAccountInfo");
        if (!isAdded()) return;
        refreshTitleView();
    }

    @Override
    public void addMoneyListener() {
    }

    @Override
    public void refreshRedPot() {
    }

    @Override
    public void setTitleDesc() {
    }

    /**
     * Uses the same value/limit format as initTopViews. It does nothing before the view and the
     * manager exist.
     */
    @Override
    public void refreshCardValue() {
        if(cardProgressText!=null && cardManager!=null)
            cardProgressText.setText(Html.fromHtml(String.format("<font color=#F15331>%s/</font>%s",cardManager.getClockInValue(),cardManager.getClockInLimit())));
    }

    /**
     * Code 1 shows the withdraw guide after 1500 ms. Code 3 passes the event value to
     * showGuideTip. Code 6 counts a completion for the current page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.messageCode == 1) {
            if (mainHandler != null) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showWithdrawGuide();
                    }
                }, 1500);
            }
        } else if (event.messageCode == 3) {
            showGuideTip(event.value);
        }else if (event.messageCode == 6) {
            completionCount ++;
            // Resolves the holder and, when needed, the player from child 0, the same child that
            // playVideoAt uses.
            int position = ((RecyclerView.LayoutParams) videoRecyclerView.getChildAt(0).getLayoutParams()).getViewAdapterPosition();
            currentHolder = (VideoItemHolder) videoRecyclerView.findViewHolderForAdapterPosition(position);
            if (videoPlayer == null) {
                View view = videoRecyclerView.getChildAt(0);
                if (view == null) {
                    return;
                }
                FrameLayout frameView = view.findViewById(R.id.video_layout);
                if (frameView == null || !(frameView instanceof VideoPlayer)) {
                    return;
                }
                videoPlayer = (VideoPlayer) frameView;
            }
            long currentTimeMillis = System.currentTimeMillis();
            long pastTime = currentTimeMillis - pageSelectTime;
            // A zero duration cannot be judged, so the event is ignored.
            if (videoPlayer.getDuration() == 0)
                return;
            // Counts only when the time since page selection is at least the video's duration.
            // Example: a 15000 ms video selected 16000 ms ago qualifies, while one selected 9000
            // ms ago does not.
            if (completionCount >= 1 && pastTime >= videoPlayer.getDuration()) {
                ActivityLifecycleManager.getInstance().onVideoComplete(1);
                ActivityLifecycleManager.getInstance().pause();
                HashMap<String, String> adParams = new HashMap<>();
                adParams.put("videoId", videoList.get(selectedPosition == -1 ? 0 : selectedPosition).videoEntity.getVid());
                adParams.put("duration", videoPlayer.getDuration() + "");
                Tracker.reportEvent("b_video_complete", adParams);
                if (showRewardOnComplete) {
                    showRewardOnComplete = false;
                    showScrollGuide();
                }
            }
        }
    }

    /**
     * Only acts when the guide is GONE, so calls made while it is showing do not restart it. A
     * repeat count of 2 plays the animation three times, and the layout hides after 3000 ms.
     */
    private void showScrollGuide() {
        if (scrollGuideLayout == null) return;
        if(scrollGuideLayout.getVisibility() == View.GONE) {
            scrollGuideLayout.setVisibility(View.VISIBLE);
            scrollGuideAnim.setRepeatCount(2);
            scrollGuideAnim.playAnimation();
            // 三秒后消失
            scrollGuideLayout.postDelayed(() -> scrollGuideLayout.setVisibility(View.GONE), 3000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LottieRedMessageEvent event) {
        // Plays the reward sound, then picks a display branch. Zero cash means a gold-only reward,
        // zero gold means a cash-only reward, and a reward with both shows both. If both are zero,
        // the cash branch is taken and "+0" gold is shown.
        if (event.messageCode == 1) {
            DualMediaPlayer.getInstance().playRawResource(getContext(), R.raw.get_reward);
            if (event.cash == 0 || event.gold == 0) {
                if (event.cash == 0) {
                    playRewardAnimation(2);
                    goldToastText2.setText("+" + event.gold);
                    showRewardToast(2,goldToastLayout);
                } else if (event.gold == 0) {
                    playRewardAnimation(1);
                    // Cash is shown times 10000 and truncated to an int. For example, 0.25 shows
                    // "+2500".
                    cashToastText2.setText("+" + new Double(event.cash * 10000).intValue());
                    showRewardToast(1,cashToastLayout);
                }

            } else {
                playRewardAnimation(0);
                cashToastText.setText("+" + new Double(event.cash * 10000).intValue());
                goldToastText.setText("+" + event.gold);
                showRewardToast(0,rewardToastLayout );
            }
        }
    }

    /**
     * Type 0 spawns both cash and gold icons, type 1 only cash and type 2 only gold. The matching
     * showRewardToast type then animates them.
     */
    private void playRewardAnimation(int type) {
        if(type == 0){
            spawnCashIcons(cashIcon);
            spawnGoldIcons(goldIcon);
        }else if(type == 1){
            spawnCashIcons(cashIcon2);
        }else if(type == 2){
            spawnGoldIcons(goldIcon2);
        }
    }

    /**
     * Clears the previous icons, then stacks ten new cash icons at the anchor's screen position,
     * ready for flyRewardIcons.
     */
    private void spawnCashIcons(ImageView imageView ) {
        cashAnimLayout.removeAllViews();
        int[] location = new int[2];
        imageView.getLocationOnScreen(location);
        for (int i = 0; i < 10; i++) {
            ImageView startView = new ImageView(getActivity());
            startView.setBackgroundResource(R.drawable.task_red_icon);
            startView.setX(location[0]);
            startView.setY(location[1]);
            cashAnimLayout.addView(startView);
        }
    }

    /**
     * Same as spawnCashIcons, but for gold icons in the gold animation layout.
     */
    private void spawnGoldIcons(ImageView imageView) {
        goldAnimLayout.removeAllViews();
        int[] location = new int[2];
        imageView.getLocationOnScreen(location);
        for (int i = 0; i < 10; i++) {
            ImageView startView = new ImageView(getActivity());
            startView.setBackgroundResource(R.drawable.task_gold_icon);
            startView.setX(location[0]);
            startView.setY(location[1]);
            goldAnimLayout.addView(startView);
        }
    }

    /**
     * 显示奖励提示
     */
    public void showRewardToast(int type,final View toast) {
        // The type matches playRewardAnimation: 0 flies both icon sets, 1 flies cash to cashImage
        // and 2 flies gold to coinImage.
        if(type == 0) {
            cashAnimLayout.setVisibility(View.VISIBLE);
            goldAnimLayout.setVisibility(View.VISIBLE);
            flyRewardIcons(cashAnimLayout,0);
            flyRewardIcons(goldAnimLayout,1);
        }else if(type == 1) {
            cashAnimLayout.setVisibility(View.VISIBLE);
            flyRewardIcons(cashAnimLayout, 0);
        }else if(type == 2) {
            goldAnimLayout.setVisibility(View.VISIBLE);
            flyRewardIcons(goldAnimLayout,1);
        }
        // The toast scales in and is hidden 1500 ms after its animation ends.
        toast.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_alpha_redview);
        toast.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                new android.os.Handler().postDelayed(new Runnable() {
                    public void run() {
                        toast.setVisibility(View.INVISIBLE);
                    }
                }, 1500);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
    /**
     * About every 120 ms during 2600 ms, it sends the next icon, starting from the last child,
     * toward its target, so ten icons leave over roughly 1.1 s. When the timer ends, the title
     * side for that currency pulses: left for cash, right for gold.
     */
    private void flyRewardIcons(RelativeLayout animeLayout,int type) {
        new CountDownTimer(2600, 120) {
            // The child index is taken once at creation and counts down. Views only leave the
            // layout when their own animation ends.
            int j = animeLayout.getChildCount() - 1;

            @Override
            public void onTick(long millisUntilFinished) {
                if (j >= 0) {
                    ImageView imageView = (ImageView) animeLayout.getChildAt(j);
                    animateIconToTarget(animeLayout, imageView, type == 0 ? cashImage :coinImage);
                    j--;
                }
            }

            @Override
            public void onFinish() {
                if(type == 0 && titleLeftLayout != null){
                    Animation animation = AnimationUtils.loadAnimation(getActivity(),R.anim.scale_coin);
                    titleLeftLayout.startAnimation(animation);
                }else if(type == 1 && titleRightLayout != null){
                    Animation animation = AnimationUtils.loadAnimation(getActivity(),R.anim.scale_coin);
                    titleRightLayout.startAnimation(animation);
                }
            }
        }.start();
    }
    /**
     * Moves the icon's translation from its own screen position to the target's screen position
     * over 1200 ms on both axes, then removes it from the layout if the layout still has children.
     */
    private void animateIconToTarget(final RelativeLayout animeLayout, final ImageView imageView, ImageView targetView) {
        int[] sl = getScreenLocation(imageView);
        int startX = sl[0];
        int startY = sl[1];
        int[] el = getScreenLocation(targetView);
        int endX = el[0];
        int endY = el[1];
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "translationX", startX, endX);
        animator.setDuration(1200);

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(imageView, "translationY", startY, endY);
        animator2.setDuration(1200);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator, animator2);

        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animeLayout != null && animeLayout.getChildCount() > 0) {
                    animeLayout.removeView(imageView);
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
     * Returns a new array holding the view's screen x and y.
     */
    private int[] getScreenLocation(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        return location;
    }

    /**
     * The text "gone" hides the tip. Any other text is posted so that the tip's measured size is
     * available before positioning. It is placed above the round view with 10 dp of overlap,
     * left-aligned when the round view sits at left 0 and otherwise right-aligned 25 dp from the
     * screen edge. Example: a 1080 px screen, a 400 px tip and density 3 give x = 605. It does
     * nothing without a round view.
     */
    public void showGuideTip(final String text) {
        if (guideTipText == null || roundView == null) return;
        if(text.equals("gone")){
            guideTipText.setVisibility(View.INVISIBLE);
        }else {
            guideTipText.post(new Runnable() {
                @Override
                public void run() {
                    guideTipText.setText(Html.fromHtml(text));
                    if (roundView.getTop() != 0)
                        guideTipText.setY(roundView.getTop() - guideTipText.getHeight() + ScreenUtils.dp2px(getActivity(), 10));
                    if (roundView.getLeft() == 0) {
                        guideTipText.setX(0);
                        guideTipText.setBackgroundResource(R.drawable.round_tip_desc_bg);
                    } else {
                        guideTipText.setX(ScreenUtils.getScreenWidth(getActivity()) - guideTipText.getWidth() - ScreenUtils.dp2px(getActivity(), 25));
                        guideTipText.setBackgroundResource(R.drawable.round_tip_desc_bg2);
                    }
                    guideTipText.setVisibility(View.VISIBLE);
                }
            });
        }
    }
    /**
     * When visible, it starts the first child and marks initialPlayed, so setUserVisibleHint will
     * not start it again. It clears firstLaunch, resumes the latest ads, restarts the viewing
     * clock and the round timer, and registers the network receiver that onPause unregisters.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(getUserVisibleHint()) {
            initialPlayed=true;
            playVideoAt(0);
        }
        initStatusBar();
        refreshTitleView();
        boolean openBarrage = SpUtils.getBoolean("file_user_data","key_barrage_status",true);
        if(AppConfig.reviewing == 0 && openBarrage) {
            if(barrageView!=null)
                barrageView.loadData();
        }
        firstLaunch = false;
        if (adList != null && adList.size() > 0) {
            for (UnionDrawVideoAd ad : adList) {
                ad.resume();
            }
        }
        if(getUserVisibleHint()) {
            playStartTime = System.currentTimeMillis();
            if (roundView != null) {
                roundView.resumeCountDown();
                ActivityLifecycleManager.getInstance().resume();
            }
        } else {
            if (roundView != null) {
                roundView.cancelTimer();
                ActivityLifecycleManager.getInstance().pause();
            }
        }
        registerNetReceiver();
    }

    /**
     * The dark status-bar font is only applied while this tab is visible.
     */
    @Override
    public void initStatusBar() {
        if(getUserVisibleHint()) {
            ImmersionBar.with(this).statusBarDarkFont(true).init();
        }
    }
    /**
     * Detaches from AccountManager and EventBus and destroys the latest ad batch. adList is then
     * set to null, which DrawAdLoadListener.onLoad checks before storing a batch.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AccountManager.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
        if (adList != null && adList.size() > 0) {
            for (UnionDrawVideoAd ad : adList) {
                ad.destroy();
            }
        }
        adList = null;
    }

    /**
     * In reviewing mode 1 it hides the title, the barrage toggle, the barrage, the gold entry and
     * the round view.
     */
    private void hideTopViewsInSimpleMode() {
        if(AppConfig.reviewing == 1) {
            rootView.findViewById(R.id.title_view_top).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.checkbox_icon).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.barrage_view).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.rl_gold).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.round_view).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Pauses activity tracking and the round timer, then shows a non-cancelable guide that
     * highlights the title's left view. Tapping it removes the guide and posts "key_my_page".
     */
    private void showWithdrawGuide() {
        ActivityLifecycleManager.getInstance().pause();
        if (roundView != null) {
            roundView.cancelTimer();
        }
        if(titleView != null) {
            final int rightComponent[] = new int[2];
            final RelativeLayout view1 = titleView.getTitleLeftView();
            titleView.getTitleRightView().getLocationOnScreen(rightComponent);
            if (view1 != null) {
                final GuideConfig guideConfig = new GuideConfig.Builder()
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (guideController != null) {
                                    guideController.remove();
                                }
                                EventPoster.postMessage("key_my_page");
                            }
                        }).build();
                guideController =
                        GuideBuilder.with(getActivity()).setLabel("withdraw_guide")
                        .alwaysShow(true)
                        .addPage(GuideViewBuilder
                                .create().addHighlight(view1, guideConfig)
                                .setCancelable(false)
                                .setLayout(R.layout.guide_withdraw, new int[0])
                                .setInflateCallback(new GuideViewCallback() {
                                    @Override
                                    public void onLayoutInflated(View v, GuideController controller) {
                                        ImageView guideIcon = v.findViewById(R.id.iv_guide);
                                        RelativeLayout rlDesc = v.findViewById(R.id.rl_desc);
                                        // The icon and description are placed 25 dp and 70 dp left
                                        // of the title's right view.
                                        guideIcon.setX(rightComponent[0] - DimenUtils2.dp2px(getActivity(), 25));
                                        rlDesc.setX(rightComponent[0] - DimenUtils2.dp2px(getActivity(), 70));
                                    }
                                })).show();
            }
        }
    }

    /**
     * Pauses activity tracking when connectivity is lost or unavailable. Errors, including a
     * missing action, are logged rather than thrown.
     */
    BroadcastReceiver netChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    // 获得网络连接服务
                    ConnectivityManager connManager = (ConnectivityManager) FastPlayVideoFragment.this.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
                    if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
                        ActivityLifecycleManager.getInstance().pause();
                    }
                }
            } catch (Exception e) {
                Logger.info("FastPlayVideoFragment", "netReceiver error:" + e.getMessage());
            }
        }
    };


    /**
     * Registered on every onResume and paired with the unregister in onPause.
     */
    private void registerNetReceiver() {
        IntentFilter netFilter = new IntentFilter();
        netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.getContext().registerReceiver(netChangeReceiver,netFilter);
    }
}
