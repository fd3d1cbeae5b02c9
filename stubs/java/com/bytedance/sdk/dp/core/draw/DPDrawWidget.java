// Stand-in for the DP content SDK's draw widget (not served): a vertical pager of short videos fetched page by page
// from the SDK's server ("/dp/draw/feed"), the current one playing in the SDK's player view (MediaPlayer). The host
// hears IDPDrawListener: request start/success/fail, refresh finish, page change, video play, pause, continue,
// completion (each loop) and over (leaving a video), close.
package com.bytedance.sdk.dp.core.draw;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPDrawListener;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.vod.DPPlayerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.FeedResponse;
import app.util.RequestBuilder;
import app.util.RequestCallback;
import app.util.RequestManager;
import app.util.VideoItem;
import app.util.VideoListenerImpl;

public class DPDrawWidget implements IDPWidget {

    final DPWidgetDrawParams params;
    final VideoItem first;
    private final DrawFragment fragment = new DrawFragment();

    /** first, when given, is played before the feed's items. */
    public DPDrawWidget(DPWidgetDrawParams params, VideoItem first) {
        this.params = params;
        this.first = first;
        fragment.widget = this;
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public boolean canBackPress() {
        return true;
    }

    @Override
    public void destroy() {
        fragment.release();
    }

    IDPDrawListener listener() {
        return params.mListener != null ? params.mListener : new IDPDrawListener() {
        };
    }

    public static class DrawFragment extends Fragment {

        DPDrawWidget widget;
        private RecyclerView pager;
        private LinearLayoutManager layoutManager;
        private DPPlayerView player;
        private final List<VideoItem> items = new ArrayList<>();
        private final Adapter adapter = new Adapter();
        private int current = -1;
        private int page = 1;
        private boolean loading;
        private boolean hasMore = true;
        private boolean playing;
        private boolean resumeOnShow;
        private boolean replaying;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.ttdp_frag_draw, container, false);
            if (widget == null) {
                return root;
            }
            pager = root.findViewById(R.id.ttdp_draw_pager);
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            pager.setLayoutManager(layoutManager);
            new PagerSnapHelper().attachToRecyclerView(pager);
            pager.setAdapter(adapter);
            pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    checkPage();
                }

