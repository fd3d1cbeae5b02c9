/*
 * Shows a pull-to-refresh, load-more list of live cards and ads, sending page requests to
 * LiveCardPresenter and rendering what comes back through onDataLoaded. Lifecycle callbacks drive
 * the flow: initViews wires the list, onFragmentShow sets initialized and asks for the first page
 * once, and onFragmentHide reports exposure and resets tracking. Exposure per position is kept in
 * three maps (start time, largest reported duration, group id). The visibility tracker fills them,
 * and they are cleared on hide and on every non-empty refresh. A status toast reports an error, no
 * update, or an update count, and is hidden 1.5 seconds later through the main-thread handler.
 */
package app.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bytedance.sdk.dp.DPWidgetLiveCardParams;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.bulivecard.LiveCardRecyclerView;
import com.bytedance.sdk.dp.core.view.DPLoadingView;
import com.bytedance.sdk.dp.core.view.dislike.DPDislikeRelativeLayout;
import com.bytedance.sdk.dp.core.view.news.DPNewsErrorView;
import com.bytedance.sdk.dp.core.view.news.DPNewsLoadMoreView;
import com.bytedance.sdk.dp.core.view.news.DPNewsRefreshView;
import com.bytedance.sdk.dp.core.view.refresh.DPRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Function: 直播卡片列表页
 */
public class LiveCardFragment extends BaseFragment2 implements LiveCardContract.View2, UiMessageHandler.MessageCallback {

    /**
     * 日志 TAG
     */
    private static final String TAG = "DPLiveCardFragment";

    /**
     * recyclerView的layoutManager
     */
    private LinearLayoutManager layoutManager;

    /**
     * 列表适配器
     */
    private com.bytedance.sdk.dp.proguard.au.a adapter;

    /**
     * 消息处理
     */
    private UiMessageHandler handler = new UiMessageHandler(Looper.getMainLooper(), this);

    /**
     * 数据加载失败
     */
    private DPNewsErrorView errorView;

    /**
     * 加载状态提示
     */
    private DPLoadingView loadingView;

    /**
     * 错误提示
     */
    private RelativeLayout errorToastLayout;

    /**
     * 错误提示文字
     */
    private Button errorToastText;

    /**
     * toast 提示背景
     */
    private GradientDrawable toastBackground;

    /**
     * 下拉刷新 layout 控件
     */
    private DPRefreshLayout refreshLayout;

    /**
     * 直播卡片列表
     */
    private LiveCardRecyclerView recyclerView;

    /**
     * 直播卡片间距
     */
    private com.bytedance.sdk.dp.proguard.at.b itemDivider;

    /**
     * 刷新控件
     */
    private DPNewsRefreshView refreshView;

    /**
     * 加载更多提示
     */
    private DPNewsLoadMoreView loadMoreView;

    /**
     * flag ~ 第一页是否已经请求
     */
    private boolean refreshRequested = false;

    /**
     * flag ~ if has created
     */
    private boolean viewCreated = false;

    /**
     * flag ~ 是否处于可见状态
     */
    private boolean initialized = false;

    /**
     * 记录 position 对应的曝光时间
     */
    private Map<Integer, Long> showTimes = new HashMap<>();

    /**
     * 记录 position 对应的最大曝光时间
     */
    private Map<Integer, Long> maxDurations = new HashMap<>();

    /**
     * 记录 position 对应条目的 groupId
     */
    private Map<Integer, Long> groupIds = new HashMap<>();

    /**
     * 直播卡片条目缓存
     */
    private SizedCache<LiveCardItem, LiveCardItemState> itemCache = new SizedCache<>(30);

    /**
     * 广告相关
     */
    private AdRequest feedRequest;

    /**
     * 直播卡片日志上报
     */
    private LiveCardLogger cardLogger;

    /**
     * feed 日志上报
     */
    private FeedTracker feedTracker;

    /**
     * 直播卡片进场参数配置
     */
    private DPWidgetLiveCardParams cardParams;

