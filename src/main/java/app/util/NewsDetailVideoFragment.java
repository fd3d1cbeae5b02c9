/*
 * Runs a news video detail page with a player, title and author header, a comment page in a web
 * view, a related-news list, a like/favor/share bar and three ad slots. initData builds the stats
 * tracker, reports the enter event, registers for page events and starts the ad requests, and
 * initView binds the views, starts the player and comment load, and tries to show the ads at once.
 * Later page events retry the ads that were not yet shown. mIsFullscreen, mAdPlaying,
 * mFirstAdShown and mCurrentPos are shared between the player callbacks, the ad code and the
 * lifecycle methods. setDetailData must be called before the lifecycle starts, because nearly
 * every method reads detailData without a null check.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.act.DPGlobalReceiver;
import com.bytedance.sdk.dp.act.DPNewsDetailActivity;
import com.bytedance.sdk.dp.core.bunewsdetail.DPNewsRelatedView;
import com.bytedance.sdk.dp.core.bunewsdetail.DPNewsStatusView;
import com.bytedance.sdk.dp.core.privacy.DPPrivacySettingActivity;
import com.bytedance.sdk.dp.core.view.DPCircleImage;
import com.bytedance.sdk.dp.core.view.DPDetailVideoLayout;
import com.bytedance.sdk.dp.core.view.digg.MultiDiggView;
import com.bytedance.sdk.dp.core.view.scroll.DPScrollerLayout;
import com.bytedance.sdk.dp.core.vod.DPPlayerView;
import com.bytedance.sdk.dp.core.web.DPWebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the related-news view for NewsDetailPresenter, which delivers results through
 * showRelated and showTags.
 */
public class NewsDetailVideoFragment extends BaseFragment2 implements NewsRelatedContract.View2 {

    /**
     * Log tag passed to every AppLog2.log call in this class.
     */
    private static final String TAG = "DPNewsDetailVideoFrag";

    /**
     * Length limit passed to ClipboardUtils.truncate for the ad title. It applies only while the
     * player is fullscreen, in both bindAd and refreshAdViews.
     */
    private static final int AD_FULLSCREEN_MAX_LENGTH = 40;

    /**
     * Page input set through setDetailData. Its feed, category, params and URLs drive the tracking
     * maps, the ad requests, playback and the comment page.
     */
    private NewsDetailInfo detailData;

    /**
     * The presenter is built from createPresenter, which copies detailData and mRelatedAdRequest
     * as they stand at that moment.
     */
    @Override
    protected Params createPresenterParams() {
        return createPresenter();
    }

    /**
     * Returns this so the caller can chain the setter onto the constructor.
     */
    public final NewsDetailVideoFragment setDetailData(NewsDetailInfo detailData) {
        this.detailData = detailData;
        return this;
    }

    @Override
    protected Object getLayoutId() {
        return R.layout.ttdp_frag_detail_video;
    }

    /**
     * Resets the single-retry counter and the back flag for each data init. The tracker is built
     * inside a try, so a failure while reading detailData only logs and leaves statsTracker null.
     * Every report that checks statsTracker then skips its tracker work.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        mRetryCount = 0;
        mIsReallyBack = false;
        try {
            statsTracker = new NewsEventTracker(detailData.category, detailData.feed, detailData.hasFromGid, detailData.fromGid, detailData.getEnterFrom(), detailData.getScene());
        } catch (Throwable e) {
            AppLog2.log(TAG, "detail log error: category or feed");
        }
        // The enter event goes out only when the tracker agrees. It is sent to the per-page
        // listener, when present, and also to the global callback, with the same map.
        if (statsTracker != null && statsTracker.trackDetail()) {
            Map<String, Object> map = new HashMap<>();
            map.put("group_id", detailData.feed.getGroupId());
            map.put("category_name", detailData.category);
            map.put("enter_from", statsTracker.getEnterFrom());
            if (detailData != null && detailData.params != null && detailData.params.mListener != null) {
                detailData.params.mListener.onDPNewsDetailEnter(map);
            }
            if (GlobalCallback.callback != null) {
                GlobalCallback.callback.onDPNewsDetailEnter(map);
            }
        }
        // The listener stays registered until onDestroyView, or until it removes itself once both
        // ads have been shown.
        PageEventBus.getInstance().register(mPageEventListener);
        // Ad requests start here, before any view exists, so an ad may already be available when
        // initView first calls showFirstAd and showSecondAd.
        initAds();

        // These three toggles decide the layout of the bottom bar. They must be read before
        // updateBottomLayout runs in initView.
        likeEnabled = SettingsManager.getInstance().isNewsLikeEnabled();
        favorEnabled = SettingsManager.getInstance().isNewsFavorEnabled();
        shareEnabled = SettingsManager.getInstance().isNewsShareEnabled();
    }

    /**
     * Builds and loads three requests that share one listener: the first ad with express width 0
     * and load type 3, and the second and related ads with load type 2. The second and related ads
     * take the screen width in dp minus 8, for example 352 on a 360 dp wide screen. Nothing is
     * requested when params is null, and the request fields then stay null.
     */
    private void initAds() {
        if (detailData != null && detailData.params != null) {
            IDPAdListener adListener = detailData.params.mAdListener;
            firstAdCodeId = detailData.params.mVideoFirstAdCodeId;
            firstAdRequest = createAdRequest(firstAdCodeId, 0);
            registerAdRequest(firstAdRequest, 3, adListener);

            secondAdCodeId = detailData.params.mVideoSecondAdCodeId;
            secondAdRequest = createAdRequest(secondAdCodeId, DimenUtils.px2dp(DimenUtils.getScreenWidth(AppContext.getContext())) - 8);
            registerAdRequest(secondAdRequest, 2, adListener);

            mRelatedAdRequest =
                    createAdRequest(detailData.params.mRelatedAdCodeId, DimenUtils.px2dp(DimenUtils.getScreenWidth(AppContext.getContext())) - 8);
            registerAdRequest(mRelatedAdRequest, 2, adListener);
        }
    }

    /**
     * Each request carries the scene, the category and the identity hash of the params object,
     * with the express height fixed at 0.
     */
    private AdRequest createAdRequest(String codeId, int expressWidth) {
        return AdRequest.create(detailData.getScene()).setCodeId(codeId).setWidgetHash(detailData.params.hashCode()).setCategory(detailData.category)
                .setExpressWidth(expressWidth).setExpressHeight(0);
    }

    /**
     * The request is registered with its load type and listener before load is called, so the
     * listener is in place for the first load.
     */
    private void registerAdRequest(AdRequest adRequest, int loadType, IDPAdListener adListener) {
        AdManager.getInstance().register(loadType, adRequest, adListener);
        AdManager.getInstance().load(adRequest, 0);
    }

