/*
 * Loads related articles and tags for a news detail page through NewsApi and hands them to the
 * attached view. Related items get ad placeholders at positions read from SettingsManager, with
 * separate positions for video articles. If the response arrives before the first ad is ready, it
 * is parked and message 11 is posted for 500 ms later. An AdLoadEvent for the related ad code id
 * posts that message at once instead, and handleMessage shows the parked list. Call setNewsInfo
 * and setAdRequest before attachView, which registers the ad listener; detachView unregisters it
 * and drops queued messages.
 */
package app.util;

import android.os.Looper;
import android.os.Message;

import com.bytedance.sdk.dp.DPWidgetNewsParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class NewsDetailPresenter extends BasePresenter<NewsRelatedContract.View2> implements NewsRelatedContract.Presenter, UiMessageHandler.MessageCallback {
    private NewsDetailInfo newsInfo;
    private AdRequest adRequest;
    /**
     * Stays true until the first ad slot has been tried; the follow slot is tried only after it.
     */
    private boolean firstAdPending = true;
    private boolean followAdPending = true;
    private boolean loadingRelated = false;
    /**
     * Counts items since the last placed ad and is reset by addAdPlaceholder. It and position
     * persist across insertAds calls.
     */
    private int itemCount = 0;
    /**
     * Index of the last slot, items and ads alike, starting at -1; it is reported on fill
     * failures.
     */
    private int position = -1;
    private UiMessageHandler handler = new UiMessageHandler(Looper.getMainLooper(), this);
    private String relatedAdCodeId;
    /**
     * Holds the response while waiting for the first ad; it is cleared once shown.
     */
    private RelatedResult pendingAds;

    public void setNewsInfo(NewsDetailInfo newsInfo) {
        this.newsInfo = newsInfo;
        if (this.newsInfo != null && this.newsInfo.params != null) {
            relatedAdCodeId = this.newsInfo.params.mRelatedAdCodeId;
        }
    }

    public void setAdRequest(AdRequest request) {
        this.adRequest = request;
    }

    @Override
    public void attachView(NewsRelatedContract.View2 v) {
        super.attachView(v);
        PageEventBus.getInstance().register(adListener);
    }

    @Override
    public void detachView() {
        super.detachView();
        PageEventBus.getInstance().unregister(adListener);
        handler.removeCallbacksAndMessages(null);
    }

    public void loadRelatedNews() {
        if (newsInfo == null) {
            return;
        }
        DPWidgetNewsParams params = newsInfo.params;
        if (params == null || newsInfo.feed == null) {
            return;
        }
        // The flag also stays true while a parked response waits, so repeated calls do nothing
        // until that list is shown or the request fails.
        if (loadingRelated) {
            return;
        }
        loadingRelated = true;
        NewsApi.getInstance().requestRelated(newsInfo.category, newsInfo.feed.getGroupId(),
                newsInfo.feed.getItemId(), new ApiCallback<RelatedNewsResponse>() {
                    @Override
                    public void onApiSuccess(RelatedNewsResponse resp) {
                        AppLog2.debug("NewsDetailPresenter", "NewsRelated.onApiSuccess: " + resp.getItems().size());
                        // No ad ready for the first slot yet: wait briefly for it before showing the list
                        if (firstAdPending && !AdManager.getInstance().hasAd(adRequest, 0)) {
                            pendingAds = new RelatedResult(resp);
                            handler.sendEmptyMessageDelayed(11, 500);
                        } else {
                            // No wait is needed any more, so the ad listener stops listening.
                            PageEventBus.getInstance().unregister(adListener);
                            loadingRelated = false;
                            if (view != null) {
                                view.showRelated(insertAds(resp.getItems()));
                            }
                        }
                    }

                    @Override
                    public void onApiFailure(int code, String message, RelatedNewsResponse resp) {
                        AppLog2.debug("NewsDetailPresenter", "NewsRelated.onApiFailure: " + code + ", " + message);
                        loadingRelated = false;
                        if (view != null) {
                            view.showRelated(null);
                        }
                    }
                });
    }

    public void loadTags() {
        SettingsManager settingsManager = SettingsManager.getInstance();
        // Tags load only when the settings switch is exactly 1.
        if (settingsManager.getNewsTagSwitch() != 1) {
            return;
        }

        if (newsInfo == null) {
            return;
        }
        if (newsInfo.feed == null) {
            return;
        }

        NewsApi.getInstance().requestTags(newsInfo.category, newsInfo.feed.getGroupId(),
                new ApiCallback<NewsTagResponse>() {
                    @Override
                    public void onApiSuccess(NewsTagResponse resp) {
                        // A null response, or a null name or value list, ends here without calling
                        // the view.
                        if (resp == null) {
                            return;
                        }
                        List<String> names = resp.getNames();
                        List<String> values = resp.getValues();
                        if (names == null) {
                            return;
                        }
                        if (values == null) {
                            return;
                        }

                        List<NewsTag> tags = new ArrayList<>();
                        // Names and values are paired by index up to the shorter list; extra
                        // entries are dropped.
                        for (int i = 0; i < names.size() && i < values.size(); ++i) {
                            NewsTag param = new NewsTag(names.get(i), values.get(i));
                            tags.add(param);
                        }
                        if (view != null) {
                            view.showTags(tags);
                        }
                    }

                    @Override
                    public void onApiFailure(int code, String message, NewsTagResponse resp) {
                        if (view != null) {
                            view.showTags(null);
                        }
                    }
                });
    }

    /**
     * An ad slot goes before the item that meets the count. With firstAdPos 3 and followAdPos 5,
     * the third item makes itemCount 3, so an ad precedes item 3 and the count resets. The item
     * right after an ad is not counted, so items 4 to 7 count 1 to 4, and the second ad precedes
     * item 7. Later ads repeat every followAdSep - 1 items the same way.
     */
    private List<Object> insertAds(List<VideoItem> items) {
        if (items == null) {
            return null;
        }
        SettingsManager settingsManager = SettingsManager.getInstance();
        int firstAdPos = settingsManager.getRelatedAdFirstPos();
        int followAdSep = settingsManager.getRelatedAdFollowSep();
        int followAdPos = settingsManager.getRelatedAdFollowPos();

        if (newsInfo != null && newsInfo.feed != null && newsInfo.feed.isVideo()) {
            firstAdPos = settingsManager.getVideoRelatedAdFirstPos();
            followAdSep = settingsManager.getVideoRelatedAdFollowSep();
            followAdPos = settingsManager.getVideoRelatedAdFollowPos();
        }

        List<Object> rv = new ArrayList<>();
        AdManager adManager = AdManager.getInstance();
        int idx = 0;
        for (VideoItem item : items) {
            itemCount++;
            position++;
            if (firstAdPending && itemCount >= firstAdPos) {
                // The first slot is tried only once. If no ad is ready, it is reported and
                // skipped, and itemCount keeps running without a reset.
                firstAdPending = false;
                // idx starts at 0 on each call and advances only when an ad is placed, so each
                // placement asks for the next ad.
                if (adManager.hasAd(adRequest, idx)) {
                    addAdPlaceholder(rv);
                    idx++;
                    position++;
                } else {
                    reportAdFillFail(firstAdPos, followAdSep, followAdPos);
                }
            } else if (!firstAdPending && followAdPending
                    && itemCount >= followAdPos - 1) {
                followAdPending = false;
                if (adManager.hasAd(adRequest, idx)) {
                    addAdPlaceholder(rv);
                    idx++;
                    position++;
                } else {
                    reportAdFillFail(firstAdPos, followAdSep, followAdPos);
                }
            } else if (!firstAdPending && !followAdPending
                    && itemCount >= followAdSep - 1) {
                if (adManager.hasAd(adRequest, idx)) {
                    addAdPlaceholder(rv);
                    idx++;
                    position++;
                } else {
                    reportAdFillFail(firstAdPos, followAdSep, followAdPos);
                }
            }

            rv.add(item);
        }

        return rv;
    }

    private void addAdPlaceholder(List<Object> items) {
        itemCount = 0;
        items.add(new RelatedAdItem());
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 11) {
            // Removing any other queued 11 and nulling pendingAds make the parked list show only
            // once.
            handler.removeMessages(11);
            loadingRelated = false;
            if (view != null && pendingAds != null) {
                AppLog2.debug("NewsDetailPresenter", "NewsRelated.onApiSuccess: first ad come");
                view.showRelated(insertAds(pendingAds.related.getItems()));
                pendingAds = null;
            }
        }
    }

    private void reportAdFillFail(int firstAdPos, int followAdSep, int followAdPos) {
        // Always reported to AdFillReporter. When the host supplied a listener, it also gets the
        // ad id and the three position settings.
        AdFillReporter.getInstance().reportFillFail(adRequest, firstAdPos, followAdSep, followAdPos, position);
        if (newsInfo != null && newsInfo.params != null
                && newsInfo.params.mAdListener != null && adRequest != null) {
            Map<String, Object> extra = new HashMap<>();
            extra.put("ad_id", adRequest.getAdId());
            extra.put("ad_first_pos", firstAdPos);
            extra.put("ad_follow_sep", followAdSep);
            extra.put("ad_follow_pos", followAdPos);
            newsInfo.params.mAdListener.onDPAdFillFail(extra);
        }
    }

    static class RelatedResult {
        RelatedNewsResponse related;

        RelatedResult(RelatedNewsResponse resp) {
            related = resp;
        }
    }

    /**
     * Reacts only to ad loads for the related ad code id. It cancels the 500 ms delay, unregisters
     * itself and posts message 11 at once.
     */
    private PageEventListener adListener = new PageEventListener() {
        @Override
        public void onEvent(PageEvent event) {
            if (event instanceof AdLoadEvent) {
                AdLoadEvent adEvent = (AdLoadEvent) event;
                if (relatedAdCodeId != null &&
                        relatedAdCodeId.equals(adEvent.getCodeId())) {
                    handler.removeMessages(11);
                    PageEventBus.getInstance().unregister(this);
                    handler.sendEmptyMessage(11);
                }
            }
        }
    };
}