    /**
     * The presenter gets the current cardParams, cardLogger and feedRequest, so a subclass
     * overriding newPresenter must wire these itself.
     */
    @Override
    protected MvpContract.Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * 新建 presenter
     */
    protected LiveCardPresenter newPresenter() {
        LiveCardPresenter presenter = new LiveCardPresenter();
        presenter.setDependencies(cardParams, cardLogger);
        // A null feedRequest here makes the presenter build its own request from cardParams,
        // without the ad count that requestLiveCard sets.
        presenter.setFeedRequest(feedRequest);
        return presenter;
    }

    @Override
    protected Object getLayoutId() {
        return R.layout.ttdp_frag_live_card;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Registered here and unregistered in onFragmentDestroy; the listener forwards SDK init
        // events to a refresh the presenter left waiting.
        PageEventBus.getInstance().register(loginAuthListener);

        // 初始化日志上报类
        initLoggers();
        // Inside a host fragment that has not been shown yet, the ad request is skipped here;
        // onFragmentShow creates it while feedRequest is still null.
        if (!initialized && getHostFragment() != null) {
            return;
        }
        requestLiveCard();

    }

    /**
     * 日志初始化 - 广告日志实例、直播卡片日志实例
     */
    private void initLoggers() {
        // A new LiveCardLogger replaces any earlier one on each view creation, while feedTracker
        // is created only once; a failure is logged and the field keeps its previous value.
        try {
            cardLogger = new LiveCardLogger();

            if (feedTracker == null) {
                feedTracker = new FeedTracker(context, "saas_live_square_sati", " live_ad_feed_card");
            }
        } catch (Throwable throwable) {
            AppLog2.info(TAG, "news log error: category");
        }
    }

    /**
     * 请求直播卡片
     */
    private void requestLiveCard() {
        // Without cardParams, the code id and scene fall back to empty strings and the hash and
        // padding fall back to zero.
        String codeId = cardParams == null ? "" : cardParams.mLiveCardCodeId;
        int feedParamsHash = cardParams == null ? 0 : cardParams.hashCode();
        int feedMargin = cardParams == null ? 0 : cardParams.mPadding;
        String feedScene = cardParams == null ? "" : cardParams.mScene;

        // Width is the screen width in dp minus the padding on both sides; for example, a 360dp
        // screen with padding 16 gives 328. Height is 0 and two ads are asked for.
        feedRequest = AdRequest.create(feedScene)
                .codeId(codeId)
                .paramsHash(feedParamsHash)
                .category("saas_live_square_sati")
                .width(DimenUtils.px2dp(DimenUtils.getScreenWidth(AppContext.getContext())) - feedMargin * 2)
                .height(0)
                .adCount(2);
        // destroy later calls removeRequest with cardParams.hashCode(), the same value given here
        // as paramsHash.
        AdManager.getInstance().addRequest(2,
                feedRequest, cardParams == null ? null : cardParams.mAdListener);
    }