    /**
     * View references. All of them are looked up in initView, apart from the three LikeButtonView
     * instances, which are created there.
     */
    private DPScrollerLayout scrollerLayout;
    private DPNewsStatusView commentStatusView;
    private DPDetailVideoLayout videoLayout;
    private DPPlayerView playerView;
    private TextView titleView;
    private DPWebView webView;
    private DPCircleImage avatarView;
    private TextView authorNameView;
    private TextView publishTimeView;
    private FrameLayout ad1Layout;
    private FrameLayout ad2Layout;
    private ImageView closeView;
    private ImageView adBackView;
    private ImageView adLogoView;
    private TextView adTitleView;
    private TextView adCloseView;
    private TextView adButtonView;
    private FrameLayout adContainer;
    private DPNewsRelatedView relatedView;
    private TextView lookMoreView;
    // 底部工具栏
    private LinearLayout bottomLayout;
    private View divideLine;
    private FrameLayout commentScrollLayout;
    /**
     * Created lazily in initLikeView, and only when likes are enabled. When it is null,
     * likeTouchListener's onInterceptTouch returns false.
     */
    private MultiDiggView diggView;
    private LikeButtonView likeView;
    private LikeButtonView favorView;
    private LikeButtonView shareView;
    /**
     * Icon sizes are cached by the init methods so the click handlers can rebind the icons at the
     * same size.
     */
    private int likeWidth;
    private int likeHeight;
    private int favorWidth;
    private int favorHeight;
    private int shareWidth;
    private int shareHeight;
    private boolean likeEnabled;
    private boolean favorEnabled;
    private boolean shareEnabled;
    /**
     * Holds the reply-detail overlay while it is shown. canBackPress dismisses it before allowing
     * back, and its onDismiss clears this field.
     */
    private CommentFragment commentFragment;
    private ShareDialog shareDialog;
    private String firstAdCodeId;
    private String secondAdCodeId;
    private AdRequest firstAdRequest;
    private AdRequest secondAdRequest;
    private AdRequest mRelatedAdRequest;
    /**
     * The first ad is cached after the first successful obtainAd, so later calls to showFirstAd
     * and refreshAdViews reuse the same object.
     */
    private AdObject firstAdObject;
    private AdObject secondAdObject;
    private NewsEventTracker statsTracker;
    private WebViewHelper webViewHelper;

    // 是否全屏状态
    private boolean mIsFullscreen = false;
    // 是否展示过第一条广告
    private boolean mFirstAdShown = false;
    // 是否展示第二条广告
    private boolean mSecondAdShown = false;
    // 总共观看时长
    private long mTotalWatchTime = 0;
    // 最后一次进入详情页的时间
    private long mLastResumeTime = 0;
    // 评论加载失败的状态
    private boolean commentLoadFailed = false;
    /**
     * Set in onPause when playerView.h() returns true. onResume then calls f on the player only if
     * this is set and no ad is playing.
     */
    private boolean mNeedResume = false;
    // 返回结束详情页
    private boolean mIsReallyBack = false;
    /**
     * Counts reloads triggered by player errors. It is reset only in initData, so at most one
     * reload happens per data init.
     */
    private int mRetryCount = 0;

    /**
     * Set when the related list finishes the activity itself. onDestroyView then skips
     * onDPNewsDetailExitOnce.
     */
    private boolean mIsReportedExit = false;

