/*
 * Shows a vertical, one-page-at-a-time feed of short videos with draw-feed ads mixed in, plays the
 * page that has snapped into view, and handles like, follow and share actions. loadSmallVideoList
 * posts a request, and handleVideoListResponse turns the "data" array into VideoAdEntity items in
 * newVideoList. mergeVideoList then puts any videos handed in through the arguments, followed by
 * that batch, into videoAdList, the same list object the adapter was built on. preloadAd fetches
 * ads, and DrawAdListener inserts them into that list at indexes counted from adInsertOffset.
 * isLoadingData gates new requests and swallows touches until setLoading(false) clears it, and
 * scroll-idle, visibility and lifecycle events drive playback through handlePlay and the Jzvd
 * player.
 */
package com.callevex.video.home.video;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jzvd.Jzvd;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.lannevel.box.base.baseloader.VSwipeRefreshLayout;
import com.lannevel.box.fragment.BaseFragment;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.callevex.video.customview.CustomLinearLayoutManager;
import com.callevex.video.home.video.adapter.ListVideoAdapter;
import com.callevex.video.home.video.bean.SmallVideoEntity;
import com.callevex.video.home.video.bean.VideoAdEntity;
import com.callevex.video.loadmore.AutoLoadMoreAdapter;

import app.util.AccountManager;
import app.util.AdManager2;
import app.util.CancelableHandlerTask;
import app.util.DialogManager;
import app.util.Logger;
import app.util.NetworkUtils3;
import app.util.ScreenUtil;
import app.util.ShareClickHandler;
import app.util.ToastUtils2;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Build instances through newInstance, because onCreate reads its arguments from getArguments()
 * without a null check.
 */