    @Override
    protected void initViews(View rootView) {
        errorToastLayout = (RelativeLayout) findView(R.id.ttdp_live_error_toast_layout);
        errorToastText = (Button) findView(R.id.ttdp_live_error_toast_text);
        refreshLayout = (DPRefreshLayout) findView(R.id.ttdp_live_card_refresh_layout);
        recyclerView = (LiveCardRecyclerView) findView(R.id.ttdp_live_card_rv);
        errorView = (DPNewsErrorView) findView(R.id.ttdp_live_error_view);
        loadingView = (DPLoadingView) findView(R.id.ttdp_live_loading_view);

        // The toast button's background is kept as a GradientDrawable so each toast style can
        // recolor it in place.
        toastBackground = (GradientDrawable) errorToastText.getBackground();
        // 开启刷新动画时才支持下拉刷新
        if (cardParams != null && cardParams.mShowRefreshAnim) {
            // Pull to refresh and its header view exist only when mShowRefreshAnim is set;
            // otherwise the layout gets no refresh listener at all.
            refreshLayout.setOnRefreshListener(new DPRefreshLayout.c() {
                @Override
                public void a() {
                    ((LiveCardPresenter) presenter).refreshCards();
                }
            });
            refreshView = (DPNewsRefreshView) LayoutInflater.from(getHostContext())
                    .inflate(R.layout.ttdp_news_refresh_view, refreshLayout, false);
            refreshLayout.setRefreshView(refreshView);
        }

        // Load more is always wired, both through the layout's load view and through the scroll
        // listener below; the presenter's loading flag drops a second call while one request runs.
        loadMoreView = (DPNewsLoadMoreView) LayoutInflater.from(getHostContext())
                .inflate(R.layout.ttdp_news_loadmore_view, refreshLayout, false);
        refreshLayout.setLoadView(loadMoreView);
        refreshLayout.setOnLoadListener(new DPRefreshLayout.b() {
            @Override
            public void a() {
                ((LiveCardPresenter) presenter).loadMore();
            }
        });
        // Vertical and not reversed, so position 0 is the top that scrollToTop jumps to.
        layoutManager = new LinearLayoutManager(getHostContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The divider is configured with 3dp converted to px and the white color resource.
        itemDivider = new com.bytedance.sdk.dp.proguard.at.b(1);
        itemDivider.c(DimenUtils.dp2px(3.0F));
        itemDivider.b(getRes().getColor(R.color.ttdp_white_color));
        recyclerView.addItemDecoration(itemDivider);
        // The ad check comes before the live check, so a video flagged both ways becomes an ad
        // card. Live videos share the 30-entry item cache and the dislike listener, the header
        // marker becomes a header item, and any other object yields null.
        adapter = new com.bytedance.sdk.dp.proguard.au.a(new ItemFactory() {
            @Override
            public ListItem create(Object item) {
                if (item instanceof VideoItem) {
                    VideoItem v = (VideoItem) item;
                    if (v.isAd()) {
                        return new AdCardItem(v, recyclerView);
                    } else if (v.isLive()) {
                        return new LiveCardItem(v, cardParams, feedRequest, itemCache, dislikeListener);
                    }
                } else if (item instanceof LiveCardHeader) {
                    return new LiveCardHeaderItem((LiveCardHeader) item);
                }
                return null;
            }
        });
        recyclerView.setAdapter(adapter);
        // Keeps up to 10 off-screen item views before they are recycled.
        recyclerView.setItemViewCacheSize(10);
        // 曝光上报
        new VisibilityTracker().attach(recyclerView, new VisibilityTracker.Listener() {
            @Override
            public void onVisibilityChanged(boolean show, int position) {
                // Appearing starts a timer for the position and disappearing reports its duration,
                // so a position shown again after a report starts a fresh interval.
                if (show) {
                    recordShowTime(position);
                } else {
                    reportDuration(position);
                }
            }
        });
        recyclerView.addOnScrollListener(new com.bytedance.sdk.dp.core.view.rv.b() {
            @Override
            public int c() {
                return 3;
            }

            @Override
            public void a() {
                super.a();
                ((LiveCardPresenter) presenter).loadMore();
            }

            @Override
            public void b() {
                super.b();
                // 滑动到顶部回调
                if (cardParams != null && cardParams.mListener != null) {
                    cardParams.mListener.onDPLiveCardScrollTop(null);
                }
            }

            @Override
            public void d() {
                super.d();
                // Scroll events reach the feed tracker with the scene, or with an empty scene when
                // there are no params.
                if (feedTracker != null) {
                    feedTracker.onScroll(cardParams == null ? "" : cardParams.mScene);
                }
            }
        });
        // Retry hides the error view only when a presenter exists to refresh; while offline it
        // shows the error toast and schedules its hide instead.
        errorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isConnected(getHostContext())) {
                    if (presenter != null) {
                        ((LiveCardPresenter) presenter).refreshCards();
                        errorView.setVisibility(View.GONE);
                    }
                } else {
                    showErrorToast();
                    hideToastDelayed();
                }
            }
        });
        // Set last so tryLoadFirstPage never touches views before they are bound.
        viewCreated = true;
    }

    @Override
    protected void onFragmentShow() {
        super.onFragmentShow();
        // Must run before initialized becomes true, because recordVisibleStart only stamps start
        // times while initialized is false.
        recordVisibleStart();
        // Creates the ad request that onCreateView skipped for a hosted fragment that was not yet
        // shown.
        if (getHostFragment() != null && feedRequest == null) {
            requestLiveCard();
        }
        initialized = true;
        // The first page is requested only once per fragment; later shows just call
        // recyclerView.c().
        tryLoadFirstPage();
        if (feedTracker != null) {
            feedTracker.onShow(cardParams == null ? "" : cardParams.mScene);
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Calls recyclerView.a(true), which is also called on hide; onDataLoaded calls a(false)
        // after a refresh.
        recyclerView.a(true);
    }

    @Override
    protected void onFragmentHide() {
        super.onFragmentHide();
        // Runs before initialized is cleared, because recordVisibleEnd only reports while
        // initialized is true; the maps are then cleared so the next show starts empty.
        recordVisibleEnd();
        groupIds.clear();
        showTimes.clear();
        maxDurations.clear();
        initialized = false;
        if (recyclerView != null) {
            recyclerView.a(true);
        }
        if (feedTracker != null) {
            feedTracker.onHide();
        }
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        // Pairs with the register call in onCreateView.
        PageEventBus.getInstance().unregister(loginAuthListener);
    }

    @Override
    public void onDataLoaded(boolean isRefresh, List data) {
        // On refresh the toast depends on data: null while offline gives the error toast, null
        // while online or an empty list gives no update, and anything else gives the update toast
        // with the item count. Load more only shows a toast when offline.
        if (isRefresh) {
            recyclerView.a(false);
            recyclerView.setInit(true);
            if (cardParams != null && cardParams.mListener != null) {
                // Failures in the host listener are logged so they cannot stop the list from
                // updating.
                try {
                    cardParams.mListener.onDPRefreshFinish();
                    AppLog2.info(TAG, "onDPRefreshFinish");
                } catch (Throwable throwable) {
                    AppLog2.error(TAG, "error occurred: IDPNewsListener.onDPRefreshFinish()", throwable);
                }
            }
            if (data == null) {
                if (!NetworkUtils.isConnected(getHostContext())) {
                    showErrorToast();
                } else {
                    showNoUpdateToast();
                }
            } else if (data.isEmpty()) {
                showNoUpdateToast();
            } else {
                showUpdateToast(data);
            }
        } else {
            if (!NetworkUtils.isConnected(getHostContext())) {
                showErrorToast();
            }
        }
        // The refresh and load indicators, the toast hide and the loading view are reset for every
        // result, errors included.
        stopRefreshing();
        hideToastDelayed();
        hideLoading();
        // A null or empty result leaves the current list untouched.
        if (data != null && !data.isEmpty()) {
            if (isRefresh) {
                // Old items' position data is reported and dropped before the list is replaced.
                recordVisibleEnd();
                groupIds.clear();
                showTimes.clear();
                maxDurations.clear();
                // A refresh replaces the whole list with a LiveCardHeader first, so data item i
                // lands at adapter position i + 1; a load-more page is passed to adapter.a
                // instead.
                List realData = new ArrayList();
                realData.add(new LiveCardHeader());
                realData.addAll(data);
                adapter.b(realData);
            } else {
                adapter.a(data);
            }
        }
    }

    /**
     * 记录曝光时间
     */
    private void recordShowTime(int pos) {
        Long time = showTimes.get(pos);
        // Only an absent or zero start is replaced, so repeated show callbacks keep the first
        // timestamp; zero marks a position that was already reported.
        if (time == null || time == 0L) {
            showTimes.put(pos, System.currentTimeMillis());
        }
        recordGroupId(pos);
    }

    /**
     * 记录条目的 groupId
     */
    private void recordGroupId(int pos) {
        // The group id is read once per position from the VideoItem set as the item view's tag; a
        // view not laid out, or one whose tag is not a VideoItem, leaves no entry.
        Long groupId = groupIds.get(pos);
        if (groupId != null) {
            return;
        }
        if (layoutManager != null) {
            View root = layoutManager.findViewByPosition(pos);
            if (root != null) {
                Object tag = root.getTag();
                if (tag instanceof VideoItem) {
                    VideoItem item = (VideoItem) tag;
                    groupIds.put(pos, item.getGroupId());
                }
            }
        }
    }

    /**
     * 获取 groupId，未获取到则返回 -1
     */
    private long getGroupIdOrDefault(int pos) {
        Long groupId = groupIds.get(pos);
        // Zero is treated like a missing id, and the -1 result makes LiveCardLogger skip the
        // report.
        if (groupId == null || groupId == 0L) {
            return -1;
        }
        return groupId;
    }

    /**
     * 初始化曝光时间
     */
    private void recordVisibleStart() {
        // Acts only while initialized is false, which is why onFragmentShow calls it before
        // setting the flag.
        if (!initialized && layoutManager != null) {
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            for (int i = first; i <= last; i++) {
                recordShowTime(i);
            }
        }
    }

    /**
     * 曝光时长上报
     */
    private void recordVisibleEnd() {
        // Reports visible positions only while initialized is true, which is why callers run it
        // before clearing that flag.
        if (initialized && layoutManager != null) {
            int first = layoutManager.findFirstVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();
            for (int i = first; i <= last; i++) {
                reportDuration(i);
            }
        }
    }

    /**
     * ~ 曝光时长上报
     */
    private void reportDuration(int pos) {
        Long time = showTimes.get(pos);
        // A missing or zero start is set to now, giving a zero duration and no report; this covers
        // hide callbacks for positions never stamped or already reported.
        if (time == null || time == 0L) {
            time = System.currentTimeMillis();
            showTimes.put(pos, time);
        }
        long duration = System.currentTimeMillis() - time;
        Long flagTime = maxDurations.get(pos);
        // The first duration seen for a position is stored as its baseline maximum, even when it
        // is too short to report.
        if (flagTime == null) {
            flagTime = duration;
            maxDurations.put(pos, flagTime);
        }
        long minInterval = 1000L;
        // Example: shown at 10,000 ms, a first hide at 10,800 gives 800, stores a max of 800 and
        // reports nothing. The start stays set, so a hide at 11,500 gives 1,500 and reports a
        // duration of 1,500 with a max of max(1,500, 800) = 1,500.
        if (duration > minInterval) {
            // 间隔大于 1s 时上报一次
            long maxWindow = Math.max(duration, flagTime);
            maxDurations.put(pos, maxWindow);
            cardLogger.reportClientShow(getGroupIdOrDefault(pos),
                    duration,
                    maxWindow,
                    cardParams == null ? "" : cardParams.mScene);
            // 上报后清空起始时间
            showTimes.put(pos, 0L);
        }
    }


    /**
     * 尝试加载第一页
     * 视图已创建、处于可见状态且尚未请求过时才发起刷新
     */
    private void tryLoadFirstPage() {
        // Only called from onFragmentShow; if views are not bound yet it does nothing, and a later
        // show tries again.
        if (!viewCreated) {
            return;
        }
        if (presenter != null && !refreshRequested && initialized) {
            // When offline, it shows the error view and hides loading without setting
            // refreshRequested, so the next show or the retry button can try again.
            if (!NetworkUtils.isConnected(getHostContext())) {
                errorView.setVisibility(View.VISIBLE);
                hideLoading();
                return;
            }
            errorView.setVisibility(View.GONE);
            ((LiveCardPresenter) presenter).refreshCards();
            // Set even when the presenter defers the refresh until SDK init, so the deferred one
            // is not requested twice.
            refreshRequested = true;
        } else {
            recyclerView.c();
        }
    }

    /**
     * Sizes the toast to the error width and colors its text and background from SettingsManager
     * color strings; Color.parseColor throws IllegalArgumentException on a value it cannot parse.
     */
    private void showErrorToast() {
        errorToastText.setText(getRes().getString(R.string.ttdp_news_error_toast_text));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                (int) getRes().getDimension(R.dimen.ttdp_news_error_toast_width),
                (int) getRes().getDimension(R.dimen.ttdp_news_toast_height));
        errorToastText.setLayoutParams(lp);
        errorToastText.setTextColor(Color.parseColor(SettingsManager.getInstance().getErrorToastTextColor()));
        toastBackground.setColor(Color.parseColor(SettingsManager.getInstance().getErrorToastBgColor()));
        setToastVisible(true);
    }

    private void setToastVisible(boolean show) {
        // Without params the toast is shown; with params and mShowRefreshAnim off it is always
        // hidden.
        if (cardParams == null || cardParams.mShowRefreshAnim) {
            errorToastLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        } else {
            errorToastLayout.setVisibility(View.GONE);
        }
    }

    private void hideToastDelayed() {
        // Hides the toast after 6 * 250 = 1,500 ms on the main looper.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setToastVisible(false);
            }
        }, 6 * 250);
    }

    private void showUpdateToast(List data) {
        if (data == null) {
            showErrorToast();
            return;
        } else if (data.isEmpty()) {
            showNoUpdateToast();
        }
        // The string resource is formatted with data.size(), which counts only loaded items and
        // not the header added later.
        errorToastText.setText(String.format(getRes().getString(R.string.ttdp_news_update_toast_text_for_recommendation), data.size()));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                (int) getRes().getDimension(R.dimen.ttdp_news_update_toast_width),
                (int) getRes().getDimension(R.dimen.ttdp_news_toast_height));
        errorToastText.setLayoutParams(lp);
        errorToastText.setTextColor(Color.parseColor(SettingsManager.getInstance().getUpdateToastTextColor()));
        toastBackground.setColor(Color.parseColor(SettingsManager.getInstance().getUpdateToastBgColor()));
        setToastVisible(true);
    }

    private void showNoUpdateToast() {
        // Uses the update colors but the no-update width.
        errorToastText.setText(getRes().getString(R.string.ttdp_news_no_update_toast_text));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                (int) getRes().getDimension(R.dimen.ttdp_news_no_update_toast_width),
                (int) getRes().getDimension(R.dimen.ttdp_news_toast_height));
        errorToastText.setLayoutParams(lp);
        errorToastText.setTextColor(Color.parseColor(SettingsManager.getInstance().getUpdateToastTextColor()));
        toastBackground.setColor(Color.parseColor(SettingsManager.getInstance().getUpdateToastBgColor()));
        setToastVisible(true);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    private void stopRefreshing() {
        // Clears both the pull-to-refresh and the load-more indicators, since either one may have
        // started the request.
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }

    /**
     * dislike listener
     */
    private ItemBinder dislikeListener = new ItemBinder() {

        @Override
        public void bind(View view, ListItem content, VideoItem item) {
            // A null view passes the item straight to adapter.b. Otherwise the dislike panel is
            // anchored to the view, and its callback passes the item to adapter.b and shows a
            // toast.
            if (view == null) {
                LiveCardFragment.this.adapter.b(item);
                return;
            }
            DislikeHelper.getInstance().show(getHostActivity(), view, new DPDislikeRelativeLayout.a() {

                @Override
                public void a() {
                    LiveCardFragment.this.adapter.b(item);
                    ToastUtils.show(getHostActivity(), AppContext.getContext().getResources()
                            .getString(R.string.ttdp_dislike_toast));
                }
            });
        }
    };

    /**
     * 初始化事件监听
     */
    private PageEventListener loginAuthListener = new PageEventListener() {
        @Override
        public void onEvent(PageEvent event) {
            // Only SdkInitEvent matters here; the presenter re-runs a refresh that refreshCards
            // left waiting.
            if (event instanceof SdkInitEvent) {
                if (presenter != null) {
                    // 收到初始化事件后补发等待中的刷新
                    ((LiveCardPresenter) presenter).refreshAfterInit();
                }
            }
        }
    };

    /**
     * No messages are sent to this handler; it is only used for delayed runnables.
     */
    @Override
    public void handleMessage(Message msg) {

    }

    // ======================================
    // event & listener
    // ======================================

    public void setCardParams(DPWidgetLiveCardParams params) {
        // newPresenter and initViews read cardParams when they run, so a params object set later
        // does not reach the presenter already created.
        this.cardParams = params;
    }

    @Override
    public void refresh() {
        // Ignored once the host activity is gone or finishing; otherwise it follows the same wait
        // rules as pull to refresh.
        if (getHostActivity() == null || getHostActivity().isFinishing()) {
            return;
        }
        ((LiveCardPresenter) presenter).refreshCards();
    }

    @Override
    public void scrollToTop() {
        if (layoutManager != null) {
            // Jumps without animation to position 0, which after a refresh is the header.
            layoutManager.scrollToPosition(0);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (cardParams != null) {
            // This is the same value passed as paramsHash when requestLiveCard built the request.
            AdManager.getInstance().removeRequest(cardParams.hashCode());
        }
    }
}
