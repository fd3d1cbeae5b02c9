/*
 * Runs the text chain feed request for a TextChainWidget and relays the outcome two ways: to the
 * callback passed per call and to the listener held in the params. setOwner and setParams must be
 * called before requestData, because the success path calls owner.updateItems and the request
 * builder reads the params' scene and article level. A requesting flag drops overlapping calls
 * until the pending response arrives. Items are filtered by isAvailable before reaching the owner,
 * and an empty filtered list is reported to the callback as error -3.
 */
package app.util;

import com.bytedance.sdk.dp.DPWidgetTextChainParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextChainPresenter {
    private TextChainWidget owner;
    private DPWidgetTextChainParams params;
    private final String scene = "open_sv_daoliu_card";
    /**
     * True from request start until onSuccess or onError runs; while it is set, further calls
     * return at once, so a refresh during a pending load is dropped rather than queued.
     */
    private boolean requesting = false;

    public TextChainPresenter() {
    }

    public void setOwner(TextChainWidget owner) {
        this.owner = owner;
    }

    public void setParams(DPWidgetTextChainParams params) {
        this.params = params;
    }

    public void requestData(IDPWidgetFactory.Callback callback) {
        request(true, callback);
    }

    private void request(boolean clear, IDPWidgetFactory.Callback callback) {
        if (requesting) {
            return;
        }
        requesting = true;
        // The params listener hears about the start only when both params and its listener exist;
        // the fetch itself goes ahead either way.
        if (params != null && params.mListener != null) {
            params.mListener.onDPRequestStart(null);
            AppLog2.log("TextLinkPresenter", "onDPRequestStart");
        }
        RequestManager.getInstance().fetchTextChain(new RequestCallback<FeedResponse>() {
            @Override
            public void onSuccess(FeedResponse response) {
                // Only items passing isAvailable are kept; for example, 5 returned items with 2
                // unavailable leave 3 for the owner and the callback.
                List<VideoItem> items = filterAvailable(response.getItems());
                AppLog2.log("TextLinkPresenter", "text chain response: " + items.size());
                // Zero usable items counts as failure: the callback gets -3, and on this path the
                // params listener is told neither success nor failure.
                if (items.size() == 0) {
                    requesting = false;
                    if (callback != null) {
                        callback.onError(-3, ErrorUtils.getMessage(-3));
                    }
                    return;
                }
                requesting = false;
                // The owner stores the items before callback.onSuccess runs, so a caller that
                // calls getView or getApiDatas inside onSuccess already sees them.
                owner.updateItems(items);
                if (callback != null) {
                    callback.onSuccess(owner);
                }

                // The listener is told after the callback, and from the full response list rather
                // than the filtered one.
                notifySuccess(response);
            }

            @Override
            public void onError(int code, String message, FeedResponse response) {
                AppLog2.log("TextLinkPresenter", "text chain error: " + code + ", " + message);
                // Cleared before any notification, so a callback that calls refresh can start a
                // new request.
                requesting = false;
                if (callback != null) {
                    callback.onError(code, message);
                }
                notifyFail(code, message, response);
            }
        }, RequestBuilder.create().category("open_sv_daoliu_card").source("video_text_chain").scene(params.mScene).articleLevel(params.mArticleLevel.getLevel()));
    }

    /**
     * Always returns a new list; null input gives an empty list, which the success path turns into
     * error -3.
     */
    private List<VideoItem> filterAvailable(List<VideoItem> items) {
        List<VideoItem> list = new ArrayList<>();
        if (items == null) {
            return list;
        }
        for (VideoItem item : items) {
            if (item.isAvailable()) {
                list.add(item);
            }
        }
        return list;
    }

    private void notifyFail(int code, String message, FeedResponse response) {
        if (params == null || params.mListener == null) {
            return;
        }

        // With a response, its request id travels in the map; without one, the listener gets a
        // null map.
        if (response == null) {
            params.mListener.onDPRequestFail(code, message, null);
            AppLog2.log("TextLinkPresenter", "onDPRequestFail: code = " + code + ", msg = " + message);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("req_id", response.getReqId());

            params.mListener.onDPRequestFail(code, message, map);
            AppLog2.log("TextLinkPresenter", "onDPRequestFail: code = " + code + ", msg = " + message + ", map = " + map.toString());
        }
    }

    /**
     * A null response or an empty item list is reported to the listener as failure -3, even though
     * by then the callback has already been told of success.
     */
    private void notifySuccess(FeedResponse response) {
        if (params == null || params.mListener == null) {
            return;
        }

        if (response == null) {
            params.mListener.onDPRequestFail(-3, ErrorUtils.getMessage(-3), null);
            AppLog2.log("TextLinkPresenter", "onDPRequestFail: code = -3, msg = " + ErrorUtils.getMessage(-3));
            return;
        }
        List<VideoItem> items = response.getItems();
        if (items == null || items.isEmpty()) {
            params.mListener.onDPRequestFail(-3, ErrorUtils.getMessage(-3), null);
            AppLog2.log("TextLinkPresenter", "onDPRequestFail: code = -3, msg = " + ErrorUtils.getMessage(-3));
        } else {
            List<Map<String, Object>> list = new ArrayList<>();
            // One map per item, holding the shared req_id plus that item's fields; author_name is
            // added only when the item has an author.
            Map<String, Object> map = new HashMap<>();
            for (VideoItem item : items) {
                map.put("req_id", response.getReqId());
                map.put("group_id", item.getGroupId());
                map.put("title", item.getTitle());
                map.put("video_duration", item.getVideoDuration());
                map.put("video_size", item.getVideoSize());
                map.put("category", item.getCategory());
                if (item.getAuthor() != null) {
                    map.put("author_name", item.getAuthor().getName());
                }
                list.add(map);
                // A fresh map is needed after each add because the list keeps references; reusing
                // one map would leave every entry showing the last item's values.
                map = new HashMap<>();//重新new，否则会被覆盖了
            }
            params.mListener.onDPRequestSuccess(list);

            for (int i = 0; i < list.size(); i++) {
                AppLog2.log("TextLinkPresenter", "onDPRequestSuccess i = " + i + ", map = " + list.get(i).toString());
            }
        }
    }
}