public class SmallVideoRecommendFragment extends BaseFragment {
    /**
     * videoAdList广告索引填充位置
     */
    public int adInsertOffset = 0;
    /**
     * 列表item的集合
     */
    public List<VideoAdEntity> videoAdList;
    /**
     * 当前SnapView
     */
    public View currentSnapView;
    /**
     * handleMessage has no cases, so any message it gets is dropped; onDestroyView clears its
     * queue.
     */
    public Handler handler = new MessageHandler();
    class MessageHandler extends Handler {
        private  MessageHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }
    }

    /**
     * 下拉刷新组件
     */
    private VSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set only by the pull-to-refresh listener. mergeVideoList passes it to the adapter as a
     * pending auto-play and then clears it, so a refresh started from the empty view does not set
     * it.
     */
    private boolean isPullRefresh;
    private RecyclerView recyclerView;
    /**
     * Snaps one item per page; handlePlay asks it which child view is snapped to decide what
     * plays.
     */
    private PagerSnapHelper snapHelper;
    private CustomLinearLayoutManager layoutManager;
    /**
     * Videos handed in by the caller. mergeVideoList puts them at the head of the list once and
     * then clears the list, so later loads do not add them again.
     */
    private List<VideoAdEntity> tempVideoList;
    /**
     * Position to scroll to and auto-play after the handed-in videos are merged.
     */
    private int initPosition;
    /**
     * Holds only the most recent server batch; handleVideoListResponse clears it before refilling
     * it.
     */
    private ArrayList<VideoAdEntity> newVideoList;
    private ListVideoAdapter videoAdapter;
    /**
     * Wraps videoAdapter and is the adapter the RecyclerView holds, so recyclerView.getAdapter()
     * returns this wrapper.
     */
    private AutoLoadMoreAdapter loadMoreAdapter;
    /**
     * True from the start of a request until setLoading(false). While set, loadSmallVideoList
     * returns at once and the touch listener consumes every touch.
     */
    private boolean isLoadingData;
    /**
     * Only ever incremented by countTallVideo, so it adds up across responses. The response
     * handler logs it against half the batch size.
     */
    private int videoMoreHeightCount = 0;
    /**
     * Keeps loadMoreIfNeeded from starting a second load; setLoading clears it together with
     * isLoadingData.
     */
    private boolean isLoadingMore = false;
    /**
     * Layout position of the item that handlePlay last started.
     */
    private int lastPlayPosition = 0;
    private String clickFrom;
    private long lastTimestamp = 0L;
    private int videoHeightType = -1;
    private LinearLayout netEmptyLayout;
    /**
     * cancelPendingPlay resets this to 0 whenever it drops pendingTask.
     */
    private int pendingTaskState = 0;
    private CancelableHandlerTask pendingTask;

    /**
     * The list is cast to Serializable, so the caller must pass a serializable List such as
     * ArrayList, otherwise the cast throws ClassCastException.
     */
    public static SmallVideoRecommendFragment newInstance(int position, List<VideoAdEntity> tempVideoList, String clickFrom) {
        SmallVideoRecommendFragment fragment = new SmallVideoRecommendFragment();
        Bundle args = new Bundle();
        args.putInt("initPosition", position);
        args.putSerializable("tempVideoList", (Serializable) tempVideoList);
        args.putString("click_from", clickFrom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.recommend_video_fragment, container, false);
        // Builds the views before returning, so they exist when onViewCreated loads data and
        // attaches listeners.
        initViews(view);
        return view;
    }

    /**
     * Releases every player, clears the handler and forgets currentSnapView, so handlePlay sees
     * the next snapped view as new.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // If the player consumes the back press, for example to leave fullscreen, teardown stops
        // here.
        if (Jzvd.backPress()) {
            return;
        }
        Jzvd.releaseAllVideos();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (null != currentSnapView) {
            currentSnapView = null;
        }
    }

    /**
     * Keeps an existing videoAdList, so the adapter and the merge and ad-insertion code all keep
     * mutating one shared list. newVideoList is replaced each time the view is built.
     */
    private void initViews(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.swiperefreshcolor);
        netEmptyLayout = view.findViewById(R.id.layout_net_empty);
        recyclerView = view.findViewById(R.id.small_video_recycler);
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        layoutManager = new CustomLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        if (videoAdList == null) {
            videoAdList = new ArrayList<>();
        }
        newVideoList = new ArrayList<>();
        videoAdapter = new ListVideoAdapter(getContext(), videoAdList);
        loadMoreAdapter = new AutoLoadMoreAdapter(getContext(), videoAdapter);
        recyclerView.setAdapter(loadMoreAdapter);
    }

    /**
     * Reads the arguments that newInstance stored; getArguments() must not be null here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i("VideoFeed", "request getInitPosition :" + initPosition);
        initPosition = getArguments().getInt("initPosition", 0);
        tempVideoList = (List<VideoAdEntity>) getArguments().getSerializable("tempVideoList");
        clickFrom = getArguments().getString("click_from");
    }

    @Override
    public String getPageName() {
        return "p_feed_smallvideo";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With handed-in videos, the first load goes through the load-more path. That path skips
        // the network check and the spinner and does not clear the list, so adInsertOffset becomes
        // the current size, 0 on a fresh list.
        loadSmallVideoList(hasTempVideos());
        setListeners();
    }

    /**
     * Wires the footer retry and load-more callbacks, scroll-idle playback, the touch block while
     * loading, pull-to-refresh, and the item like, follow and share actions.
     */
    private void setListeners() {
        loadMoreAdapter.setOnLoadMoreListener(new AutoLoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onRetry() {
                Logger.d("SmallVideoRecommendFragment", "onRetry ");
                loadSmallVideoList(true);
            }

            @Override
            public void onLoadMore() {
                Logger.d("VideoFeed", "onLoadMore ");
                loadSmallVideoList(true);
            }
        });
        // When scrolling settles, the snapped page is played first, and then the position is
        // checked for load-more.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    handlePlay();
                    loadMoreIfNeeded();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

        });
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                Logger.e("SmallVideoRecommendFragment", "onChildViewAttachedToWindow");
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                Logger.e("SmallVideoRecommendFragment", "onChildViewDetachedFromWindow");
            }
        });
        // Returning true consumes the touch, so the user cannot scroll while a request is still
        // running.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isLoadingData) {
                    return true;
                }
                return false;
            }
        });
        // Marks the refresh as pull-driven before the full reload, so mergeVideoList can ask the
        // adapter to auto-play.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isPullRefresh = true;
                loadSmallVideoList(false);
            }
        });
        // When the adapter reports that an ad has finished, the host activity is closed.
        videoAdapter.setFinishListener(new ListVideoAdapter.AdFinishListener() {
            @Override
            public void onFinish() {
                getActivity().finish();
            }
        });
        videoAdapter.setActionListener(new ListVideoAdapter.ItemActionListener() {
            @Override
            public void onLikeClick(int position, SmallVideoEntity smallVideoEntity) {
                likeVideo(position, smallVideoEntity);
            }

            @Override
            public void onFollowClick(int position, SmallVideoEntity smallVideoEntity) {
                followAuthor(position, smallVideoEntity);
            }

            @Override
            public void onShareClick(int position, SmallVideoEntity smallVideoEntity) {
                ShareClickHandler.share(smallVideoEntity);
            }

        });
    }

    /**
     * Without a login, only the login dialog is shown. Otherwise the action sent is the opposite
     * of the current flag: is_follow false sends 1, true sends 0. The tapped entity is not changed
     * directly; the loop on success updates it along with the other items.
     */
    private void followAuthor(final int position, final SmallVideoEntity entity) {
        if (!AccountManager.getInstance().isUserLogin()) {
            DialogManager.showWxLoginDialog(getActivity(), true);
        } else {
            // Sends a toggle. On success every item by this author takes the state that was sent.
            final int newAction = !entity.isIs_follow() ? 1 : 0;
            Logger.i("AttentionVideoOnSucceed action", newAction + "");
            final String authorId = entity.getAuthor_id();
            PostRequest postRequest = RetrofitHttpManager.post("http://api.example/content/user/follow");
            postRequest.params("action", newAction + "")
                    .params("follow_id", authorId)
                    .params("from_item_id", entity.get_id())
                    .execute(new SimpleCallBack() {
                        @Override
                        public void onError(ApiException e) {
                            Logger.i("attentionVideoOnFailed", e.getMessage());
                            ToastUtils2.show(BaseApplication.getContext(), "请求失败,请稍后再试", Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onSuccess(Object o) {
                            String responseStr = (String) o;
                            Logger.i("attentionVideoOnSucceed", responseStr);
                            try {
                                JSONObject jsonObject = new JSONObject(responseStr);
                                int code = jsonObject.optInt("code");
                                String msg = jsonObject.optString("msg");
                                // A response code of 0 means success; any other code leaves every
                                // flag unchanged.
                                if (code == 0) {
                                    for (VideoAdEntity adEntity : videoAdList) {
                                        // Ad items have no smallVideoEntity and are skipped.
                                        if (null != adEntity.smallVideoEntity) {
                                            if (adEntity.smallVideoEntity.getAuthor_id().equals(authorId)) {
                                                adEntity.smallVideoEntity.setIs_follow(newAction == 1);
                                            }
                                        }
                                    }
                                    // The adapter is flagged before the notify so the rebound
                                    // items pick up the new follow state.
                                    videoAdapter.setNeedsRefresh(true);
                                    recyclerView.getAdapter().notifyDataSetChanged();
                                    ToastUtils2.show(BaseApplication.getContext(), "关注成功", Toast.LENGTH_SHORT);
                                } else {
                                    Toast.makeText(BaseApplication.getContext(), "请重试", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Swaps the refresh layout for the empty layout. A tap on the empty layout starts a full
     * reload and refreshes the user info.
     */
    private void showEmptyView(boolean isEmpty) {
        if (isEmpty) {
            swipeRefreshLayout.setVisibility(View.GONE);
            netEmptyLayout.setVisibility(View.VISIBLE);
            netEmptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadSmallVideoList(false);
                    AccountManager.getInstance().refreshUserInfo();
                }
            });
        } else {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            netEmptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles like state the same way as followAuthor. For example, is_like false with like_count
     * 10 sends action 1, and on code 0 the item becomes is_like true with like_count 11. Only the
     * tapped entity is changed.
     */
    private void likeVideo(int position, SmallVideoEntity entity) {
        if (!AccountManager.getInstance().isUserLogin()) {
            DialogManager.showWxLoginDialog(getActivity(), true);
        } else {
            int newAction = !entity.isIs_like() ? 1 : 0;
            Logger.i("likeVideoOnSucceed action", newAction + "");
            PostRequest postRequest = RetrofitHttpManager.post("http://api.example/content/video/like");
            postRequest.params("action", newAction + "").params("video_id", entity.get_id()).execute(new SimpleCallBack() {
                @Override
                public void onError(ApiException e) {
                    Logger.i("likeVideoOnFailed", e.getMessage());
                }

                @Override
                public void onSuccess(Object o) {
                    String responseStr = (String) o;
                    Logger.i("likeVideoOnSucceed", responseStr);
                    try {
                        JSONObject jsonObject = new JSONObject(responseStr);
                        int code = jsonObject.optInt("code");
                        String msg = jsonObject.optString("msg");
                        if (code == 0) {
                            int count = entity.getLike_count();
                            // The flag is read before it is flipped two lines below, so the count
                            // moves in the direction of the action that was sent.
                            if (entity.isIs_like()) {
                                count--;
                            } else {
                                count++;
                            }
                            Logger.i("likeVideoOnSucceed like_count", count + "");
                            entity.setLike_count(count);
                            entity.setIs_like(!entity.isIs_like());
                        } else {
                            Toast.makeText(BaseApplication.getContext(), "请重试", Toast.LENGTH_SHORT).show();
                        }
                        // The rebind and notify also run on a nonzero code, so the item is redrawn
                        // with its unchanged values.
                        videoAdapter.requestRebind();
                        Logger.i("SmallVideoRecommendFragment", "like position=" + position);
                        recyclerView.getAdapter().notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Loads more once the last visible position is within five items of the count. With 20 items,
     * a last visible position of 15 loads, because 15 >= 15, while 14 does not.
     */
    private void loadMoreIfNeeded() {
         int findLastVisibleItemPosition = this.layoutManager.findLastVisibleItemPosition();
         int itemCount = this.layoutManager.getItemCount();
         boolean isLoadMore = findLastVisibleItemPosition >= itemCount - 5;
         Logger.i("VideoFeed", "isLoadMore: " + isLoadMore + "isLoadingMore:" + isLoadingMore);
         if (isLoadMore && !isLoadingMore) {
             isLoadingMore = true;
             Logger.i("VideoFeed", "addOnScrollListener onLoadMore ");
             loadSmallVideoList(true);
         }
    }

    /**
     * A refresh (isLoadMore false) needs a network connection, resets auto-play to position 0 and
     * shows the spinner; the load-more path skips all three. The body built here carries only
     * app_name, so batches are not paged by any value from this class.
     */
    private void loadSmallVideoList(final boolean isLoadMore) {
        if (isLoadingData) {
            return;
        }
        // Set before the network check, so a call that arrives while this one is running is
        // dropped.
        isLoadingData = true;
        PostRequest postRequest;
        if (!isLoadMore) {
            //刷新状态
            if (!NetworkUtils3.isNetworkAvailable(getActivity())) {
                // Must be cleared before returning, or every later load would stop at the guard
                // above.
                isLoadingData = false;
                showEmptyView(true);
                return;
            }
            videoAdapter.setAutoPlayPosition(0);
            this.swipeRefreshLayout.setRefreshing(true);
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("app_name", "魔音");
            String json = jsonObject.toString();
            Logger.i("VideoFeed", "request getSmallVideoList :" + json);
            postRequest = RetrofitHttpManager.post("http://api.example/content/video/list");
            postRequest.upJson(json).execute(new SimpleCallBack() {
                @Override
                public void onError(ApiException e) {
                    onLoadFailed(e);
                }

                @Override
                public void onSuccess(Object o) {
                    String responseStr = (String) o;
                    handleVideoListResponse(isLoadMore, responseStr);
                }
            });
        } catch (Exception e) {
            // Catches only errors raised while building or sending the request; failures reported
            // by the request arrive in onError.
            setLoading(false);
            Logger.e("VideoFeed", "getSmallVideoList error:" + e.getMessage());
        }
    }

    /**
     * Stops playback, hides the list, clears the loading flags and finishes the footer's loading
     * state. The empty view is not shown on this path.
     */
    private void onLoadFailed(ApiException e) {
        Logger.i("VideoFeed", "getSmallVideoList OnFailed:" + e.getMessage());
        Jzvd.releaseAllVideos();
        recyclerView.setVisibility(View.GONE);
        setLoading(false);
        loadMoreAdapter.finishLoadMore();
    }

    /**
     * On a load-more, adInsertOffset is the list size before the merge. For example, 8 items
     * already present plus a batch of 10 gives offset 8, so ad indexes count from the first new
     * video. A missing "data" key throws and lands in the catch, which clears loading.
     */
    private void handleVideoListResponse(boolean isLoadMore, String responseStr) {
        Logger.i("SmallVideoRecommendFragment", "getSmallVideoList E OnSucceed:" + responseStr);
        try {
            recyclerView.setVisibility(View.VISIBLE);
            showEmptyView(false);
            JSONArray jsonArray = new JSONObject(responseStr).getJSONArray("data");
            Type listType = new TypeToken<List<SmallVideoEntity>>() {
            }.getType();
            Logger.i("SmallVideoRecommendFragment", "jsonArray.toString() " + jsonArray.toString());
            // This local list shadows the field of the same name; mergeVideoList reads the field,
            // which holds the handed-in videos.
            List<SmallVideoEntity> tempVideoList = new Gson().fromJson(jsonArray.toString(), listType);
            // If parsing yields null, loading is cleared and nothing is merged.
            if (tempVideoList == null) {
                setLoading(false);
                return;
            }
            Logger.i("SmallVideoRecommendFragment", "tempVideoList.size()=" + tempVideoList.size());
            if (!isLoadMore) {
                adInsertOffset = 0;
            } else {
                adInsertOffset = videoAdList.size();
            }
            newVideoList.clear();
            for (int i = 0; i < tempVideoList.size(); i++) {
                countTallVideo(tempVideoList.get(i).getVideo_info());
                // Each item is tagged with the recommend tab before it is wrapped as a short-video
                // entry.
                tempVideoList.get(i).setTab_option("recommend");
                newVideoList.add(new VideoAdEntity(tempVideoList.get(i), VideoAdEntity.SHORT_VIDEO_TYPE));
            }
            Logger.i("SmallVideoRecommendFragment", "videoMoreHeightCount=" + videoMoreHeightCount + " isVideoHeightBig=" + (videoMoreHeightCount >= tempVideoList.size() / 2));
            // The flags are cleared before the merge, so a scroll-triggered load-more can start
            // right after this response.
            setLoading(false);
            mergeVideoList(isLoadMore);
            // Runs after the merge, so ad insertion bounds are checked against the list that
            // already holds the new batch.
            preloadAd();
        } catch (Exception e) {
            setLoading(false);
            Logger.printStackTrace(e);
            Logger.e("SmallVideoRecommendFragment", "loadData error:" + e.getMessage());
            Logger.e("SmallVideoRecommendFragment", "loadData error:" + e);
        }

    }

    /**
     * 预加载广告物料数据
     */
    private void preloadAd() {
        // The listener holds the fragment only weakly, so an ad callback that arrives late does
        // not keep the fragment alive.
        AdManager2.getInstance().fetchDrawFeedAd(new DrawAdListener(SmallVideoRecommendFragment.this), getContext());
    }

    /**
     * Works out the on-screen height of a video scaled to the screen width and counts it when it
     * nearly fills the screen. On a 1080x2340 screen, a 720x1280 video gives h = 1080*1280/720 =
     * 1920. A 1080x2400 video gives 2400 and is counted when the bottom tab is 150px, because the
     * threshold is 2340 - 150/5 = 2310.
     */
    private void countTallVideo(SmallVideoEntity.VideoInfoBean videoInfo) {
        if (videoInfo == null) {
            return;
        }
        int videoWidth = videoInfo.getWidth();
        int videoHeight = videoInfo.getHeight();
        // A zero dimension would divide by zero below, so such videos are skipped.
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }
        int height = ScreenUtil.getScreenHeight(getContext());
        int width = ScreenUtil.getScreenWidth(getContext());
        int h = height;
        if (videoWidth < width) {
            if (videoHeight >= height) {
                h = height;
            } else {
                h = width * videoHeight / videoWidth;
            }
        } else {
            h = width * videoHeight / videoWidth;
        }
        // Only the tab height is divided by 5, so the threshold sits just below the full screen
        // height.
        if (h >= (height - getResources().getDimensionPixelOffset(R.dimen.bottom_tab_height) / 5)) {
            videoMoreHeightCount++;
        }
    }

    /**
     * Clears or sets both loading flags and the spinner together, so the touch block, the request
     * guard and the load-more guard all change state at once.
     */
    public void setLoading(boolean isLoading) {
        this.isLoadingData = isLoading;
        this.isLoadingMore = isLoading;
        swipeRefreshLayout.setRefreshing(isLoading);
    }

    private boolean hasTempVideos() {
        return tempVideoList != null && tempVideoList.size() != 0;
    }

    /**
     * Does nothing when the same view is still snapped. Otherwise it cancels any pending play,
     * releases all players and starts the player in the new holder. Only VideoItemHolder pages
     * start playback, and any exception is logged rather than thrown.
     */
    public void handlePlay() {
        try {
            Logger.i("VideoFeed", "handlePlay");
            // Without a network connection or before the views are built, all playback stops and
            // nothing starts.
            if (layoutManager == null || snapHelper == null || !NetworkUtils3.isNetworkAvailable(getActivity())) {
                Jzvd.releaseAllVideos();
                return;
            }
            View snapView = snapHelper.findSnapView(layoutManager);
            // Repeated idle events on the same page do not restart the video.
            if (snapView == currentSnapView) {
                return;
            }
            currentSnapView = snapView;
            cancelPendingPlay();
            Jzvd.releaseAllVideos();
            RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(currentSnapView);
            if (null != childViewHolder && childViewHolder instanceof ListVideoAdapter.VideoItemHolder) {
                //处理wifi状态
                if (!NetworkUtils3.isWifi(getActivity()) && !Jzvd.WIFI_TIP_DIALOG_SHOWED) {
                    ((ListVideoAdapter.VideoItemHolder) childViewHolder).videoPlayer.showWifiDialog();
                }
                ((ListVideoAdapter.VideoItemHolder) childViewHolder).videoPlayer.startVideo();
                // Positions at or past videoAdList's size are skipped before indexing into the
                // list.
                if (childViewHolder.getLayoutPosition() < videoAdList.size()) {
                    SmallVideoEntity smallVideoEntity = videoAdList.get(childViewHolder.getLayoutPosition()).smallVideoEntity;

                    int lastPos = lastPlayPosition;
                    int currentPos = childViewHolder.getLayoutPosition();
                    videoAdList.get(lastPlayPosition).smallVideoEntity.get_id();
                    lastPlayPosition = childViewHolder.getLayoutPosition();
                }
            }
        } catch (Exception e) {
            Logger.e("SmallVideoRecommendFragment", "handlePlay error:" + e.getMessage());
        }
    }

    /**
     * A refresh clears the list first. The handed-in videos go in ahead of the new batch. For
     * example, 3 handed-in videos with initPosition 2 and a batch of 10 give 13 items, auto-play
     * and a scroll to position 2, and then the handed-in list is cleared.
     */
    private void mergeVideoList(boolean isLoadMore) {
        try {
            if (!isLoadMore) {
                videoAdList.clear();
            }
            if (isPullRefresh) {
                videoAdapter.setAutoPlayPending(isPullRefresh);
                isPullRefresh = false;
            }
            if (tempVideoList != null && tempVideoList.size() > 0) {
                videoAdList.addAll(tempVideoList);
                videoAdapter.setAutoPlayPosition(initPosition);
            }
            videoAdList.addAll(newVideoList);
            // Notifies through the wrapper so the footer stays in step with the data.
            recyclerView.getAdapter().notifyDataSetChanged();
            if (tempVideoList != null && tempVideoList.size() > 0) {
                layoutManager.scrollToPositionWithOffset(initPosition, 0);
                tempVideoList.clear();
            }
            // Ends the footer's loading state so it can request again.
            loadMoreAdapter.finishLoadMore();
        } catch (Exception e) {
            Logger.e("VideoFeed", "handleDataList error:" + e.getMessage());
        }
    }

    /**
     * Any pending play is cancelled first. On hide, currentSnapView is dropped so that showing the
     * page again restarts the same snapped video instead of hitting the same-view return.
     */
    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        Logger.i("SmallVideoRecommendFragment", " isVisible" + isVisible);
        cancelPendingPlay();
        if (isVisible) {
            handlePlay();
        } else {
            currentSnapView = null;
            Jzvd.releaseAllVideos();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            Logger.i("SmallVideoRecommendFragment", "recommend onResume");
            // Resumes the player that the pause below suspended; errors are only logged.
            Jzvd.goOnPlayOnResume();
        } catch (Exception e) {
            Logger.e("SmallVideoRecommendFragment", "onResume error:" + e.getMessage());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Same early return as onDestroyView: a consumed back press skips the rest.
        if (Jzvd.backPress()) {
            return;
        }
        // A pending play is cancelled before pausing, so it cannot start after the pause.
        cancelPendingPlay();
        try {
            Jzvd.goOnPlayOnPause();
        } catch (Exception e) {
            Logger.e("SmallVideoRecommendFragment", "JZVideoPlayer.goOnPlayOnPause() error:" + e.getMessage());
        }
    }

    /**
     * Safe to call at any time: it only acts when a task is set, and then resets both pendingTask
     * and pendingTaskState.
     */
    private void cancelPendingPlay() {
        if (pendingTask != null) {
            pendingTask.cancel();
            pendingTask = null;
            pendingTaskState = 0;
        }
    }

    /**
     * Static, and holds the fragment through a WeakReference, so ad callbacks can outlive the
     * fragment. adStartIndex and adInsertIndex are set per instance, so each preload starts
     * counting slots afresh.
     */
    static class DrawAdListener implements UnionDrawVideoAd.UnionDrawVideoAdListener {
        int adStartIndex = AdManager2.getSceneSlotId();
        /**
         * First insertion index, relative to adInsertOffset.
         */
        int adInsertIndex = AdManager2.resolveAdCount(adStartIndex);
        WeakReference<SmallVideoRecommendFragment> fragmentRef;

        public DrawAdListener(SmallVideoRecommendFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onError(int adErrorCode, String message) {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            Log.e("DrawVideoActivity", adErrorCode + " : " + message);
            Logger.i("fetchDrawFeedAd", "视频信息流广告加载失败,code :" + adErrorCode + ", msg :" + message);
        }

        /**
         * Callers must check that the fragment is still present. An index equal to the list size
         * appends the ad; a larger index drops it.
         */
        private void insertAd(int idx, UnionDrawVideoAd ad) {
            if (fragmentRef.get().videoAdList == null) {
                return;
            }
            if (fragmentRef.get().adInsertOffset + idx > fragmentRef.get().videoAdList.size()) {
                return;
            }
            Logger.i("fetchDrawFeedAd", "insertPosition:" + (fragmentRef.get().adInsertOffset + idx));
            fragmentRef.get().videoAdList.add(fragmentRef.get().adInsertOffset + idx, new VideoAdEntity(null, VideoAdEntity.SHORT_VIDEO_AD_TYPE, ad));
        }

        @Override
        public void onLoad(List<UnionDrawVideoAd> ads) {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            // Loading is cleared even when no ads come back.
            fragmentRef.get().setLoading(false);
            if (ads == null || ads.isEmpty()) {
                Logger.e("fetchDrawFeedAd", " ad is null!");
                return;
            }
            Logger.e("fetchDrawFeedAd", " list.size=" + ads.size());
            for (int i = 0; i < ads.size(); i++) {
                final UnionDrawVideoAd ad = ads.get(i);
                ad.setInteractionListener(new UnionDrawVideoAd.InteractionListener() {
                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onAdClick(View view, int type) {
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        Logger.e("fetchDrawFeedAd", "onRenderSuccess  ");
                        SmallVideoRecommendFragment fragment = fragmentRef.get();
                        if (fragment == null) {
                            return;
                        }
                        insertAd(adInsertIndex, ad);
                        // Steps past the inserted ad and the next run of videos. If resolveAdCount
                        // returned 3, ads would land at offsets 3, 7 and 11, with three videos
                        // between each pair. Ads go in the order in which they finish rendering.
                        adInsertIndex += AdManager2.resolveAdCount(adStartIndex) + 1;
                        fragment.videoAdapter.setLikeAnimationEnabled(true);
                        // Notifies the inner adapter directly rather than the load-more wrapper.
                        fragment.videoAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }
                });
            }
        }
    }
}