    /**
     * The player is configured right after it is found, and initPlayer starts playback at once.
     * Text fields, ads and the comment page are bound afterwards from detailData.
     */
    @Override
    protected void initView(View view) {
        closeView = (ImageView) findView(R.id.ttdp_detail_video_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeVideo();
            }
        });
        scrollerLayout = (DPScrollerLayout) findView(R.id.ttdp_detail_video_scroller_layout);
        commentStatusView = (DPNewsStatusView) findView(R.id.ttdp_detail_video_web_comment_error);
        videoLayout = (DPDetailVideoLayout) findView(R.id.ttdp_detail_video_layout);
        playerView = (DPPlayerView) findView(R.id.ttdp_detail_video_player);
        initPlayer();
        titleView = (TextView) findView(R.id.ttdp_detail_video_title);
        webView = (DPWebView) findView(R.id.ttdp_detail_video_web_comment);
        avatarView = (DPCircleImage) findView(R.id.ttdp_detail_video_avatar);
        authorNameView = (TextView) findView(R.id.ttdp_detail_video_name);
        publishTimeView = (TextView) findView(R.id.ttdp_detail_video_ptime);
        ad1Layout = (FrameLayout) findView(R.id.ttdp_detail_video_ad1);
        ad2Layout = (FrameLayout) findView(R.id.ttdp_detail_video_ad2);
        adBackView = (ImageView) findView(R.id.ttdp_detail_video_ad_back);
        adLogoView = (ImageView) findView(R.id.ttdp_detail_video_ad_logo);
        adTitleView = (TextView) findView(R.id.ttdp_detail_video_ad_title);
        adCloseView = (TextView) findView(R.id.ttdp_detail_video_ad_close_btn);
        adButtonView = (TextView) findView(R.id.ttdp_news_full_ad_button_text);
        adContainer = (FrameLayout) findView(R.id.ttdp_detail_video_ad_layout);
        relatedView = (DPNewsRelatedView) findView(R.id.ttdp_detail_video_related_view);
        lookMoreView = (TextView) findView(R.id.ttdp_detail_video_look_more);
        bottomLayout = (LinearLayout) findView(R.id.ttdp_news_bottom_layout);
        divideLine = findView(R.id.ttdp_news_bottom_divide_line);
        commentScrollLayout = (FrameLayout) findView(R.id.ttdp_news_comment_scroll_layout);
        likeView = new LikeButtonView(getContext());
        favorView = new LikeButtonView(getContext());
        shareView = new LikeButtonView(getContext());

        // Calls setMaxShow(-1) on the related list and hides the button for good.
        lookMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (relatedView != null) {
                    relatedView.setMaxShow(-1);
                }
                lookMoreView.setVisibility(View.GONE);
            }
        });
        // The related list starts with the cap from settings, and the look-more button lifts that
        // cap.
        relatedView.setMaxShow(SettingsManager.getInstance().getRelatedMaxShow());
        relatedView.setListener(new RelatedCallback.Listener() {
            @Override
            public AdRequest getAdRequest() {
                return mRelatedAdRequest;
            }

            @Override
            public NewsDetailInfo getDetailInfo() {
                return detailData;
            }

            @Override
            public void onItemRemoved(View view, int position) {
                // Forwards the removed position to the related view.
                relatedView.a(position);
            }

            @Override
            public long getGroupId() {
                return detailData.feed.getGroupId();
            }

            // Finishing from the related list counts as a reported exit, so the separate exit-once
            // callback is not sent again.
            @Override
            public void onFinish() {
                mIsReportedExit = true;
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        commentStatusView.a();
        // Does nothing while offline. Otherwise it clears the failure flag so the web callbacks
        // can call c on the status view again, reloads the comment URL and retries both ads. The
        // ad calls return early for any ad already shown.
        commentStatusView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isConnected(getContext())) {
                    return;
                }
                commentLoadFailed = false;
                commentStatusView.a();
                webView.loadUrl(detailData.getCommentUrl());
                showFirstAd();
                showSecondAd();
            }
        });

        titleView.setOnClickListener(new CopyTitleClickListener() {
            @Override
            protected void onCopy() {
                super.onCopy();
                if (detailData != null) {
                    String title = detailData.getTitle();
                    // An empty title leaves the clipboard unchanged and shows no toast.
                    if (TextUtils.isEmpty(title)) {
                        return;
                    }
                    ClipboardUtils.copy(getContext(), title);
                    ToastUtils.show(getContext(), getResources().getString(R.string.ttdp_str_copy_success));
                }
            }
        });

        // The header text comes straight from detailData. A null detailData fails here.
        titleView.setText(detailData.getTitle());
        publishTimeView.setText(detailData.getTimeText());
        authorNameView.setText(detailData.getAuthor());
        com.bytedance.sdk.dp.proguard.be.s.a(getContext())
                .a(detailData.getImageUrl())
                .a(Bitmap.Config.RGB_565)
                .a(R.drawable.ttdp_head)
                .a(DimenUtils.dp2px(14.0F), DimenUtils.dp2px(14.0F))
                .e()
                .a(avatarView);

        // Bottom items must be added before the page content loads.
        updateBottomLayout();
        initWebView();
        webView.loadUrl(detailData.getCommentUrl());

        // The first-ad overlay starts hidden. showFirstAd makes it visible only while mAdPlaying
        // is true.
        ad1Layout.setVisibility(View.GONE);
        showFirstAd();
        showSecondAd();
    }


    /**
     * Every branch that has at least one button enabled adds exactly three equal-width items,
     * using EmptyItemView placeholders for the disabled ones. The placeholders always come first,
     * so the enabled buttons sit at the right in like, favor, share order. For example, like plus
     * share gives placeholder, like, share, and favor only gives placeholder, placeholder, favor.
     * With all three disabled the bar and divider are hidden and the comment area loses its bottom
     * padding. All eight combinations are covered.
     */
    private void updateBottomLayout() {
        if (!likeEnabled && !favorEnabled && !shareEnabled) {
            bottomLayout.setVisibility(View.GONE);
            divideLine.setVisibility(View.GONE);
            commentScrollLayout.setPadding(0, 0, 0, 0);
        } else if ((likeEnabled && favorEnabled && shareEnabled) || (!likeEnabled && !favorEnabled && shareEnabled) || (!likeEnabled && favorEnabled && shareEnabled)) {
            // 具体UI顺序：喜欢-收藏-分享
            initLikeView();
            initFavorView();
            initShareView();
        } else if (likeEnabled && !favorEnabled && !shareEnabled) {
            initShareView();
            initFavorView();
            initLikeView();
        } else if ((!likeEnabled && favorEnabled && !shareEnabled) || (likeEnabled && favorEnabled && !shareEnabled)) {
            initShareView();
            initLikeView();
            initFavorView();
        } else if (likeEnabled && !favorEnabled && shareEnabled) {
            initFavorView();
            initLikeView();
            initShareView();
        }

    }


    /**
     * Shows the liked state when either the feed flag or LikeStore reports the group as liked.
     * Both size fields read the same dimension, so the like icon is square.
     */
    private void initLikeView() {
        if (likeEnabled) {
            if (diggView == null) {
                diggView = DiggViewFactory.create(getActivity());
            }
            likeWidth = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_like_img_height);
            likeHeight = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_like_img_height);

            if (detailData.feed != null && (detailData.feed.isLiked() || LikeStore.getInstance().isLiked(detailData.feed.getGroupId()))) {
                bindActionView(likeView, R.drawable.ttdp_news_like, R.string.ttdp_news_has_like_text, likeWidth, likeHeight);
            } else {
                bindActionView(likeView, R.drawable.ttdp_news_unlike, R.string.ttdp_news_like_text, likeWidth, likeHeight);
            }
            addBottomItem(likeView);
            // Uses a touch listener instead of a click listener, so likeTouchListener can hand
            // touches to diggView before handling the click.
            likeView.setOnTouchListener(likeTouchListener);
        } else {
            addBottomItem(new EmptyItemView(getContext()));
        }
    }

    /**
     * Shows the favored state when either the feed flag or LikeStore reports the group as favored,
     * and adds a placeholder when favors are disabled.
     */
    private void initFavorView() {
        if (favorEnabled) {
            favorWidth = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_favor_img_width);
            favorHeight = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_favor_img_height);
            if (detailData.feed != null && (detailData.feed.isFavored() || LikeStore.getInstance().isFavored(detailData.feed.getGroupId()))) {
                bindActionView(favorView, R.drawable.ttdp_news_favor, R.string.ttdp_news_has_favor_text, favorWidth, favorHeight);
            } else {
                bindActionView(favorView, R.drawable.ttdp_news_unfavor, R.string.ttdp_news_favor_text, favorWidth, favorHeight);
            }
            addBottomItem(favorView);
            favorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (detailData.feed == null) {
                        return;
                    }
                    long groupId = detailData.feed.getGroupId();
                    // The current state is true if either source says favored. Both sources are
                    // then updated together, so the next click reads a consistent value.
                    boolean isFavor = detailData.feed.isFavored() || LikeStore.getInstance().isFavored(groupId);
                    if (isFavor) {
                        bindActionView(favorView, R.drawable.ttdp_news_unfavor, R.string.ttdp_news_favor_text, favorWidth, favorHeight);
                        detailData.feed.setFavored(false);
                        ToastUtils.show(getActivity(), getResources().getString(R.string.ttdp_news_favor_cancel_text));
                        LikeStore.getInstance().removeFavor(groupId);
                    } else {
                        bindActionView(favorView, R.drawable.ttdp_news_favor, R.string.ttdp_news_has_favor_text, favorWidth, favorHeight);
                        detailData.feed.setFavored(true);
                        ToastUtils.show(getActivity(), getResources().getString(R.string.ttdp_news_favor_success_text));
                        LikeStore.getInstance().addFavor(groupId);
                    }
                    // The event carries the new state, the inverse of the state read before the
                    // toggle.
                    FavorEvent favorEvent = new FavorEvent();
                    favorEvent.setGroupId(groupId).setFavor(!isFavor).send();

                    // The host listener is told only when the tracker accepts the favor event.
                    // favorEnabled is always true here, since this listener exists only in that
                    // branch.
                    if (statsTracker != null && statsTracker.trackFavorite() && detailData != null && detailData.params != null && detailData.params.mListener != null && favorEnabled) {
                        detailData.params.mListener.onDPNewsFavor(null, new NewsActionInfo(detailData.feed, detailData.category));
                    }
                }
            });
        } else {
            addBottomItem(new EmptyItemView(getContext()));
        }
    }

    /**
     * The dialog is created once per fragment and reused, but its listener is set again on every
     * click. Privacy and report entries are hidden, and copy is offered only when a feed exists.
     */
    private void initShareView() {
        if (shareEnabled) {
            shareWidth = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_share_img_width);
            shareHeight = getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_share_img_height);
            bindActionView(shareView, R.drawable.ttdp_news_share, R.string.ttdp_news_share_text, shareWidth, shareHeight);
            addBottomItem(shareView);
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shareDialog == null) {
                        shareDialog = ShareDialog.create(getActivity());
                    }
                    shareDialog.setListener(new ShareDialog.Listener() {
                        @Override
                        public void onItemClick(String key) {
                            switch (key) {
                                case "privacy_setting":
                                    DPPrivacySettingActivity.b();
                                    break;
                                // Copies the feed's share URL through the application context. A
                                // missing feed or an empty URL returns silently, and any Throwable
                                // is swallowed, so no toast appears on failure.
                                case "copy_link":
                                    try {
                                        if (detailData.feed == null) {
                                            return;
                                        }
                                        String url = detailData.feed.getShareUrl();
                                        if (TextUtils.isEmpty(url)) {
                                            return;
                                        }
                                        ClipboardUtils.copy(AppContext.getContext(), url);
                                        final Context context = AppContext.getContext();
                                        ToastUtils.show(getActivity(), context.getResources().getString(R.string.ttdp_str_copy_success));
                                    } catch (Throwable e) {
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    shareDialog.setShowPrivacy(false);
                    shareDialog.setShowCopy(detailData.feed != null);
                    shareDialog.setShowReport(false);
                    shareDialog.show();
                }
            });
        } else {
            addBottomItem(new EmptyItemView(getContext()));
        }
    }


    /**
     * Sets the label, icon and icon size together. A null view is ignored.
     */
    private void bindActionView(LikeButtonView view, int iconId, int textId, int iconWidth,
                                int iconHeight) {
        if (view == null) {
            return;
        }
        view.setLikeText(getContext().getString(textId));
        view.setLikeIcon(iconId);
        view.setIconSize(iconWidth, iconHeight);
    }

    /**
     * Zero width with weight 1 splits the bar equally between the items. With three items, each
     * gets a third of the width.
     */
    private void addBottomItem(FrameLayout v) {
        if (v == null) {
            return;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, getResources().getDimensionPixelSize(R.dimen.ttdp_news_detail_like_layout_height));
        params.weight = 1.0f;
        v.setLayoutParams(params);
        bottomLayout.addView(v);
    }


    /**
     * Marks the exit as intended before acting. mVideoListener checks this flag, so a size event
     * of -42 after this point sends no pause report. In fullscreen the call only sends event 5001
     * to the player and the activity stays open.
     */
    private void closeVideo() {
        mIsReallyBack = true;
        if (mIsFullscreen && playerView != null) {
            playerView.a(LayerEvent.create(5001));
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Runs at most once successfully. If no ad is available yet, it returns without setting
     * mSecondAdShown, so a later page event or comment retry can try again. A successful ad object
     * is cached, its view replaces the contents of ad2Layout, and a render error hides ad2Layout.
     */
    private void showSecondAd() {
        AdObject obj = null;
        if (!mSecondAdShown) {
            if (secondAdObject != null) {
                obj = secondAdObject;
            } else {
                obj = AdManager.getInstance().obtainAd(secondAdRequest);
                if (obj == null) {
                    return;
                }
                secondAdObject = obj;
            }

            mSecondAdShown = true;
            View clickView = obj.getAdView();
            if (clickView != null) {
                ad2Layout.removeAllViews();
                ad2Layout.addView(clickView);
                AdViewHelper.adjustLayout(ad2Layout);
            }

            obj.render(getActivity(), new AdObject.LoadListener() {
                @Override
                public void onError(int code, String msg) {
                    ad2Layout.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess() {
                }

                @Override
                public void onClose() {
                }
            });
        }
    }

    /**
     * 展示第一条广告，加载图标和logo图标，包括点击或关闭
     */
    private void showFirstAd() {
        // Visibility is updated before the one-shot check, so calls made after the ad is bound
        // still reveal or hide the overlay. onBufferStart relies on this. While the overlay shows,
        // the close button is hidden so the two do not overlap.
        if (mAdPlaying) {
            if (mFirstAdShown) {
                ad1Layout.setVisibility(View.VISIBLE);
                closeView.setVisibility(View.GONE);
            }
        } else {
            ad1Layout.setVisibility(View.GONE);
        }

        if (mFirstAdShown) {
            return;
        }

        // Reuses the cached object when present. Otherwise it asks the manager, and with no ad
        // available it returns before setting mFirstAdShown, so the call can be retried.
        AdObject obj = firstAdObject;
        if (obj == null) {
            obj = AdManager.getInstance().obtainAd(firstAdRequest);
            if (obj == null) {
                return;
            }
        }
        firstAdObject = obj;
        mFirstAdShown = true;

        bindAd(obj);

        // Covers the case where the ad arrives while an ad slot is already active: the overlay is
        // shown right after binding.
        if (mAdPlaying && mFirstAdShown) {
            ad1Layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the overlay from the ad object. The close icon is placed in a box from -6 dp to 8 dp
     * wide and 14 dp tall, a 14 dp square shifted 6 dp left. The title is set only in fullscreen,
     * and refreshAdViews updates it when the mode changes.
     */
    private void bindAd(AdObject adObject) {
        if (adObject == null) {
            return;
        }

        Drawable drawable = getResources().getDrawable(R.drawable.ttdp_close);
        drawable.setBounds(-DimenUtils.dp2px(6.0F), 0, DimenUtils.dp2px(8.0F), DimenUtils.dp2px(14.0F));
        adCloseView.setCompoundDrawables(null, null, drawable, null);

        if (mIsFullscreen) {
            adTitleView.setText(ClipboardUtils.truncate(adObject.getTitle(), AD_FULLSCREEN_MAX_LENGTH));
        }

        adButtonView.setText(adObject.getButtonText());
        adLogoView.setImageBitmap(adObject.getLogo());

        View clickView = adObject.getAdView();
        // The ad view is added only if it has no parent, so binding twice does not try to attach
        // one view to two parents.
        if (clickView != null && clickView.getParent() == null) {
            adContainer.removeAllViews();
            adContainer.addView(clickView);
            AdViewHelper.adjustLayout(adContainer);
        }

        registerAdListeners(adObject);
    }

    /**
     * Wires the overlay buttons and the ad SDK callbacks. Every SDK callback reports to AdTracker
     * with firstAdRequest and, when an ad listener exists, forwards a map with ad_id set to the
     * first ad's code ID, the ad's request ID and any media extras. A Throwable anywhere here is
     * swallowed, and the listeners set up to that point stay in place.
     */
    private void registerAdListeners(AdObject adObject) {
        if (adObject == null) {
            return;
        }

        try {
            adCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the ad brings back the close button only outside fullscreen,
                    // matching the layer event handling.
                    ad1Layout.setVisibility(View.GONE);
                    closeView.setVisibility(mIsFullscreen ? View.GONE : View.VISIBLE);
                }
            });

            adBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeVideo();
                }
            });

            // The whole container counts as the click area and the button text as the creative
            // area. A click in either is reported the same way.
            List<View> clickViews = new ArrayList<>();
            clickViews.add(adContainer);
            List<View> creativeViews = new ArrayList<>();
            creativeViews.add(adButtonView);


            // The extras are read once here and merged into every callback map below.
            Map extra = adObject.getMediaExtra();

            adObject.registerViewForInteraction(adContainer, clickViews, creativeViews, new AdObject.ClickListener() {
                @Override
                public void onClick(View view, AdObject ad) {
                    AdTracker.getInstance().reportClick(firstAdRequest);
                    // 广告点击时，触发IDPAdListener对应的回调
                    if (detailData != null && detailData.params != null && detailData.params.mAdListener != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("ad_id", firstAdCodeId);
                        map.put("request_id", ad.getRequestId());
                        if (extra != null)
                            map.putAll(extra);
                        detailData.params.mAdListener.onDPAdClicked(map);
                    }
                }

                @Override
                public void onCreativeClick(View view, AdObject ad) {
                    AdTracker.getInstance().reportClick(firstAdRequest);

                    // 广告点击时，触发IDPAdListener对应的回调
                    if (detailData != null && detailData.params != null && detailData.params.mAdListener != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("ad_id", firstAdCodeId);
                        map.put("request_id", ad.getRequestId());
                        if (extra != null)
                            map.putAll(extra);
                        detailData.params.mAdListener.onDPAdClicked(map);
                    }
                }

                @Override
                public void onShow(AdObject ad) {
                    AdTracker.getInstance().reportShow(firstAdRequest);

                    // 广告展示时，触发IDPAdListener对应的回调
                    if (detailData != null && detailData.params != null && detailData.params.mAdListener != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("ad_id", firstAdCodeId);
                        map.put("request_id", ad.getRequestId());
                        if (extra != null)
                            map.putAll(extra);
                        detailData.params.mAdListener.onDPAdShow(map);
                    }
                }
            });

            adObject.setVideoListener(new AdObject.VideoListener() {
                @Override
                public void onReady(AdObject ad) {
                }

                @Override
                public void onPlayStart(AdObject ad) {
                    AdTracker.getInstance().reportPlayStart(firstAdRequest);

                    // 广告播放视频开始时，触发IDPAdListener对应的回调
                    if (detailData != null && detailData.params != null && detailData.params.mAdListener != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("ad_id", firstAdCodeId);
                        map.put("request_id", ad.getRequestId());
                        if (extra != null)
                            map.putAll(extra);
                        detailData.params.mAdListener.onDPAdPlayStart(map);
                    }
                }

                @Override
                public void onPlayPause(AdObject ad) {
                    AdTracker.getInstance().reportPlayPause(firstAdRequest);

                    // 广告播放暂停时，触发IDPAdListener对应的回调
                    if (detailData != null && detailData.params != null && detailData.params.mAdListener != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("ad_id", firstAdCodeId);
                        map.put("request_id", ad.getRequestId());
                        if (extra != null)
                            map.putAll(extra);
                        detailData.params.mAdListener.onDPAdPlayPause(map);
                    }
                }

                @Override
                public void onPlayContinue(AdObject ad) {
                    AdTracker.getInstance().reportPlayContinue(firstAdRequest);

                    // 广告播放暂停后继续播放时，触发IDPAdListener对应的回调
                    if (detailData != null && detailData.params != null && detailData.params.mAdListener != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("ad_id", firstAdCodeId);
                        map.put("request_id", ad.getRequestId());
                        if (extra != null)
                            map.putAll(extra);
                        detailData.params.mAdListener.onDPAdPlayContinue(map);
                    }
                }

                @Override
                public void onProgress(long position, long count) {
                }

                @Override
                public void onPlayComplete(AdObject ad) {
                    AdTracker.getInstance().reportPlayComplete(firstAdRequest);

                    // 广告播放视频结束时，触发IDPAdListener对应的回调
                    if (detailData != null && detailData.params != null && detailData.params.mAdListener != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("ad_id", firstAdCodeId);
                        map.put("request_id", ad.getRequestId());
                        if (extra != null)
                            map.putAll(extra);
                        detailData.params.mAdListener.onDPAdPlayComplete(map);
                    }
                }

                @Override
                public void onVideoSizeChanged(int width, int height) {

                }
            });

        } catch (Throwable e) {
        }
    }

    /**
     * Shows its error view only when errorShown is set. Only the reload error path in
     * loadDetailInfo sets that flag, and a successful reload clears it.
     */
    private ErrorLayer errorView = new ErrorLayer(getContext()) {
        @Override
        public void onError(int code, String message, Throwable throwable) {
            if (errorShown) {
                setRetryLayoutVisible(false);
                setErrorViewShow(true);
            }
        }
    };
    private boolean errorShown;

    /**
     * Attaches the layers in order: loading, title, bottom controls, progress bar, error. Playback
     * then starts at once. Layer event 31 sets fullscreen, hides the close button and calls
     * a(false) on the hosting activity. Event 32 reverses this, but shows the close button only
     * when no ad is playing. Both refresh the ad title and view.
     */
    private void initPlayer() {
        if (playerView == null) {
            return;
        }

        playerView.setVideoListener(mVideoListener);
        playerView.setLooping(false);
        playerView.setLayerListener(new LayerEventListener() {

            @Override
            public void onLayerEvent(LayerEvent event) {
                if (event.getCode() == 31) {
                    mIsFullscreen = true;
                    videoLayout.a(true);
                    closeView.setVisibility(View.GONE);
                    refreshAdViews();
                    if (getActivity() instanceof DPNewsDetailActivity) {
                        ((DPNewsDetailActivity) getActivity()).a(false);
                    }
                } else if (event.getCode() == 32) {
                    mIsFullscreen = false;
                    videoLayout.a(false);
                    if (!mAdPlaying)
                        closeView.setVisibility(View.VISIBLE);
                    refreshAdViews();
                    if (getActivity() instanceof DPNewsDetailActivity) {
                        ((DPNewsDetailActivity) getActivity()).a(true);
                    }
                }
            }
        });
        playerView.a(new LoadingLayer(getContext()));
        FullscreenTitleLayer titleLayer = new FullscreenTitleLayer(getContext());
        titleLayer.setTitle(detailData.getTitle());
        playerView.a(titleLayer);
        playerView.a(new BottomControlLayer(getContext()));
        playerView.a(new BottomProgressLayer(getContext()));
        playerView.a(errorView);

        // Retry does nothing but show a toast while offline. Replay also resets the watched
        // position and the tracker before starting over. Both call b on the player and turn off
        // looping before playVideo.
        errorView.setOnClickRetry(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = AppContext.getContext();
                if (!NetworkUtils.isConnected(context)) {
                    ToastUtils.show(context, context.getString(R.string.ttdp_str_no_network_tip));
                    return;
                }
                playerView.b();
                playerView.setLooping(false);
                playVideo();
            }
        });
        errorView.setOnClickRePlay(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentPos = 0;
                if (statsTracker != null) {
                    statsTracker.reset();
                }
                playerView.b();
                playerView.setLooping(false);
                playVideo();
            }
        });

        playVideo();
    }

    /**
     * Updates the ad overlay after a fullscreen change. removeAllViews detaches the ad view if
     * adContainer held it, so it has no parent and is added back. If another parent holds it, the
     * container is left empty.
     */
    private void refreshAdViews() {
        if (mIsFullscreen && firstAdObject != null) {
            adTitleView.setText(ClipboardUtils.truncate(firstAdObject.getTitle(), AD_FULLSCREEN_MAX_LENGTH));
        } else {
            adTitleView.setText("");
        }

        if (mFirstAdShown && firstAdObject != null) {
            View clickView = firstAdObject.getAdView();
            if (clickView != null) {
                adContainer.removeAllViews();
                if (clickView.getParent() == null) {
                    adContainer.addView(clickView);
                }
            }
        }
    }


    /**
     * Reloads video info only when the feed has a video ID. The new reference is applied and
     * played only if the feed had no reference, had an empty vid, or has the same vid. This keeps
     * a different video from replacing the current one. A finishing activity ignores the response.
     */
    private void loadDetailInfo() {
        if (detailData != null && detailData.feed != null && detailData.feed.getVideoId() != null) {
            VideoLoader.getInstance().load(null, detailData.feed.getVideoId(), new VideoCallback<VideoResponse>() {
                @Override
                public void onSuccess(VideoResponse videoResponse) {
                    if (getActivity() != null && getActivity().isFinishing()) {
                        return;
                    }
                    errorShown = false;
                    try {
                        VideoRefSource refSource = videoResponse.getVideoRef();
                        if (refSource != null && refSource.getVid() != null && refSource.getPlayInfo() != null) {
                            if (detailData.feed.getVideoRef() == null || TextUtils.isEmpty(detailData.feed.getVideoRef().getVid()) || refSource.getVid().equals(detailData.feed.getVideoRef().getVid())) {
                                detailData.feed.setVideoRef(refSource);
                                playVideo();
                            }
                        }
                    } catch (Throwable e) {
                    }
                }

                // errorShown must be set before errorView.onError is called, because that override
                // shows the error view only when the flag is true.
                @Override
                public void onError(int code, String msg, VideoResponse response) {
                    errorShown = true;
                    errorView.onError(code, msg, null);
                    reportVideoProgress(false);
                }
            });
        }
    }

    /**
     * Prefers the play URL and falls back to the default URL only when the play URL is null. An
     * empty string is still used.
     */
    private void playVideo() {
        if (detailData.getPlayUrl() != null) {
            playerView.setUrl(detailData.getPlayUrl());
        } else {
            playerView.setUrl(detailData.getDefaultPlayUrl());
        }
        playerView.f();
    }

    /**
     * Zoom and cache are turned off, and both the page client and the chrome client report to
     * webCallback. The JS bridge helper is kept so onDestroyView can destroy it.
     */
    private void initWebView() {
        WebSettingsBuilder.create(getActivity())
                .enableZoom(false)
                .enableCache(false)
                .apply(webView);
        webView.setWebViewClient(new WebViewClientImpl(webCallback));
        webView.setWebChromeClient(new WebChromeClientImpl(webCallback));
        webViewHelper = WebViewHelper.bind(webView).setJsBridgeListener(jsBridgeListener);
    }

    /**
     * Handles two bridge actions. jumpToPage opens the reply-detail overlay only when pageName is
     * replyDetail, passing the URL and the replyCount read from the pageMeta object.
     * refreshWebviewHeight only calls b on the scroller layout.
     */
    private JsBridgeListener jsBridgeListener = new JsBridgeListener() {
        @Override
        public void onJsEvent(String action, JsMessage jsMessage) {
            if ("jumpToPage".equals(action)) {
                JSONObject jsonObject = jsMessage.params;
                String pageName = JsonUtils.getString(jsonObject, "pageName");
                if (!"replyDetail".equals(pageName)) {
                    return;
                }
                String url = JsonUtils.getString(jsonObject, "url");
                int replyCount =
                        JsonUtils.getInt(JsonUtils.getObject(jsonObject, "pageMeta"), "replyCount");
                CommentFragmentBuilder builder =
                        CommentFragment.builder(getHostContext(), detailData.feed, detailData.category, url, replyCount)
                                .setScene(detailData.getScene())
                                .setShowInput(true)
                                .setCallback(new CommentFragmentBuilder.Callback() {
                                    @Override
                                    public void onShow(FragmentBase fragment) {
                                        if (fragment instanceof CommentFragment) {
                                            commentFragment = (CommentFragment) fragment;
                                        }
                                        if (getActivity() instanceof DPNewsDetailActivity) {
                                            ((DPNewsDetailActivity) getActivity()).a(false);
                                        }
                                    }

                                    @Override
                                    public void onDismiss(FragmentBase fragment) {
                                        if (fragment instanceof CommentFragment) {
                                            if (commentFragment != null) {
                                                commentFragment = null;
                                            }
                                        }
                                        if (getActivity() instanceof DPNewsDetailActivity) {
                                            ((DPNewsDetailActivity) getActivity()).a(true);
                                        }
                                    }
                                });
                builder.attachTo(getFragmentManager(), getChildFragmentManager(), R.id.ttdp_detail_video_container);
            } else if ("refreshWebviewHeight".equals(action)) {
                scrollerLayout.b();
            }
        }

        @Override
        public void onJsResult(String action, JsMessage jsMessage) {
        }
    };

    /**
     * Calls c on the comment status view once the page is done, unless a comment error was
     * recorded. It calls b on the scroller layout after each change so the layout tracks the web
     * content.
     */
    private WebChromeCallback webCallback = new WebChromeCallback() {
        @Override
        protected void onPageFinished(String url) {
            super.onPageFinished(url);
            if (!commentLoadFailed) {
                if (commentStatusView != null)
                    commentStatusView.c();
            }
            scrollerLayout.b();
        }

        @Override
        protected void onProgressChanged(int progress) {
            super.onProgressChanged(progress);
            // Reacts before the page finishes: any progress above 90, such as 91, already calls c
            // on the status view.
            if (progress > 90 && !commentLoadFailed && commentStatusView != null) {
                commentStatusView.c();
                scrollerLayout.b();
            }
        }

        @Override
        protected void onReceivedError(String url, int errorCode, String description) {
            super.onReceivedError(url, errorCode, description);
            AppLog2.log(TAG, "comment load error: " + errorCode + ", " + description);
            // Only errors for the comment URL itself mark the comments as failed. Errors on other
            // URLs are only logged.
            if (url != null && url.equals(detailData.getCommentUrl())) {
                commentLoadFailed = true;
                if (commentStatusView != null) {
                    commentStatusView.b();
                }
                scrollerLayout.b();
            }
        }
    };

    /**
     * Sends the play event to the page listener and the global callback, only when the tracker
     * accepts it.
     */
    private void reportVideoPlay() {
        if (statsTracker != null && statsTracker.trackVideoPlay()) {
            Map map = new HashMap<>();
            map.put("group_id", detailData.feed.getGroupId());
            map.put("category_name", detailData.category);
            map.put("enter_from", statsTracker.getEnterFrom());
            if (detailData != null && detailData.params != null && detailData.params.mListener != null) {
                detailData.params.mListener.onDPVideoPlay(map);
                AppLog2.log(TAG, "onDPVideoPlay map = " + map.toString());
            }
            if (GlobalCallback.callback != null) {
                GlobalCallback.callback.onDPVideoPlay(map);
            }
        }
    }


    /**
     * 上报视频播放进度
     */
    private void reportVideoProgress(boolean update) {
        if (mCurrentPos < playerView.getCurrentPosition() && mCurrentPos != Integer.MAX_VALUE) {
            mCurrentPos = playerView.getCurrentPosition();
        }
        long videoDuration = 0;
        long playDuration = 0;
        float videoProgress = 0;

        // 视频时长
        videoDuration = playerView != null ? playerView.getDuration() : 0;
        // 实际播放时长
        playDuration = playerView != null ? playerView.getWatchedDuration() : 0;
        // 视频时长为0时上报的播放时长为0
        long reportDuration = videoDuration != 0 ? playDuration : 0;
        // 取实际播放百分比
        videoProgress = videoDuration != 0 ? ((float) mCurrentPos / videoDuration) : 0;

        int percent = (int) (videoProgress * 100);
        percent = Math.min(percent, 100);

        if (update) {
            if (detailData != null && detailData.params != null && detailData.params.mListener != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("group_id", detailData.feed.getGroupId());
                map.put("percent", percent);
                map.put("category_name", detailData.category);
                map.put("enter_from", statsTracker != null ? statsTracker.getEnterFrom() : "");
                detailData.params.mListener.onDPNewsOtherB(map);
            }
        }

        if (statsTracker == null || !statsTracker.trackVideoOver(videoDuration, playDuration, mCurrentPos)) {
            return;
        }

        Map map = new HashMap<>();
        map.put("group_id", detailData.feed.getGroupId());
        map.put("category_name", detailData.category);
        map.put("enter_from", statsTracker.getEnterFrom());
        map.put("percent", percent);
        map.put("duration", reportDuration);

        if (detailData != null && detailData.params != null && detailData.params.mListener != null) {
            detailData.params.mListener.onDPVideoOver(map);
            AppLog2.log(TAG, "onDPVideoOver map = " + map.toString());
        }

        if (GlobalCallback.callback != null) {
            GlobalCallback.callback.onDPVideoOver(map);
        }
    }

    /**
     * Gives the presenter the page data and the related-ad request, which stays null if initAds
     * has not yet run.
     */
    protected NewsDetailPresenter createPresenter() {
        NewsDetailPresenter presenter = new NewsDetailPresenter();
        presenter.setNewsInfo(detailData);
        presenter.setAdRequest(mRelatedAdRequest);
        return presenter;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Passes the current network type as both old and new state, so the non-wifi toast check
        // runs once each time the page starts.
        int network = NetworkUtils.getNetworkType(getContext());
        mWifiListener.onNetworkChanged(network, network);

        // A new Handler posts to the calling thread's looper. Loading related news 100 ms later
        // runs it after onStart returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((NewsDetailPresenter) presenter).loadRelatedNews();
            }
        }, 100L);
    }


    /**
     * Registers the network listener and restarts the stay-time clock. The add step only counts
     * time when onPause did not already zero mLastResumeTime. The player is resumed only if
     * onPause set mNeedResume and no ad is playing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DPGlobalReceiver.a(mWifiListener);
        if (mLastResumeTime > 0) {
            mTotalWatchTime = mTotalWatchTime + (System.currentTimeMillis() - mLastResumeTime);
        }
        mLastResumeTime = System.currentTimeMillis();

        if (playerView != null && !mAdPlaying && mNeedResume) {
            playerView.f();
        }

        // A value of -1 means nothing was saved, for example when reading the flags failed in
        // onPause.
        if (savedUiVisibility > -1) {
            try {
                getActivity().getWindow().getDecorView().setSystemUiVisibility(savedUiVisibility);
            } catch (Throwable e) {
                // ignore
            }
        }
    }

    /**
     * Adds the time since the last resume and zeroes the clock, so the same span is never counted
     * twice. For example, resume at 10000 ms and pause at 25000 ms adds 15000. The UI visibility
     * flags are saved here for onResume to restore.
     */
    @Override
    protected void onPause() {
        super.onPause();
        DPGlobalReceiver.b(mWifiListener);
        if (mLastResumeTime > 0) {
            mTotalWatchTime = mTotalWatchTime + (System.currentTimeMillis() - mLastResumeTime);
            mLastResumeTime = 0;
        }

        // Remembers whether h() returned true, so onResume can call f again only in that case.
        if (playerView != null && playerView.h()) {
            mNeedResume = true;
            playerView.g();
        } else {
            mNeedResume = false;
        }

        try {
            savedUiVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();
        } catch (Throwable e) {
            savedUiVisibility = -1;
        }
    }

    /**
     * Closes the stay-time clock, reports progress with update set, then sends the exit and
     * exit-once events. After that it calls d on the player, unregisters the page listener and
     * releases the web view and ads. The second ad is destroyed, but the first ad reference is
     * only dropped.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mLastResumeTime > 0) {
            mTotalWatchTime = mTotalWatchTime + (System.currentTimeMillis() - mLastResumeTime);
            mLastResumeTime = 0;
        }

        reportVideoProgress(true);
        if (statsTracker != null && statsTracker.trackStayTime(mTotalWatchTime)) {
            Map<String, Object> map = new HashMap<>();
            map.put("group_id", detailData.feed.getGroupId());
            map.put("category_name", detailData.category);
            map.put("enter_from", statsTracker.getEnterFrom());
            if (detailData != null && detailData.params != null && detailData.params.mListener != null) {
                detailData.params.mListener.onDPNewsDetailExit(map);
            }
            if (GlobalCallback.callback != null) {
                GlobalCallback.callback.onDPNewsDetailExit(map);
            }
        }
        if (playerView != null) {
            playerView.d();
        }

        // Sent only when the related list did not finish the activity, since that path sets
        // mIsReportedExit.
        if (!mIsReportedExit && detailData != null && detailData.params != null && detailData.params.mListener != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("group_id", detailData.feed.getGroupId());
            map.put("category_name", detailData.category);
            map.put("enter_from", statsTracker != null ? statsTracker.getEnterFrom() : "");
            detailData.params.mListener.onDPNewsDetailExitOnce(map);
        }

        PageEventBus.getInstance().unregister(mPageEventListener);
        if (webViewHelper != null) {
            webViewHelper.destroy();
        }

        WebViewCleaner.release(getContext(), webView);
        WebViewCleaner.destroy(webView);
        webView = null;
        firstAdObject = null;
        if (secondAdObject != null) {
            secondAdObject.destroy();
            secondAdObject = null;
        }
        commentFragment = null;
    }

    /**
     * Clears the back flag so a later stop and start does not suppress pause reports. The network
     * listener was already unregistered in onPause.
     */
    @Override
    public void onStop() {
        super.onStop();
        mIsReallyBack = false;
        DPGlobalReceiver.b(mWifiListener);
    }

    /**
     * Back is consumed in two cases: in fullscreen, where event 5001 goes to the player, or when a
     * reply overlay is open, which is dismissed. Otherwise mIsReallyBack is set and back is
     * allowed.
     */
    @Override
    public boolean canBackPress() {
        if (mIsFullscreen) {
            if (playerView != null) {
                playerView.a(LayerEvent.create(5001));
                return false;
            }
        }
        if (commentFragment != null) {
            commentFragment.dismiss();
            return false;
        }
        mIsReallyBack = true;
        return true;
    }

    /**
     * 相关推荐
     */
    @Override
    public void showRelated(List datas) {
        if (isAttached() && getActivity() != null && !getActivity().isFinishing() && datas != null) {
            relatedView.a(datas);
            lookMoreView.setVisibility(datas.size() == 0 ? View.GONE : (relatedView.a()) ? View.VISIBLE : View.GONE);
            scrollerLayout.b();
        }
    }

    @Override
    public void showTags(List datas) {

    }

    /**
     * Set on a -42 size event and cleared by onPlay. A -41 event reports continue only when this
     * is set, so each continue follows a reported pause.
     */
    private boolean mIsManualPaused = false;

    /**
     * Shows the no-wifi toast for any network state other than 1 or 0.
     */
    private WifiListener mWifiListener = new WifiListener() {
        @Override
        public void onNetworkChanged(int oldState, int newState) {
            if (newState != 1 && newState != 0) {
                ToastUtils.show(getActivity(), getResources().getString(R.string.ttdp_str_no_wifi_tip));
            }
        }
    };

    /**
     * Matches the event URL against the two ad code IDs to show the matching ad. Once both ads
     * have been shown the listener removes itself, and further events are ignored.
     */
    private PageEventListener mPageEventListener = new PageEventListener() {
        @Override
        public void onPageEvent(PageEvent pageEvent) {
            if (pageEvent instanceof UrlPageEvent) {
                UrlPageEvent event = (UrlPageEvent) pageEvent;
                if (firstAdCodeId != null && firstAdCodeId.equals(event.getUrl())) {
                    showFirstAd();
                } else if (secondAdCodeId != null && secondAdCodeId.equals(event.getUrl())) {
                    showSecondAd();
                }
                if (mFirstAdShown & mSecondAdShown) {
                    PageEventBus.getInstance().unregister(this);
                }
            }
        }
    };

    /**
     * True from onBufferStart until the next onPlay or onPrepared. It controls the first-ad
     * overlay, the close button and whether onResume resumes the player.
     */
    private boolean mAdPlaying = false;
    /**
     * Highest position seen. Integer.MAX_VALUE pins it, and both update sites then stop changing
     * it.
     */
    private long mCurrentPos = 0;
    private VideoListenerImpl mVideoListener = new VideoListenerImpl() {
        @Override
        public void onPlay() {
            mCurrentPos = 0;
            mIsManualPaused = false;
            mAdPlaying = false;
            ad1Layout.setVisibility(View.GONE);
            reportVideoPlay();
        }

        @Override
        public void onPrepared() {
            mCurrentPos = 0;
            mAdPlaying = false;
            ad1Layout.setVisibility(View.GONE);
        }

        // Error -9990 counts for a retry only when the feed has no video reference. For example, a
        // first -9999 raises the count from 0 to 1 and reloads the info, while a second one goes
        // straight to the progress report.
        @Override
        public void onError(int code, String error, Throwable throwable) {
            // 播放出错时，对特定错误码重新拉取视频信息，只重试一次
            boolean errorOpt = code == -9999 || code == -9997 || code == -9959;
            errorOpt = errorOpt || (code == -9990 && detailData.feed.getVideoRef() == null);
            boolean retry = mRetryCount < 1;
            if (errorOpt && retry) {
                mRetryCount++;
                loadDetailInfo();
            } else {
                reportVideoProgress(false);
            }
        }

        @Override
        public void onProgress(long progress) {
            // Only ever raises the position, so seeking back does not lower the reported percent.
            if (mCurrentPos < progress && mCurrentPos != Integer.MAX_VALUE) {
                mCurrentPos = progress;
            }
        }

        @Override
        public void onBufferUpdate(int start, int finish) {

        }

        // Pins the position, marks an ad slot active and reveals the first ad. It then reports
        // progress and the completion event. With mCurrentPos at 2147483647 and a duration of
        // 60000 the ratio is about 35791, so the percent is capped at 100.
        @Override
        public void onBufferStart() {
            mCurrentPos = Integer.MAX_VALUE;
            mAdPlaying = true;
            showFirstAd();
            reportVideoProgress(false);

            Map map = new HashMap<>();
            map.put("group_id", detailData.feed.getGroupId());
            map.put("category_name", detailData.category);
            map.put("enter_from", statsTracker != null ? statsTracker.getEnterFrom() : "");
            if (detailData != null && detailData.params != null && detailData.params.mListener != null) {
                detailData.params.mListener.onDPVideoCompletion(map);
                AppLog2.log(TAG, "onDPVideoCompletion map = " + map.toString());
            }

            if (GlobalCallback.callback != null) {
                GlobalCallback.callback.onDPVideoCompletion(map);
            }
        }

        // Width -42 reports a pause unless the page is leaving. Width -41 reports continue only
        // after such a pause.
        @Override
        public void onVideoSizeChanged(int width, int height) {
            if (width == -42 && !mIsReallyBack) {
                reportVideoPause();
                mIsManualPaused = true;
            } else if (width == -41 && mIsManualPaused) {
                reportVideoContinue();
            }
        }
    };

    /**
     * The pause map's duration is the current playback position, or 0 without a player. The
     * tracker is updated even when no page listener exists.
     */
    private void reportVideoPause() {
        String enterFrom = "";
        if (statsTracker != null) {
            statsTracker.trackShortVideoPause();
            enterFrom = statsTracker.getEnterFrom();
        }
        Map map = new HashMap<>();
        map.put("group_id", detailData.feed.getGroupId());
        map.put("category_name", detailData.category);
        map.put("enter_from", enterFrom);
        map.put("duration", playerView != null ? playerView.getCurrentPosition() : 0L);
        if (detailData != null && detailData.params != null && detailData.params.mListener != null && detailData.feed != null) {
            detailData.params.mListener.onDPVideoPause(map);
            AppLog2.log(TAG, "onDPVideoPause map = " + map.toString());
        }
        if (GlobalCallback.callback != null) {
            GlobalCallback.callback.onDPVideoPause(map);
        }
    }

    /**
     * Mirrors reportVideoPause without a duration. The tracker is updated even when no page
     * listener exists.
     */
    private void reportVideoContinue() {
        String enterFrom = "";
        if (statsTracker != null) {
            statsTracker.trackShortVideoContinue();
            enterFrom = statsTracker.getEnterFrom();
        }
        Map map = new HashMap<>();
        map.put("group_id", detailData.feed.getGroupId());
        map.put("category_name", detailData.category);
        map.put("enter_from", enterFrom);
        if (detailData != null && detailData.params != null && detailData.params.mListener != null && detailData.feed != null) {
            detailData.params.mListener.onDPVideoContinue(map);
            AppLog2.log(TAG, "onDPVideoContinue map = " + map.toString());
        }
        if (GlobalCallback.callback != null) {
            GlobalCallback.callback.onDPVideoContinue(map);
        }
    }

    /**
     * Toggles the like in the same way as the favor button, updating the feed flag and LikeStore
     * together, but without a toast. Touches go first to diggView, with the liked state taken from
     * the feed flag alone, and LikeStore is not checked there.
     */
    private ThrottledClickListener likeTouchListener = new ThrottledClickListener() {

        @Override
        public void onClick(View v) {
            if (detailData.feed == null) {
                return;
            }
            long groupId = detailData.feed.getGroupId();
            boolean isNewsLike = detailData.feed.isLiked() || LikeStore.getInstance().isLiked(groupId);
            if (isNewsLike) {
                bindActionView(likeView, R.drawable.ttdp_news_unlike, R.string.ttdp_news_like_text, likeWidth, likeHeight);
                detailData.feed.setLiked(false);
                LikeStore.getInstance().removeLike(groupId);
            } else {
                bindActionView(likeView, R.drawable.ttdp_news_like, R.string.ttdp_news_has_like_text, likeWidth, likeHeight);
                detailData.feed.setLiked(true);
                LikeStore.getInstance().addLike(groupId);
            }
            LikeEvent likeEvent = new LikeEvent();
            likeEvent.setGroupId(groupId).setLike(!isNewsLike).send();
            if (statsTracker != null && statsTracker.trackLike() && detailData != null && detailData.params != null && detailData.params.mListener != null && likeEnabled) {
                detailData.params.mListener.onDPNewsLike(null, new NewsActionInfo(detailData.feed, detailData.category));
            }
        }

        @Override
        public boolean onInterceptTouch(View v, MotionEvent event) {
            if (diggView != null) {
                boolean isNewsLike = detailData.feed != null && detailData.feed.isLiked();
                return diggView.a(v, isNewsLike, event);
            }
            return false;
        }
    };
    /**
     * -1 means no flags are saved. onPause fills this value and onResume restores it.
     */
    private int savedUiVisibility = -1;
}
