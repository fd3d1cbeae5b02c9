/*
 * Fetches live card pages from LiveApi and hands them to the attached view, holding a successful
 * page back for up to 500 ms until a matching ad is ready. refreshCards may defer the request
 * while RefreshGate asks to wait, and refreshAfterInit re-runs it. loadMore and refresh both go
 * through requestPage, whose loading flag allows one request at a time. Each request is timed by a
 * RequestTimer keyed by its callback's hash and reported through LiveCardLogger, and the host
 * listener in cardParams gets start, success and fail notifications. Delayed delivery uses message
 * 1 on the main-thread handler, sent either by the timeout or by loginListener on an AdReadyEvent.
 */
package app.util;

import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.bytedance.sdk.dp.DPWidgetLiveCardParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LiveCardPresenter extends MvpPresenter<LiveCardContract.View2> implements LiveCardContract.Presenter, UiMessageHandler.MessageCallback {

    /**
     * 请求来源埋点字段
     */
    private static final String ACTION_OPEN = "open";
    private static final String ACTION_REFRESH = "refresh";
    private static final String ACTION_LOADMORE = "loadmore";

    /**
     * 数据请求 flag
     */
    private boolean loading = false;

    /**
     * Reset to true on each refreshed success; while it is false, results are delivered without
     * waiting for an ad.
     */
    private boolean hasMore = true;

    private boolean refreshable = true;

    private int pageIndex = 0;

    private int currentPage = -1;

    /**
     * flag - 是否首次请求
     */
    private boolean firstOpen = true;

    /**
     * 引用参数
     */
    private DPWidgetLiveCardParams cardParams;

    /**
     * 请求流程消息
     */
    private UiMessageHandler handler;

    private LiveCardLogger cardLogger;

    /**
     * 数据响应缓存
     */
    private PendingResponse pendingResponse;

    /**
     * flag ~ 发起 refresh 请求时需要等待，收到初始化事件后再触发更新
     */
    private boolean pendingRefresh = false;

    /**
     * Request start times keyed by the callback object's hashCode; an entry is removed when its
     * callback reports success or error.
     */
    private Map<Integer, RequestTimer> requestTimers = new ConcurrentHashMap<>();

    public LiveCardPresenter() {
        // The handler runs handleMessage on the main looper, so held results reach the view on the
        // UI thread.
        handler = new UiMessageHandler(Looper.getMainLooper(), this);
    }

    /**
     * newPresenter calls this before setFeedRequest, which reads cardParams when no request is
     * given.
     */
    public void setDependencies(DPWidgetLiveCardParams params, LiveCardLogger cardLogger) {
        this.cardParams = params;
        this.cardLogger = cardLogger;
    }

    public void loadMore() {
        // Shares the loading guard, so a load more during a running refresh is dropped, not
        // queued.
        requestPage(false);
    }

    public void refreshCards() {
        // 无需等待，直接刷新
        if (!RefreshGate.getInstance().needWait()) {
            // When no wait is needed, the request goes out now and both the local flag and the
            // gate's wait are cleared.
            requestPage(true);
            pendingRefresh = false;
            RefreshGate.getInstance().clearWait();
            AppLog2.info("LiveCardPresenter", "loadRefresh: no need wait");
            return;
        }
        // Otherwise nothing is requested yet; the wait start is recorded, and refreshAfterInit
        // replays the refresh when the fragment receives an SdkInitEvent.
        pendingRefresh = true;
        RefreshGate.getInstance().startWait(SystemClock.elapsedRealtime());
        AppLog2.info("LiveCardPresenter", "loadRefresh: need wait");
    }

    public void refreshAfterInit() {
        if (pendingRefresh) {
            // Re-enters refreshCards, which may wait again if the gate still asks it to.
            refreshCards();
            pendingRefresh = false;
            AppLog2.info("LiveCardPresenter", "loadRefreshAfterInit: restart refresh");
            return;
        }
        AppLog2.info("LiveCardPresenter", "loadRefreshAfterInit: no need refresh");
    }

    private AdRequest feedRequest;


    private void requestPage(final boolean isRefresh) {
        // Concurrent calls are dropped. loading is cleared in onError, in onSuccess when the
        // result goes straight out, or in handleMessage for a held result.
        if (loading) {
            return;
        }
        loading = true;
        if (cardParams != null && cardParams.mListener != null) {
            cardParams.mListener.onDPRequestStart(null);
            AppLog2.info("LiveCardPresenter", "onDPRequestStart");
        }
        final String actionType;
        final int counter;
        // firstOpen is cleared only in onSuccess, so every request up to the first success is
        // labeled open/0, even a refresh. After that, a refresh is refresh/1 and load more is
        // loadmore/2.
        if (firstOpen) {
            actionType = ACTION_OPEN;
            counter = 0;
        } else if (isRefresh) {
            actionType = ACTION_REFRESH;
            counter = 1;
        } else {
            actionType = ACTION_LOADMORE;
            counter = 2;
        }
        RequestCallback<VideoLitResponse> callback = new RequestCallback<VideoLitResponse>() {

            @Override
            public void onSuccess(VideoLitResponse data) {
                firstOpen = false;
                AppLog2.info("LiveCardPresenter", "news response: "
                        + (data == null || data.getItems() == null ? 0 : data.getItems().size()));
                loading = false;
                // A refreshed page restarts paging and drops any result still held from an earlier
                // request.
                if (isRefresh) {
                    hasMore = true;
                    refreshable = true;
                    pageIndex = 0;
                    pendingResponse = null;
                }
                if (cardLogger != null) {
                    // Inside the callback, hashCode() is the callback's own, which matches the key
                    // used when the timer was started below.
                    RequestTimer timer = getTimer(hashCode());
                    removeTimer(hashCode());
                    cardLogger.reportFeedLoad(timer.elapsed(), timer.counter, 0, cardParams == null ? "" : cardParams.mScene);
                }

                // 广告尚未就绪时延迟回调，等待广告数据
                if (AdConfig.isAdDisabled()
                        || !hasMore
                        || AdManager.getInstance().hasAd(feedRequest, 0)
                ) {
                    // Delivers now when ads are disabled, hasMore is false, or hasAd(feedRequest,
                    // 0) is true, and stops listening for ad events.
                    PageEventBus.getInstance().unregister(loginListener);
                    loading = false;
                    if (view != null) {
                        view.onDataLoaded(isRefresh, toCardItems(data == null ? null : data.getItems()));
                    }
                } else {
                    // The result is held up to 500ms. A matching AdReadyEvent delivers it sooner.
                    // Loading stays set until the held result is delivered.
                    pendingResponse = new PendingResponse(isRefresh, data);
                    loading = true;
                    // For example, a response at time t with no ad reaches the view at t + 500 ms,
                    // unless an AdReadyEvent with requestKey arrives first.
                    handler.sendEmptyMessageDelayed(1, 500);
                }
                // The host is notified for every success, whether the view got the data now or
                // will get it later.
                notifyRequestSuccess(data);
            }

            @Override
            public void onError(int code, String message, VideoLitResponse data) {
                AppLog2.info("LiveCardPresenter", "news error: " + code + ", " + message);
                // An error reaches the view as null, which the fragment shows as an error or
                // no-update toast depending on connectivity.
                loading = false;
                if (cardLogger != null) {
                    RequestTimer timer = getTimer(hashCode());
                    removeTimer(hashCode());
                    cardLogger.reportFeedLoad(timer.elapsed(), timer.counter, code, cardParams == null ? "" : cardParams.mScene);
                }
                if (view != null) {
                    view.onDataLoaded(isRefresh, null);
                }
                notifyRequestFail(code, message, data);
            }
        };

        // The timer is keyed by this callback's hash so the callback can look it up again when it
        // reports.
        getTimer(callback.hashCode())
                .start()
                .setCounter(counter);

        // The ad extra for feedRequest is attached to the card request.
        String adExtra = AdManager.getInstance().getAdExtra(feedRequest);

        LiveRequestParams requester = LiveRequestParams.create()
                .category("saas_live_square_sati")
                .action(actionType)
                .adExtra(adExtra);

        LiveApi.getInstance().requestLiveCards(callback, requester);
    }

    @Override
    public void attachView(LiveCardContract.View2 view) {
        super.attachView(view);
        // Registered on attach so ad readiness can release a held result; unregistered on
        // immediate delivery, on a matching ad event, or on detach.
        PageEventBus.getInstance().register(loginListener);
    }

    @Override
    public void detachView() {
        super.detachView();
        PageEventBus.getInstance().unregister(loginListener);
        // Also drops a pending message 1, so a held result is never delivered after detach.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // Removes a second queued message 1 when both the timeout and the ad event fired.
            handler.removeMessages(1);
            loading = false;
            // With nothing held, for example a late ad event after delivery, only loading is
            // cleared.
            if (view != null && pendingResponse != null) {
                AppLog2.info("LiveCardPresenter", "news msg: first ad come");
                view.onDataLoaded(pendingResponse.isRefresh,
                        toCardItems(pendingResponse.response == null ? null : pendingResponse.response.getItems()));
                pendingResponse = null;
            }
        }
    }

    private List<Object> toCardItems(List<VideoItem> videoItems) {
        // Null stays null so the view can tell an error from an empty page; otherwise items are
        // copied in order into a List<Object>.
        if (videoItems == null) {
            return null;
        }
        List<Object> result = new ArrayList<>();
        for (VideoItem item : videoItems) {
            result.add(item);
        }
        return result;
    }

    public void setFeedRequest(AdRequest feedRequest) {
        // Without a given request, one is built from cardParams with the fragment's scene, code
        // id, hash, category and width, but with no ad count set.
        if (feedRequest == null && cardParams != null) {
            this.feedRequest = AdRequest.create(cardParams.mScene)
                    .codeId(cardParams.mLiveCardCodeId)
                    .paramsHash(cardParams.hashCode())
                    .category("saas_live_square_sati")
                    .width(DimenUtils.px2dp(DimenUtils.getScreenWidth(AppContext.getContext())) - cardParams.mPadding * 2)
                    .height(0);
        } else {
            this.feedRequest = feedRequest;
        }
        if (this.feedRequest != null) {
            // loginListener compares AdReadyEvent keys against requestKey; with no request it
            // stays null and every ad event is ignored.
            requestKey = this.feedRequest.getKey();
        }
    }

    private void notifyRequestFail(int code, String msg, VideoLitResponse data) {
        if (cardParams != null && cardParams.mListener != null) {
            // req_id is passed to the host only when a failed response body exists.
            if (data == null) {
                cardParams.mListener.onDPRequestFail(code, msg, null);
                AppLog2.info("LiveCardPresenter", "onDPRequestFail: code = " + code + ", msg = " + msg);
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put("req_id", data.getReqId());
                cardParams.mListener.onDPRequestFail(code, msg, map);
                AppLog2.info("LiveCardPresenter", "onDPRequestFail: code = " + code + ", msg = " + msg

                        + ", map = " + map.toString());
            }
        }
    }

    private void notifyRequestSuccess(VideoLitResponse data) {
        if (cardParams != null && cardParams.mListener != null) {
            // A null result or an empty item list counts as a success from the API but is reported
            // to the host as failure -3.
            if (data == null) {
                cardParams.mListener.onDPRequestFail(-3, ApiErrors.getMessage(-3), null);
                AppLog2.info("LiveCardPresenter", "onDPRequestFail: code = " + -3 + ", msg = " + ApiErrors.getMessage(-3));
            } else {
                List<VideoItem> videos = data.getItems();
                if (videos == null || videos.isEmpty()) {
                    cardParams.mListener.onDPRequestFail(-3, ApiErrors.getMessage(-3), null);
                    AppLog2.info("LiveCardPresenter", "onDPRequestFail: code = " + -3 + ", msg = " + ApiErrors.getMessage(-3));

                } else {
                    List<Map<String, Object>> allMap = new ArrayList<>();
                    // A fresh map is made after each item so every entry in allMap is distinct;
                    // author_name is left out when the author is null.
                    Map<String, Object> map = new HashMap<>();
                    for (VideoItem item : videos) {
                        map.put("req_id", data.getReqId());
                        map.put("group_id", item.getGroupId());
                        map.put("title", item.getTitle());
                        map.put("video_duration", item.getVideoDuration());
                        map.put("video_size", item.getVideoSize());
                        map.put("category", item.getCategory());
                        if (item.getAuthor() != null) {
                            map.put("author_name", item.getAuthor().getName());
                        }
                        allMap.add(map);
                        map = new HashMap<>();
                    }
                    cardParams.mListener.onDPRequestSuccess(allMap);
                    for (int i = 0; i < allMap.size(); i++) {
                        AppLog2.info("LiveCardPresenter", "onDPRequestSuccess i = " + i
                                + ", map = " + allMap.get(i).toString());

                    }

                }

            }

        }

    }

    /**
     * 收到与当前请求 key 匹配的事件后立即投递消息
     */
    private PageEventListener loginListener = new PageEventListener() {
        @Override
        public void onEvent(PageEvent event) {
            if (event instanceof AdReadyEvent) {
                AdReadyEvent loggedEvent = (AdReadyEvent) event;
                // Only an event for this presenter's request key cancels the 500 ms timeout and
                // triggers delivery at once.
                if (requestKey != null && requestKey.equals(loggedEvent.getKey())) {
                    handler.removeMessages(1);
                    PageEventBus.getInstance().unregister(loginListener);
                    handler.sendEmptyMessage(1);
                }
            }
        }
    };

    private String requestKey;

    /**
     * Holds a response and its refresh flag while waiting for an ad, until handleMessage delivers
     * it.
     */
    static class PendingResponse {

        boolean isRefresh;

        VideoLitResponse response;

        PendingResponse(boolean r, VideoLitResponse s) {
            isRefresh = r;
            response = s;
        }
    }

    /**
     * Creates and stores a timer on first lookup, so a lookup after removal returns a fresh timer
     * whose start is 0.
     */
    private RequestTimer getTimer(int hashCode) {
        RequestTimer timer = requestTimers.get(hashCode);
        if (timer == null) {
            timer = new RequestTimer();
            requestTimers.put(hashCode, timer);
        }
        return timer;
    }

    private void removeTimer(int hashCode) {
        requestTimers.remove(hashCode);
    }

    /**
     * Uses elapsedRealtime, which is monotonic and not moved by wall-clock changes; counter
     * carries the request type 0, 1 or 2.
     */
    static class RequestTimer {

        long startTime;
        int counter;

        RequestTimer start() {
            startTime = SystemClock.elapsedRealtime();
            return this;
        }

        RequestTimer setCounter(int counter) {
            this.counter = counter;
            return this;
        }

        long elapsed() {
            return SystemClock.elapsedRealtime() - startTime;
        }
    }
}