                @Override
                public void onScrollStateChanged(RecyclerView rv, int state) {
                    if (state == RecyclerView.SCROLL_STATE_IDLE) {
                        checkPage();
                    }
                }
            });
            View close = root.findViewById(R.id.ttdp_draw_close);
            close.setVisibility(widget.params.mIsHideClose ? View.GONE : View.VISIBLE);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (widget.params.mCloseListener != null) {
                        widget.params.mCloseListener.onClick(v);
                    }
                    widget.listener().onDPClose();
                    if (getActivity() != null && widget.params.mCloseListener == null) {
                        getActivity().finish();
                    }
                }
            });
            player = new DPPlayerView(getContext());
            player.setVideoListener(new VideoListenerImpl() {
                @Override
                public void onPlay() {
                    playing = true;
                    widget.listener().onDPVideoPlay(map(current));
                }

                @Override
                public void onVideoSizeChanged(int width, int height) {
                    if (width == DPPlayerView.SIZE_PAUSE) {
                        playing = false;
                        widget.listener().onDPVideoPause(map(current));
                    } else if (width == DPPlayerView.SIZE_CONTINUE) {
                        playing = true;
                        if (!replaying) {
                            widget.listener().onDPVideoContinue(map(current));
                        }
                        replaying = false;
                    }
                }

                @Override
                public void onBufferStart() {
                    widget.listener().onDPVideoCompletion(map(current));
                    replaying = true;
                    player.seekTo(0);
                    player.f();
                }

                @Override
                public void onError(int code, String msg, Throwable throwable) {
                    playing = false;
                }
            });
            if (widget.first != null) {
                items.add(widget.first);
            }
            load();
            return root;
        }

        private void load() {
            if (loading || !hasMore) {
                return;
            }
            loading = true;
            widget.listener().onDPRequestStart(null);
            RequestManager.getInstance().fetchDrawFeed(new RequestCallback<FeedResponse>() {
                @Override
                public void onSuccess(FeedResponse data) {
                    loading = false;
                    hasMore = data.hasMore();
                    boolean firstPage = page == 1;
                    page++;
                    List<Map<String, Object>> maps = new ArrayList<>();
                    for (VideoItem item : data.getItems()) {
                        if (widget.first == null || item.getGroupId() != widget.first.getGroupId()) {
                            items.add(item);
                            maps.add(toMap(item));
                        }
                    }
                    adapter.notifyDataSetChanged();
                    widget.listener().onDPRequestSuccess(maps);
                    if (firstPage) {
                        widget.listener().onDPRefreshFinish();
                    }
                }

                @Override
                public void onError(int code, String message, FeedResponse data) {
                    loading = false;
                    widget.listener().onDPRequestFail(code, message, null);
                }
            }, RequestBuilder.create().category("__all__").scene(widget.params.mScene).page(page));
        }

        /** Plays the page that has settled in view. */
        private void checkPage() {
            int pos = layoutManager.findFirstCompletelyVisibleItemPosition();
            if (pos == RecyclerView.NO_POSITION || pos == current || pos >= items.size()) {
                return;
            }
            View pageView = layoutManager.findViewByPosition(pos);
            if (pageView == null) {
                return;
            }
            if (current >= 0) {
                over(current);
            }
            current = pos;
            widget.listener().onDPPageChange(pos);
            widget.listener().onDPPageChange(pos, map(pos));
            FrameLayout slot = pageView.findViewById(R.id.ttdp_draw_item_player);
            if (player.getParent() != null) {
                ((ViewGroup) player.getParent()).removeView(player);
            }
            slot.addView(player, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            player.b();
            player.setUrl(url(items.get(pos)));
            if (isResumed()) {
                player.f();
            } else {
                resumeOnShow = true;
            }
            if (pos >= items.size() - 2) {
                load();
            }
        }

        private void over(int pos) {
            Map<String, Object> map = map(pos);
            long duration = player.getDuration();
            map.put("duration", player.getWatchedDuration());
            map.put("percent", duration > 0 ? Math.min(100, player.getCurrentPosition() * 100 / duration) : 0);
            widget.listener().onDPVideoOver(map);
        }

        private static String url(VideoItem item) {
            return item.getUrlSource() == null ? null : item.getUrlSource().getItems().get(0).getUrl();
        }

        private Map<String, Object> map(int pos) {
            return pos >= 0 && pos < items.size() ? toMap(items.get(pos)) : new HashMap<String, Object>();
        }

        private static Map<String, Object> toMap(VideoItem item) {
            Map<String, Object> map = new HashMap<>();
            map.put("group_id", item.getGroupId());
            map.put("title", item.getTitle());
            map.put("video_duration", item.getVideoDuration());
            map.put("video_size", item.getVideoSize());
            map.put("category", item.getCategory());
            if (item.getAuthor() != null) {
                map.put("author_name", item.getAuthor().getName());
            }
            return map;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (player != null && (resumeOnShow || current >= 0 && !playing)) {
                resumeOnShow = false;
                player.f();
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            if (player != null) {
                player.g();
            }
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            release();
        }

        void release() {
            if (player != null) {
                if (current >= 0) {
                    over(current);
                    current = -1;
                }
                player.d();
            }
        }

        class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ttdp_item_draw, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                VideoItem item = items.get(position);
                ((TextView) holder.itemView.findViewById(R.id.ttdp_draw_item_title)).setText(item.getTitle());
                ((TextView) holder.itemView.findViewById(R.id.ttdp_draw_item_author)).setText(
                        item.getAuthor() == null ? "" : "@" + item.getAuthor().getName());
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        }
    }
}
