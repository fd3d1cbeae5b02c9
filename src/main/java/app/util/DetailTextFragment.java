/*
 * Hosts a news article detail page: one web view renders the article body and a second renders its
 * comments, inside one scrolling layout with a title, two ad slots, a related-news list, a
 * search-word grid and a bottom bar of like, favor and share items. Both web views report progress
 * and load errors through WebLoadCallback objects. They also talk to the page through JS bridges
 * whose handlers answer height and theme queries, forward tracking events and open reply pages.
 * Ads are requested in onCreate and placed once into their containers when initViews, a
 * PageLoadEvent or a retry finds them ready. Scrolling and resume/pause build up read percent and
 * read time, which onFragmentDestroy reports before releasing bridges, web views and ads; args
 * must be set with setArgs before onCreate.
 */
package app.util;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.act.DPNewsDetailActivity;
import com.bytedance.sdk.dp.act.DPSearchActivity;
import com.bytedance.sdk.dp.core.bunewsdetail.DPNewsRelatedView;
import com.bytedance.sdk.dp.core.bunewsdetail.DPNewsStatusView;
import com.bytedance.sdk.dp.core.privacy.DPPrivacySettingActivity;
import com.bytedance.sdk.dp.core.view.digg.MultiDiggView;
import com.bytedance.sdk.dp.core.view.scroll.DPScrollerLayout;
import com.bytedance.sdk.dp.core.web.DPWebView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DetailTextFragment extends BaseFragment2 implements NewsRelatedContract.View2, UiMessageHandler.MessageCallback {
    /**
     * visibleRect keeps the tallest visible part of the news web view seen so far, readPercent
     * only grows, and contentHeight is the page height the article script last reported.
     * totalReadTimeMs and resumeTimeMs measure reading time on the wall clock, while startTimeMs
     * uses elapsedRealtime for the stay report. The two *Loaded flags make ad placement run once
     * per slot, and exitReported makes reportPageStay run once.
     */
    private NewsDetailInfo args;   private NewsEventTracker detailStats;  private DPScrollerLayout scrollerLayout; private ShareDialog shareDialog;   private FrameLayout commentScrollLayout;  private DPNewsRelatedView relatedView; private TextView searchTitle;  private RecyclerView searchRecycler; private com.bytedance.sdk.dp.core.bunewsdetail.o searchAdapter;  private TextView titleView; private TextView sourceView; private DPWebView newsWebView;  private DPWebView commentWebView;  private DPNewsStatusView newsStatusView; private DPNewsStatusView commentStatusView;  private FrameLayout firstAdContainer;  private FrameLayout secondAdContainer;  private LinearLayout bottomLayout;  private View bottomDivider;  private LikeButtonView likeItem; private MultiDiggView diggView;  private LikeButtonView favorItem;  private LikeButtonView shareItem;  private CommentFragment replyFragment;  private AdObject firstAdView; private AdObject secondAdView;   private long startTimeMs;  private String firstAdCodeId;   private AdRequest firstAdRequest;  private boolean firstAdLoaded = false;   private String secondAdCodeId;  private AdRequest secondAdRequest;  private boolean secondAdLoaded = false;   private AdRequest relatedAdRequest;  private boolean exitReported;   private long totalReadTimeMs = 0L;  private long resumeTimeMs = 0L;  private int contentHeight = 0;  private Rect visibleRect = new Rect(); private int readPercent = 0;  private boolean showLike;  private boolean showFavor;  private boolean showShare;  private int likeWidth;   private int likeHeight;  private int favorWidth;  private int favorHeight;  private int shareWidth;  private int shareHeight;  private boolean newsLoadFailed = false;  private boolean commentLoadFailed = false;  private boolean finishedByRelated;  private WebViewHelper newsJsBridge;  private WebViewHelper commentJsBridge;   UiMessageHandler handler = new UiMessageHandler(Looper.getMainLooper(), this);

    /**
     * Handles taps on the like item by toggling the stored like state; touches can first be routed
     * to the digg view through onInterceptTouch.
     */
    private ThrottledClickListener likeTouchListener = new ThrottledClickListener() {
        @Override
        public void onClick(View v) {
            // Without a feed there is no group id to like, so the tap does nothing.
            if (args.feed == null) {
                return;
            }
            long id = args.feed.getGroupId();
            // The item counts as liked if either the feed object or the shared LikeStore says so.
            // Each tap flips both the feed flag and the store entry, so the two stay in step
            // afterwards.
            boolean liked = args.feed.isLiked()
                    || LikeStore.getInstance().isLiked(id);
            if (liked) {
                bindActionItem(likeItem, R.drawable.ttdp_news_unlike, R.string.ttdp_news_like_text, likeWidth, likeHeight);
                args.feed.setLiked(false);
                LikeStore.getInstance().unlike(id);
            } else {
                bindActionItem(likeItem, R.drawable.ttdp_news_like, R.string.ttdp_news_has_like_text, likeWidth, likeHeight);
                args.feed.setLiked(true);
                LikeStore.getInstance().like(id);
            }
            // The tracker receives the new state, the opposite of what was read before the toggle.
            new LikeActionTracker().setGroupId(id).setLike(!liked).report();
            // The host listener hears about the like only when the stats object agrees to track it
            // and the like item is enabled.
            if (detailStats != null && detailStats.trackLike() && args != null && args.params != null
                    && args.params.mListener != null && showLike) {
                args.params.mListener.onDPNewsLike(null, new NewsEventData(args.feed, args.category));
            }
        }

        // When a digg view exists, the touch and the current liked state go to its a() method, and
        // its result is returned; with no digg view, false is returned.
        @Override
        public boolean onInterceptTouch(View v, MotionEvent event) {
            if (diggView != null) {
                boolean like = args.feed != null && args.feed.isLiked();
                return diggView.a(v, like, event);
            }
            return false;
        }
    };

    /**
     * Serves calls from the comments page script: it opens reply details and requests layout
     * refreshes when the page height changes.
     */
    private JsBridgeListener commentJsHandler = new JsBridgeListener() {
        @Override
        public void onCall(String method, JsRequest request) {
            // Only a jumpToPage call whose pageName is replyDetail opens anything; other page
            // names are ignored.
            if ("jumpToPage".equals(method)) {
                String page = JsonUtils.getString(request.data, "pageName");
                if ("replyDetail".equals(page)) {
                    String messageUrl = JsonUtils.getString(request.data, "url");
                    JSONObject params = JsonUtils.getJsonObject(request.data, "pageMeta");
                    int messageCount = JsonUtils.getInt(params, "replyCount");
                    // Builds the reply page from the message url and the replyCount in pageMeta,
                    // and attaches it over this fragment in the ttdp_detail_text_container view.
                    CommentFragment.newBuilder(isInnerFragment(), args.feed, args.category, messageUrl, messageCount)
                            .setScene(args.getScene())
                            .setTransparent(true)
                            .addCallback(new ReplyFragmentBuilder.Callback() {
                                // Keeping the created fragment in replyFragment lets canBackPress
                                // send back presses to it while it is open.
                                @Override
                                public void onCreated(BaseFragment fragment) {
                                    if (fragment instanceof CommentFragment) {
                                        replyFragment = (CommentFragment) fragment;
                                    }
                                    if (getHostActivity() instanceof DPNewsDetailActivity) {
                                        ((DPNewsDetailActivity) getHostActivity()).a(false);
                                    }
                                }

                                // Clears replyFragment once the reply page is destroyed, so back
                                // presses reach this page again.
                                @Override
                                public void onDestroyed(BaseFragment fragment) {
                                    if (fragment instanceof CommentFragment) {
                                        if (replyFragment != null) {
                                            replyFragment = null;
                                        }
                                    }
                                    if (getHostActivity() instanceof DPNewsDetailActivity) {
                                        ((DPNewsDetailActivity) getHostActivity()).a(true);
                                    }
                                }
                            })
                            .attachTo(getSupportFragment(), getAppFragment(), R.id.ttdp_detail_text_container);
                }
            } else if ("refreshWebviewHeight".equals(method)) {
                // The comments page has changed height, so the scroller's b() call is scheduled
                // again after 50 ms.
                refreshLayoutDelayed(50L);
            }
        }

        @Override
        public void onCallback(String method, JsRequest request) {

        }
    };

    /**
     * Serves calls from the article page script: the fold height, the full page height, tracking
     * events, theme colors and the document-ready signal.
     */
    private JsBridgeListener newsJsHandler = new JsBridgeListener() {
        @Override
        public void onCall(String method, JsRequest request) {
            // Answers only a valid request, but the loading-over callback below fires for any
            // getArticleFoldHeight call, valid or not.
            if ("getArticleFoldHeight".equals(method)) {
                if (request != null && request.isValid()) {
                    // Two screen heights minus the status bar, fixed margins and both ad slots
                    int r = 2;
                    int screenHeight = DimenUtils.getScreenHeight(getHostContext()) * r
                            - DimenUtils.getStatusBarHeight(getHostContext())
                            - DimenUtils.dp2px(48) - DimenUtils.dp2px(85);
                    int def = DimenUtils.dp2px(200);
                    // An ad container shorter than 30 dp counts as not yet filled and is budgeted
                    // at 200 dp. At density 3 with a 2000 px screen, a 60 px status bar and both
                    // slots empty: 4000 - 60 - 144 - 255 - 600 - 600 = 2341 px, which is sent back
                    // as about 780 dp.
                    int firstAdHeight = firstAdContainer.getMeasuredHeight() > DimenUtils.dp2px(30) ? firstAdContainer.getMeasuredHeight() : def;
                    int secondAdHeight = secondAdContainer.getMeasuredHeight() > DimenUtils.dp2px(30) ? secondAdContainer.getMeasuredHeight() : def;
                    screenHeight -=  firstAdHeight + secondAdHeight;
                    // Taking the visible rect here gives updateReadPercent a starting point before
                    // the user scrolls.
                    newsWebView.getLocalVisibleRect(visibleRect);
                    refreshLayoutDelayed(50L);
                    JsResponder.getInstance().callbackId(request.callbackId)
                            .put("height", DimenUtils.px2dp(screenHeight))
                            .send(newsJsBridge);
                }
                // The global callback gets the same group id, category and enter_from map that
                // onCreate sends at detail enter.
                if (AppContextCallback.callback != null) {
                    Map<String, Object> extraParams = new HashMap<>();
                    extraParams.put("group_id", args.feed.getGroupId());
                    extraParams.put("category_name", args.category);
                    extraParams.put("enter_from", detailStats.getEnterFrom());
                    AppContextCallback.callback.onDPNewsDetailLoadingOver(extraParams);
                }
            } else if ("syncTotalHeight".equals(method)) {
                // The reported totalHeight feeds updateReadPercent. When it is missing it becomes
                // 0, and a throw leaves the previous value in place.
                try {
                    contentHeight = JsonUtils.getIntOrDefault(request.data, "totalHeight", 0);
                } catch (Throwable e) {

                }
            } else if ("trackEvent".equals(method)) {
                // A trackEvent call with an empty event name is dropped, but a click_detail event
                // still triggers scrollToTop first.
                if (request.data != null) {
                    String event = JsonUtils.getString(request.data, "event");
                    if ("click_detail".equals(event)) {
                        scrollToTop();
                    }
                    if (!TextUtils.isEmpty(event)) {
                        JSONObject params = JsonUtils.getJsonObject(request.data, "params");
                        TrackEvent te = TrackEvent.create(args.category, event, args.getScene());
                        // Every key in the page's params object is copied onto the event before
                        // the fixed fields below. For click_detail, a page-sent key with the same
                        // name is then overwritten by the later put.
                        if (params != null && params.length() > 0) {
                            Iterator<String> it = params.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                te.put(key, JsonUtils.getValue(params, key));
                            }
                        }
                        if ("click_detail".equals(event)) {
                            te.put("group_id", args.feed.getGroupId())
                                    .put("item_id", args.feed.getItemId())
                                    .put("group_source", args.feed.getGroupSource())
                                    .put("enter_from", detailStats.getEnterFrom());
                            if (!TextUtils.isEmpty(args.category)) {
                                te.put("category_name", args.category);
                            }
                            // from_gid is only added when the page was opened from another
                            // article.
                            if (args.hasFromGid) {
                                te.put("from_gid", args.fromGid);
                            }
                        }
                        if ("feed_detail_load".equals(event)) {
                            te.put("category_name", args.category);
                        }
                        te.send();

                    }
                }
            } else if ("getDynamicConfig".equals(method)) {
                try {
                    // The reply nests the configured background and font colors as theme.expandBtn
                    // so the page script can style its expand button.
                    JSONObject dynamicConfig = JsonUtils.newObject();
                    JsonUtils.put(dynamicConfig, "bgColor", (Object) SettingsManager.getInstance().getBgColor());
                    JsonUtils.put(dynamicConfig, "fontColor", (Object) SettingsManager.getInstance().getFontColor());

                    JSONObject theme = JsonUtils.newObject();
                    JsonUtils.put(theme, "expandBtn", dynamicConfig);
                    JsResponder.getInstance().callbackId(request.callbackId)
                            .put("theme", theme)
                            .send(newsJsBridge);
                } catch (Throwable e) {

                }
            } else if ("docIsReady".equals(method)) {
                // The article document being ready is used as a signal for the comment status
                // view, unless the comments already failed to load.
                if (!commentLoadFailed && commentStatusView != null) {
                    commentStatusView.c();
                }
            }
        }

        @Override
        public void onCallback(String method, JsRequest request) {

        }
    };

    /**
     * Listens on the shared page event bus: matching load events place ads that finished after
     * initViews, and exit events send the stay report.
     */
    private PageEventListener eventListener = new PageEventListener() {
        @Override
        public void onPageEvent(PageEvent event) {
            if (event instanceof PageLoadEvent) {
                PageLoadEvent loadEvent = (PageLoadEvent) event;
                // Load events are matched by comparing their url to the ad code ids. A code id
                // matching neither slot is ignored, and an id already placed returns at once in
                // loadNewsAd or loadCommentAd.
                if (firstAdCodeId != null && firstAdCodeId.equals(loadEvent.getUrl())) {
                    loadNewsAd();
                } else {
                    if (secondAdCodeId != null && secondAdCodeId.equals(loadEvent.getUrl())) {
                        loadCommentAd();
                    }
                }

                // Unregisters only once both ad slots are filled. After that, PageExitEvent no
                // longer reaches this listener, and reportPageStay runs on destroy instead.
                if ((firstAdLoaded & secondAdLoaded)) {
                    PageEventBus.getInstance().unregister(this);
                }
            } else if (event instanceof PageExitEvent) {
                // reportPageStay sends only once, so a later call from onFragmentDestroy does
                // nothing.
                reportPageStay();
            }
        }
    };

    /**
     * Drives the article status view and the bottom bar from the article web view's progress and
     * errors.
     */
    private WebLoadCallback newsWebCallbacks = new WebLoadCallback() {
        @Override
        protected void onPageFinished(String url) {
            super.onPageFinished(url);
            if (!newsLoadFailed && newsStatusView != null) {
                newsStatusView.c();
                showBottomBar();
            }
            refreshLayoutDelayed(30L);
        }

        @Override
        protected void onProgress(int percent) {
            super.onProgress(percent);
            // Progress above 90 counts as finished, so the status view and bottom bar update
            // before onPageFinished arrives; newsLoadFailed blocks this after an error until a
            // retry clears it.
            if (percent > 90 && !newsLoadFailed && newsStatusView != null) {
                newsStatusView.c();
                showBottomBar();
                refreshLayoutDelayed(30L);
            }
        }

        @Override
        protected void onReceivedError(String url, int code, String msg) {
            super.onReceivedError(url, code, msg);
            AppLog2.error("DPNewsDetailTextFrag", "news load error: " + code + ", " + msg);
            // Errors on sub-resources are only logged; only an error for the article url itself
            // marks the article as failed.
            if (url != null && url.equals(args.getNewsUrl())) {
                newsLoadFailed = true;
                if (newsStatusView != null) {
                    newsStatusView.b();
                }
                refreshLayoutDelayed(30L);
            }
        }
    };

    /**
     * Does the same for the comments web view, without touching the bottom bar.
     */
    private WebLoadCallback commentWebCallbacks = new WebLoadCallback() {
        @Override
        protected void onPageFinished(String url) {
            super.onPageFinished(url);
            if (!commentLoadFailed && commentStatusView != null) {
                commentStatusView.c();
            }
            refreshLayoutDelayed(30L);
        }

        @Override
        protected void onProgress(int percent) {
            super.onProgress(percent);
            // As with the article, progress above 90 is treated like a finished load unless the
            // comments are marked as failed.
            if (percent > 90 && !commentLoadFailed && commentStatusView != null) {
                commentStatusView.c();
                refreshLayoutDelayed(30L);
            }
        }

        @Override
        protected void onReceivedError(String url, int code, String msg) {
            super.onReceivedError(url, code, msg);
            AppLog2.error("DPNewsDetailTextFrag", "comment load error: " + code + ", " + msg);
            // Only an error on the comment url itself sets commentLoadFailed; other urls are only
            // logged.
            if (url != null && url.equals(args.getCommentUrl())) {
                commentLoadFailed = true;
                if (commentStatusView != null) {
                    commentStatusView.b();
                }
                refreshLayoutDelayed(30L);
            }
        }
    };

    /**
     * The presenter is built from args and relatedAdRequest, so both must already be set when this
     * runs.
     */
    @Override
    protected FragmentCore.Builder initPresenter() {
        return createPresenter();
    }

    /**
     * Must be called before onCreate: onCreate, initViews and the presenter all read args, mostly
     * without a null check.
     */
    public final DetailTextFragment setArgs(NewsDetailInfo args) {
        this.args = args;
        return this;
    }

    @Override
    protected Object getLayoutRes() {
        return R.layout.ttdp_frag_detail_text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Start point for the stay time sent by reportPageStay, on a clock that pause and resume
        // do not affect.
        startTimeMs = SystemClock.elapsedRealtime();
        try {
            // If the category or feed is unusable the tracker stays null, and every later tracking
            // branch checks for null before using it.
            detailStats = new NewsEventTracker(args.category, args.feed, args.hasFromGid, args.fromGid, args.getEnterFrom(), args.getScene());
        } catch (Throwable e) {
            AppLog2.error("DPNewsDetailTextFrag", "detail log error: category or feed");
        }

        // Enter events go to both the per-page listener and the global callback, and only when the
        // tracker agrees to report a detail view.
        if (detailStats != null && detailStats.trackDetail()) {
            Map<String, Object> extraParams = new HashMap<>();
            extraParams.put("group_id", args.feed.getGroupId());
            extraParams.put("category_name", args.category);
            extraParams.put("enter_from", detailStats.getEnterFrom());
            if (args != null && args.params != null && args.params.mListener != null) {
                args.params.mListener.onDPNewsDetailEnter(extraParams);
            }
            if (AppContextCallback.callback != null) {
                AppContextCallback.callback.onDPNewsDetailEnter(extraParams);
            }
        }
        // Must register before loadAds so that ad load events sent during or after loading reach
        // eventListener.
        PageEventBus.getInstance().register(eventListener);
        // Ads are requested here, early, so they may be ready to place when initViews runs.
        loadAds();
        showLike = SettingsManager.getInstance().isLikeEnabled();
        showFavor = SettingsManager.getInstance().isFavorEnabled();
        showShare = SettingsManager.getInstance().isShareEnabled();
    }

    /**
     * Builds and starts loading three requests: the first slot under the article, the second slot,
     * and the slot used by the related list. With no params, no request is made and the request
     * fields stay null.
     */
    private void loadAds() {
        if (args == null || args.params == null) {
            return;
        }
        IDPAdListener adListener = args.params.mAdListener;
        firstAdCodeId = args.params.mNewsFirstAdCodeId;
        firstAdRequest = buildAdRequest(firstAdCodeId);
        loadAd(firstAdRequest, adListener);
        secondAdCodeId = args.params.mNewsSecondAdCodeId;
        secondAdRequest = buildAdRequest(secondAdCodeId);
        loadAd(secondAdRequest, adListener);
        relatedAdRequest = buildAdRequest(args.params.mRelatedAdCodeId);
        loadAd(relatedAdRequest, adListener);
    }

    /**
     * All three requests share the params hashCode as request id and ask for the screen width in
     * dp minus 8, for example 1080 px at density 3 gives 360 - 8 = 352 dp.
     */
    private AdRequest buildAdRequest(String codeId) {
        return AdRequest.create(args.getScene())
                .setCodeId(codeId)
                .setRequestId(args.params.hashCode())
                .setCategory(args.category)
                .setWidth(DimenUtils.px2dp(DimenUtils.getScreenWidth(AppContext.getContext())) - 8)
                .setAdCount(0);
    }

    /**
     * Starts a load for the request, then a preload for the same request.
     */
    private void loadAd(AdRequest adRequest, IDPAdListener adListener) {
        AdManager.getInstance().load(2, adRequest, adListener);
        AdManager.getInstance().preload(adRequest, 0);
    }

    /**
     * Finds the views, wires their listeners, starts both web views loading and tries to place any
     * ads that are already ready.
     */
    @Override
    protected void initViews(View contentView) {
        // The close button finishes the whole host activity, not only this fragment.
        findView(R.id.ttdp_detail_text_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getHostActivity() != null) {
                    getHostActivity().finish();
                }
            }
        });
        scrollerLayout = (DPScrollerLayout) findView(R.id.ttdp_detail_text_scroller_layout);
        newsStatusView = (DPNewsStatusView) findView(R.id.ttdp_detail_text_status);
        commentStatusView = (DPNewsStatusView) findView(R.id.ttdp_detail_text_web_comment_error);
        titleView = (TextView) findView(R.id.ttdp_detail_text_title);
        sourceView = (TextView) findView(R.id.ttdp_detail_text_source);
        newsWebView = (DPWebView) findView(R.id.ttdp_detail_text_web_news);
        commentWebView = (DPWebView) findView(R.id.ttdp_detail_text_web_comment);
        firstAdContainer = (FrameLayout) findView(R.id.ttdp_detail_text_ad1);
        secondAdContainer = (FrameLayout) findView(R.id.ttdp_detail_text_ad2);
        relatedView = (DPNewsRelatedView) findView(R.id.ttdp_detail_text_related_view);
        bottomLayout = (LinearLayout) findView(R.id.ttdp_news_bottom_layout);
        bottomDivider = findView(R.id.ttdp_news_bottom_divide_line);
        commentScrollLayout = (FrameLayout) findView(R.id.ttdp_news_comment_scroll_layout);
        searchTitle = (TextView) findView(R.id.ttdp_search_title);
        searchRecycler = (RecyclerView) findView(R.id.ttdp_search_recycler_view);
        likeItem = new LikeButtonView(getHostContext());
        favorItem = new LikeButtonView(getHostContext());
        shareItem = new LikeButtonView(getHostContext());

        // Gives the related-news view the related ad request, the page args and the group id, and
        // lets it close the page.
        relatedView.setListener(new RelatedCallback.Listener() {
            @Override
            public AdRequest getAdRequest() {
                return relatedAdRequest;
            }

            @Override
            public NewsDetailInfo getNewsInfo() {
                return args;
            }

            @Override
            public void onItemClick(View view, int position) {
                relatedView.a(position);
            }

            @Override
            public long getGroupId() {
                return args.feed.getGroupId();
            }

            // Setting finishedByRelated before finish makes onFragmentDestroy skip the exit-once
            // event for this page.
            @Override
            public void onFinish() {
                finishedByRelated = true;
                if (getHostActivity() != null) {
                    getHostActivity().finish();
                }
            }
        });
        // On each vertical scroll, the visible part of the article is measured again before the
        // read percent is updated.
        scrollerLayout.setOnVerticalScrollChangeListener(new DPScrollerLayout.c() {
            @Override
            public void a(View v, int scrollY, int oldScrollY, int heightDelta) {
                Rect realRect = new Rect();
                newsWebView.getLocalVisibleRect(realRect);
                // visibleRect is replaced only by a taller rect with a top at or below zero, so
                // its height never shrinks while the article scrolls away.
                if (realRect.top >= 0 && realRect.bottom - realRect.top > visibleRect.bottom - visibleRect.top) {
                    visibleRect = realRect;
                }
                updateReadPercent();
                if (AppContextCallback.callback != null) {
                    AppContextCallback.callback.onDPNewsDetailScrollChange(v, scrollY, oldScrollY, heightDelta);
                }
            }
        });
        // Tapping the title copies the article url to the clipboard; an empty url does nothing.
        titleView.setOnClickListener(new ClickActionListener() {
            @Override
            protected void onAction() {
                super.onAction();
                if (args != null) {
                    String url = args.getNewsUrl();
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    ClipboardUtils.copy(getHostContext(), url);
                    ToastUtils.show(getHostContext(), getHostResources().getString(R.string.ttdp_str_copy_success));
                }
            }
        });
        // Both status views get a() before their pages load. Each retry calls a() again before
        // reloading.
        commentStatusView.a();
        commentStatusView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry is ignored while offline, so the failed state and its view remain.
                if (!NetworkUtils.isNetworkAvailable(getHostContext())) {
                    return;
                }
                commentLoadFailed = false;
                commentStatusView.a();
                commentWebView.loadUrl(args.getCommentUrl());
                loadNewsAd();
                loadCommentAd();
            }
        });
        newsStatusView.a();
        newsStatusView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkAvailable(getHostContext())) {
                    return;
                }
                newsLoadFailed = false;
                newsStatusView.a();
                newsWebView.loadUrl(args.getNewsUrl());
                // An article retry also reloads the comments if they had failed too, because both
                // live on one page.
                if (commentLoadFailed) {
                    commentLoadFailed = false;
                    commentStatusView.a();
                    commentWebView.loadUrl(args.getCommentUrl());
                }
                loadNewsAd();
                loadCommentAd();
            }
        });
        titleView.setText(args.getTitle());
        sourceView.setText(args.getSource());
        setupActionItems();
        setupWebViews();
        newsWebView.loadUrl(args.getNewsUrl());
        commentWebView.loadUrl(args.getCommentUrl());
        // The search title and grid stay hidden until showTags gets a non-empty list.
        searchTitle.setVisibility(View.GONE);
        searchRecycler.setVisibility(View.GONE);
        searchRecycler.setLayoutManager(new GridLayoutManager(getHostContext(), 2));
        searchRecycler.addItemDecoration(new com.bytedance.sdk.dp.proguard.at.a(getHostContext(), -1, 8));
        searchAdapter = new com.bytedance.sdk.dp.core.bunewsdetail.o(getHostContext());
        searchRecycler.setAdapter(searchAdapter);
        // A tap on a search word opens the search page and sends trending_words_click. A missing
        // feed is sent as group id -1 and a missing tracker as an empty enter_from.
        searchAdapter.a(new com.bytedance.sdk.dp.proguard.ar.a.a_2() {
            @Override
            public void a(View v, Object data, com.bytedance.sdk.dp.proguard.as.a holder, int position) {
                if (!(data instanceof SearchWord)) {
                    return;
                }
                if (args == null) {
                    return;
                }
                SearchWord searchWord = (SearchWord) data;
                DPSearchActivity.a(searchWord.keyword, args.category, detailStats == null ? "" : detailStats.getEnterFrom(),
                        args.feed == null ? -1L : args.feed.getGroupId(), searchWord.word, "tuwen", args.getScene(), args.category, "", "");
                TrackEvent.create(args.category, "trending_words_click", args.getScene())
                        .put("group_id", args.feed != null ? args.feed.getGroupId() : -1L)
                        .put("category_name", args.category)
                        .put("enter_from", detailStats == null ? "" : detailStats.getEnterFrom())
                        .put("words_content", searchWord.word)
                        .put("group_type", "tuwen")
                        .put("scene_type", "")
                        .put("component_type", "")
                        .send();
            }

            @Override
            public boolean b(View v, Object data, com.bytedance.sdk.dp.proguard.as.a holder, int position) {
                return false;
            }
        });
        // Places any ad that finished loading before the views existed; ones still loading arrive
        // later through eventListener.
        loadNewsAd();
        loadCommentAd();
    }

    // Order of the bottom bar items depends on which of like, favor and share are enabled
    private void setupActionItems() {
        // Each setup call adds either its item or an empty TouchBlockLayout, so the bar gets three
        // equal slots whenever a branch matches. For example, with only like on, the order is
        // share, favor, like, putting like in the rightmost slot. With all three off, no branch
        // matches and nothing is added.
        if (showLike && showFavor && showShare || !showLike && !showFavor && showShare || !showLike && showFavor && showShare) {
            setupLikeItem();
            setupFavorItem();
            setupShareItem();
        } else if (showLike && !showFavor && !showShare) {
            setupShareItem();
            setupFavorItem();
            setupLikeItem();
        } else if (!showLike && showFavor && !showShare || showLike && showFavor && !showShare) {
            setupShareItem();
            setupLikeItem();
            setupFavorItem();
        } else if (showLike && !showFavor && showShare) {
            setupFavorItem();
            setupLikeItem();
            setupShareItem();
        }
    }

    /**
     * Adds the like item with an icon and text that show whether the feed is already liked, or
     * adds a blank slot when likes are disabled.
     */
    private void setupLikeItem() {
        if (showLike) {
            // The digg view is created once and reused, and the like touch listener uses it.
            if (diggView == null) {
                diggView = DiggViewFactory.create(getHostActivity());
            }
            // Width and height both come from the like image height dimension.
            likeWidth = getHostResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_like_img_height);
            likeHeight = getHostResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_like_img_height);
            // As in the tap handler, the item shows as liked if either the feed or LikeStore
            // records it.
            if (args.feed != null) {
                if (args.feed.isLiked()
                        || LikeStore.getInstance().isLiked(args.feed.getGroupId())) {
                    bindActionItem(likeItem, R.drawable.ttdp_news_like, R.string.ttdp_news_has_like_text, likeWidth, likeHeight);
                } else {
                    bindActionItem(likeItem, R.drawable.ttdp_news_unlike, R.string.ttdp_news_like_text, likeWidth, likeHeight);
                }
            } else {
                bindActionItem(likeItem, R.drawable.ttdp_news_unlike, R.string.ttdp_news_like_text, likeWidth, likeHeight);
            }
            addBottomItem(likeItem);
            likeItem.setOnTouchListener(likeTouchListener);
        } else {
            // A blank slot keeps the other items in their places when likes are off.
            addBottomItem(new TouchBlockLayout(getHostContext()));
        }
    }

    /**
     * Adds the favor item, whose taps toggle the favorite state in the same way the like item
     * toggles likes, or a blank slot when favorites are disabled.
     */
    private void setupFavorItem() {
        if (showFavor) {
            favorWidth = getHostResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_favor_img_width);
            favorHeight = getHostResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_favor_img_height);
            if (args.feed != null) {
                if (args.feed.isFavored()
                        || LikeStore.getInstance().isFavored(args.feed.getGroupId())) {
                    bindActionItem(favorItem, R.drawable.ttdp_news_favor, R.string.ttdp_news_has_favor_text, favorWidth, favorHeight);
                } else {
                    bindActionItem(favorItem, R.drawable.ttdp_news_unfavor, R.string.ttdp_news_favor_text, favorWidth, favorHeight);
                }
            } else {
                bindActionItem(favorItem, R.drawable.ttdp_news_unfavor, R.string.ttdp_news_favor_text, favorWidth, favorHeight);
            }
            addBottomItem(favorItem);
            favorItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (args.feed == null) {
                        return;
                    }
                    long id = args.feed.getGroupId();
                    // Favored means either source says so. Each tap flips both, shows a toast for
                    // the new state and reports the new state as !favored.
                    boolean favored = args.feed.isFavored()
                            || LikeStore.getInstance().isFavored(id);
                    if (favored) {
                        bindActionItem(favorItem, R.drawable.ttdp_news_unfavor, R.string.ttdp_news_favor_text, favorWidth, favorHeight);
                        args.feed.setFavored(false);
                        ToastUtils.show(getHostActivity(), getHostResources().getString(R.string.ttdp_news_favor_cancel_text));
                        LikeStore.getInstance().unfavor(id);
                    } else {
                        bindActionItem(favorItem, R.drawable.ttdp_news_favor, R.string.ttdp_news_has_favor_text, favorWidth, favorHeight);
                        args.feed.setFavored(true);
                        ToastUtils.show(getHostActivity(), getHostResources().getString(R.string.ttdp_news_favor_success_text));
                        LikeStore.getInstance().favor(id);
                    }
                    new FavorActionTracker().setGroupId(id).setFavor(!favored).report();
                    if (detailStats != null && detailStats.trackFavorite() && args != null && args.params != null
                            && args.params.mListener != null && showFavor) {
                        args.params.mListener.onDPNewsFavor(null, new NewsEventData(args.feed, args.category));
                    }
                }
            });
        } else {
            addBottomItem(new TouchBlockLayout(getHostContext()));
        }
    }

    /**
     * Adds the share item, which opens a share dialog, or a blank slot when sharing is disabled.
     */
    private void setupShareItem() {
        if (showShare) {
            shareWidth = getHostResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_share_img_width);
            shareHeight = getHostResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_share_img_height);
            bindActionItem(shareItem, R.drawable.ttdp_news_share, R.string.ttdp_news_share_text, shareWidth, shareHeight);
            addBottomItem(shareItem);
            shareItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is created on the first tap and reused after that, but its
                    // listener and options are set again on every tap.
                    if (shareDialog == null) {
                        shareDialog = ShareDialog.create(getHostActivity());
                    }
                    // Only copy_link and privacy_setting are handled; other ids fall through the
                    // switch. A feed without a share url copies nothing.
                    shareDialog.setListener(new ShareDialog.Listener() {
                        @Override
                        public void onItemSelected(String id) {
                            switch (id) {
                                case "copy_link":
                                    try {
                                        if (args.feed == null) {
                                            return;
                                        }
                                        String url = args.feed.getShareUrl();
                                        if (TextUtils.isEmpty(url)) {
                                            return;
                                        }
                                        ClipboardUtils.copy(AppContext.getContext(), url);
                                        Context context = AppContext.getContext();
                                        ToastUtils.show(getHostActivity(), context.getResources().getString(R.string.ttdp_str_copy_success));
                                    } catch (Throwable e) {

                                    }
                                    break;
                                case "privacy_setting":
                                    DPPrivacySettingActivity.b();
                                    break;

                            }
                        }
                    });
                    shareDialog.setShowDownload(false);
                    // The copy-link option is offered only when there is a feed to take a share
                    // url from.
                    shareDialog.setShowCopyLink(args.feed != null);
                    shareDialog.setShowReport(false);
                    shareDialog.show();
                }
            });
        } else {
            addBottomItem(new TouchBlockLayout(getHostContext()));
        }
    }

    /**
     * Sets the text, icon and icon size together so an item never shows a mix of two states; a
     * null item is skipped.
     */
    private void bindActionItem(LikeButtonView item, int icon, int textId, int iconWidth, int iconHeight) {
        if (item == null) {
            return;
        }
        item.setLikeText(getHostContext().getString(textId));
        item.setLikeIcon(icon);
        item.setIconSize(iconWidth, iconHeight);
    }

    /**
     * Each item gets width 0 and weight 1, so all slots in the bottom bar share its width equally,
     * at the fixed bar height.
     */
    private void addBottomItem(FrameLayout item) {
        if (item == null) {
            return;
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                getHostResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_like_layout_height));
        lp.weight = 1.0f;
        item.setLayoutParams(lp);
        bottomLayout.addView(item);
    }

    /**
     * Works out the read percent once when the page is shown, before any scroll event.
     */
    @Override
    public void onPageShown() {
        super.onPageShown();
        updateReadPercent();
    }

    /**
     * Computes how far into the article the reader has scrolled as a percent of the article
     * height, and keeps the highest value reached in readPercent.
     */
    private void updateReadPercent() {
        int top = scrollerLayout.getOwnScrollY();
        // The larger of the web view's own content height and the height reported by the script is
        // used, both scaled to pixels. For example, content 1000 and reported 1200 at scale 2 give
        // 2400.
        int webHeight = Math.max(Math.round(newsWebView.getContentHeight() * newsWebView.getScale()),
                Float.valueOf(contentHeight * newsWebView.getScale()).intValue());
        // A zero height becomes 1 so the division below cannot divide by zero.
        if (webHeight <= 0) {
            webHeight = 1;
        }
        int current;
        // While the outer layout has not yet scrolled past the article's top, the tallest seen
        // visible rect is used: a bottom of 1200 over 2400 gives 50. Once past it, the view height
        // plus the web view's own scroll offset is used instead, and any other case gives 0.
        if (top >= 0 && top <= newsWebView.getTop()) {
            current = Math.round(visibleRect.bottom * 100f / webHeight);
        } else if (top > newsWebView.getTop() && newsWebView.getScrollY() > 0) {
            current = Math.round((newsWebView.getMeasuredHeight() + newsWebView.getScrollY()) * 100f / webHeight);
        } else {
            current = 0;
        }
        // Only a higher value replaces readPercent, and only then is it clamped to 0..100. The
        // stored value therefore never goes down and never goes over 100.
        if (current > readPercent) {
            readPercent = current;
            if (readPercent < 0) {
                readPercent = 0;
            } else if (readPercent > 100) {
                readPercent = 100;
            }
        }
    }

    /**
     * Puts the second-slot ad into its container at most once, and returns early if the ad is not
     * ready yet so a later load event or retry can try again.
     */
    private void loadCommentAd() {
        if (secondAdLoaded) {
            return;
        }
        // An ad object already taken from the manager is reused; otherwise the manager is asked
        // for a ready ad for this request.
        AdObject object = secondAdView;
        if (object == null) {
            object = AdManager.getInstance().peek(secondAdRequest);
            if (object == null) {
                return;
            }
            secondAdView = object;
        }
        // The flag is set before showing, so later load events and retries return at once even if
        // showing fails.
        secondAdLoaded = true;
        View itemView = object.getView();
        if (itemView != null) {
            secondAdContainer.removeAllViews();
            secondAdContainer.addView(itemView);
            AdViewUtils.show(secondAdContainer);
        }
        // On a show error the container is hidden. With its height then under 30 dp,
        // getArticleFoldHeight budgets the 200 dp default for it.
        object.show(getHostActivity(), new AdObject.Listener() {
            @Override
            public void onError(int code, String msg) {
                secondAdContainer.setVisibility(View.GONE);
            }

            @Override
            public void onShow() {

            }

            @Override
            public void onClick() {

            }
        });
    }

    /**
     * Does the same for the first slot: placed at most once, or left for a later load event or
     * retry when no ad is ready yet.
     */
    private void loadNewsAd() {
        if (firstAdLoaded) {
            return;
        }
        AdObject object = firstAdView;
        if (object == null) {
            object = AdManager.getInstance().peek(firstAdRequest);
            if (object == null) {
                return;
            }
            firstAdView = object;
        }
        firstAdLoaded = true;
        View itemView = object.getView();
        if (itemView != null) {
            firstAdContainer.removeAllViews();
            firstAdContainer.addView(itemView);
            AdViewUtils.show(firstAdContainer);
        }
        object.show(getHostActivity(), new AdObject.Listener() {
            @Override
            public void onError(int code, String msg) {
                firstAdContainer.setVisibility(View.GONE);
            }

            @Override
            public void onShow() {

            }

            @Override
            public void onClick() {

            }
        });
    }

    /**
     * Configures both web views, with file access off on each, and connects each one to its own
     * load callbacks and JS bridge.
     */
    private void setupWebViews() {
        WebViewSetup.with(getHostActivity())
                .setDebug(false)
                .setFileAccess(false)
                .apply(newsWebView);
        // Only the article web view gets a disk cache; the comments web view keeps its default
        // cache settings.
        WebSettings settings = newsWebView.getSettings();
        if (settings != null) {
            try {
                settings.setAppCacheEnabled(true);
                // 1024 * 1024 * 100 bytes is a 100 MB cache limit.
                settings.setAppCacheMaxSize(1024 * 1024 * 100);
                String path = CacheDirs.getWebCacheDir(AppContext.getContext()).getAbsolutePath();
                settings.setAppCachePath(path);
                // LOAD_CACHE_ELSE_NETWORK uses cached resources even when expired and goes to the
                // network only on a miss. Any exception while setting this up is swallowed and the
                // defaults remain.
                settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            } catch (Throwable e) {

            }
        }

        // The same callback object backs both the client and the chrome client, so errors and
        // progress reach the same handlers.
        newsWebView.setWebViewClient(new CallbackWebViewClient(newsWebCallbacks));
        newsWebView.setWebChromeClient(new CallbackWebChromeClient(newsWebCallbacks));
        newsJsBridge = WebViewHelper.create(newsWebView).setJsListener(newsJsHandler);
        WebViewSetup.with(getHostActivity())
                .setDebug(false)
                .setFileAccess(false)
                .apply(commentWebView);
        commentWebView.setWebViewClient(new CallbackWebViewClient(commentWebCallbacks));
        commentWebView.setWebChromeClient(new CallbackWebChromeClient(commentWebCallbacks));
        commentJsBridge = WebViewHelper.create(commentWebView).setJsListener(commentJsHandler);
    }

    /**
     * Creates the presenter with the page args and the related ad request, and starts loading
     * search tags at once; related news is loaded later in initData.
     */
    protected NewsDetailPresenter createPresenter() {
        NewsDetailPresenter presenter = new NewsDetailPresenter();
        presenter.setNewsInfo(args);
        presenter.setAdRequest(relatedAdRequest);
        presenter.loadTags();
        return presenter;
    }

    /**
     * Loading related news waits 100 ms on the handler. The runnable is dropped if the view or
     * fragment is destroyed before it runs, because both clear the handler.
     */
    @Override
    protected void initData() {
        super.initData();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((NewsDetailPresenter) presenter).loadRelatedNews();
            }
        }, 100);
    }

    /**
     * A resume that follows another resume with no pause in between still adds the time since the
     * last resume, so no interval is lost. A resume after a pause adds nothing, because pause set
     * resumeTimeMs to 0.
     */
    @Override
    protected void onFragmentResume() {
        super.onFragmentResume();
        if (resumeTimeMs > 0) {
            totalReadTimeMs += System.currentTimeMillis() - resumeTimeMs;
        }
        resumeTimeMs = System.currentTimeMillis();
    }

    /**
     * Adds the time since the last resume and sets resumeTimeMs to 0, so time spent paused is
     * never counted.
     */
    @Override
    protected void onFragmentPause() {
        super.onFragmentPause();
        if (resumeTimeMs > 0) {
            totalReadTimeMs += System.currentTimeMillis() - resumeTimeMs;
            resumeTimeMs = 0;
        }
    }

    /**
     * Drops pending delayed layout refreshes and related loads, which would otherwise run against
     * views that are gone.
     */
    @Override
    public void onFragmentDestroyView() {
        super.onFragmentDestroyView();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Closes out the read time, sends read-percent, stay-time and exit events, then releases
     * bridges, web views and ads.
     */
    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        handler.removeCallbacksAndMessages(null);
        // Counts the last reading period if the fragment is destroyed without being paused first.
        if (resumeTimeMs > 0) {
            totalReadTimeMs += System.currentTimeMillis() - resumeTimeMs;
            resumeTimeMs = 0;
        }
        // The tracker decides from readPercent whether the read-percent event is sent; the map
        // carries the percent with the usual ids.
        if (detailStats != null && detailStats.trackReadPercent(readPercent)) {
            if (args != null && args.params != null && args.params.mListener != null) {
                Map<String, Object> extraParams = new HashMap<>();
                extraParams.put("group_id", args.feed.getGroupId());
                extraParams.put("percent", readPercent);
                extraParams.put("category_name", args.category);
                extraParams.put("enter_from", detailStats.getEnterFrom());
                args.params.mListener.onDPNewsOtherA(extraParams);
            }
        }
        if (detailStats != null && detailStats.trackStayTime(totalReadTimeMs)) {
            Map<String, Object> extraParams = new HashMap<>();
            extraParams.put("group_id", args.feed.getGroupId());
            extraParams.put("category_name", args.category);
            extraParams.put("enter_from", detailStats.getEnterFrom());
            if (args != null && args.params != null && args.params.mListener != null) {
                args.params.mListener.onDPNewsDetailExit(extraParams);
            }
            if (AppContextCallback.callback != null) {
                AppContextCallback.callback.onDPNewsDetailExit(extraParams);
            }
        }
        // The exit-once event is skipped when the page closed itself to open a related article, as
        // flagged in the related listener's onFinish.
        if (!finishedByRelated) {
            if (args != null && args.params != null && args.params.mListener != null) {
                Map<String, Object> extraParams = new HashMap<>();
                extraParams.put("group_id", args.feed != null ? args.feed.getGroupId() : -1L);
                extraParams.put("category_name", args.category);
                extraParams.put("enter_from", detailStats == null ? "" : detailStats.getEnterFrom());
                args.params.mListener.onDPNewsDetailExitOnce(extraParams);
            }
        }
        if (newsJsBridge != null) {
            newsJsBridge.release();
        }
        if (commentJsBridge != null) {
            commentJsBridge.release();
        }
        // Unregistering here covers the case where the two ad slots were never both filled, so the
        // listener would still be on the bus.
        PageEventBus.getInstance().unregister(eventListener);
        // Must run before the web views are destroyed and nulled, because the report reads metrics
        // from newsWebView.
        reportPageStay();
        // Each web view's cache is cleared before it is destroyed. The fields are then nulled, so
        // callbacks that arrive late no longer reach the views.
        WebViewCleaner.clearCache(getHostContext(), newsWebView);
        WebViewCleaner.destroy(newsWebView);
        WebViewCleaner.clearCache(getHostContext(), commentWebView);
        WebViewCleaner.destroy(commentWebView);
        newsWebView = null;
        commentWebView = null;
        // Releases each ad shown on this page and clears the field.
        if (firstAdView != null) {
            firstAdView.release();
            firstAdView = null;
        }
        if (secondAdView != null) {
            secondAdView.release();
            secondAdView = null;
        }
        replyFragment = null;
    }

    /**
     * Called when the article script sends a click_detail event. It only schedules the same
     * delayed b() call on the scroller layout as refreshLayoutDelayed.
     */
    public void scrollToTop() {
        refreshLayoutDelayed(50L);
    }

    /**
     * Shows the bar, its divider and a 44 dp bottom padding on the comment area only if at least
     * one action is enabled; with all off, the bar keeps whatever state the layout gives it.
     */
    private void showBottomBar() {
        if (showLike || showFavor || showShare) {
            bottomLayout.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.VISIBLE);
            commentScrollLayout.setPadding(0, 0, 0, DimenUtils.dp2px(44));
        }
    }

    /**
     * Posts one runnable per call, so several calls close together each run b() on the scroller
     * layout.
     */
    private void refreshLayoutDelayed(long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may be inactive or have lost its views by the time the delay
                // passes, so both cases skip the call.
                if (!isActive()) {
                    return;
                }
                if (scrollerLayout != null) {
                    scrollerLayout.b();
                }
            }
        }, delay);
    }

    /**
     * Presenter callback: hands related items to the related view, unless the fragment is inactive
     * or its host activity is missing or finishing.
     */
    @Override
    public void showRelated(List related) {
        if (!isActive()) {
            return;
        }
        if (getHostActivity() == null) return;
        if (getHostActivity().isFinishing()) {
            return;
        }
        relatedView.a(related);
        refreshLayoutDelayed(50L);
    }

    /**
     * Presenter callback for search words, with the same checks for an inactive fragment or a
     * missing or finishing host.
     */
    @Override
    public void showTags(List tags) {
        if (!isActive()) {
            return;
        }
        if (getHostActivity() == null) return;
        if (getHostActivity().isFinishing()) {
            return;
        }
        // A null or empty list leaves the section hidden, but a layout refresh is still scheduled.
        if (tags != null && !tags.isEmpty()) {
            searchRecycler.setVisibility(View.VISIBLE);
            searchTitle.setVisibility(View.VISIBLE);
            searchAdapter.b(tags);
        }
        refreshLayoutDelayed(50L);
    }

    /**
     * While a reply page is open, the back press goes to it and false is returned so the host does
     * not handle it too.
     */
    @Override
    public boolean canBackPress() {
        if (replyFragment != null) {
            replyFragment.onBackPressed();
            return false;
        }
        return true;
    }

    /**
     * Sends the stay report at most once per page, whether it is triggered by a PageExitEvent or
     * by onFragmentDestroy.
     */
    private void reportPageStay() {
        if (exitReported) {
            return;
        }
        // The flag is set before the settings check, so a page with reporting turned off also
        // never tries again.
        exitReported = true;
        if (SettingsManager.getInstance().isReportEnabled()) {
            ReportManager.getInstance().submit(ReportManager.builder(args.getScene())
                    .setWebMetrics(WebViewMetrics.from(newsWebView))
                    .setColor(AppContext.getContext().getResources().getColor(R.color.ttdp_white_color))
                    .setNews(args.feed)
                    .setCategory(args.category)
                    .setStayTime(SystemClock.elapsedRealtime() - startTimeMs));
        }
    }

    /**
     * Empty because this class uses the handler only through postDelayed runnables, never sent
     * messages.
     */
    @Override
    public void handleMessage(Message msg) {

    }
}
