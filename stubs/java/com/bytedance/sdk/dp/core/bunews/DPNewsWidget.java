// Stand-in for the DP content SDK's news list widget (not served): one channel's news, fetched page by page from
// the SDK's server ("/dp/news/feed") through the app's PagedLoader, with pull-to-refresh, load-more and the
// load-more footers of LoadMoreConfig. A tap opens the item in DPNewsDetailActivity. The host hears its
// IDPNewsListener.
package com.bytedance.sdk.dp.core.bunews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.request.PostRequest;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.act.DPNewsDetailActivity;
import com.bytedance.sdk.dp.core.view.refresh.DPRefreshLayout;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.BaseLoader;
import app.util.DpApi;
import app.util.LoadMoreConfig;
import app.util.LoadMoreScrollListener;
import app.util.NewsDetailInfo;
import app.util.PagedLoader;
import app.util.VideoItem;

public class DPNewsWidget implements IDPWidget {

    final DPWidgetNewsParams params;
    private final ListFragment fragment = new ListFragment();
    final NewsLoader loader = new NewsLoader();

    public DPNewsWidget(DPWidgetNewsParams params) {
        this.params = params;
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
        loader.cancel();
    }

    static Map<String, Object> toMap(VideoItem item) {
        Map<String, Object> map = new HashMap<>();
        map.put("group_id", item.getGroupId());
        map.put("title", item.getTitle());
        map.put("category", item.getCategory());
        map.put("source", item.getSource());
        map.put("has_video", item.isVideo());
        return map;
    }

    /** The channel's pages: page from 1, 10 a page. */
    class NewsLoader extends PagedLoader<VideoItem> {

        List<VideoItem> lastPage;

        NewsLoader() {
            super(true);
        }

        @Override
        protected PostRequest buildRequest(int page, int limit) {
            return RetrofitHttpManager.post(DpApi.HOST + "/dp/news/feed")
                    .params("category", params.mChannelCategory)
                    .params("page", String.valueOf(page))
                    .params("limit", String.valueOf(limit));
        }

        @Override
        protected List<VideoItem> parseList(JSONObject resp) {
            JSONObject data = resp == null ? null : resp.optJSONObject("data");
            lastPage = data == null ? null : VideoItem.parseList(data.optJSONArray("items"));
            return lastPage;
        }

        @Override
        protected void onRequestFailed(int errorCode, String errorMsg) {
            if (params.mListener != null) {
                params.mListener.onDPRequestFail(errorCode, errorMsg, null);
            }
        }
    }

    public static class ListFragment extends Fragment {

        DPNewsWidget widget;
        private DPRefreshLayout refreshLayout;
        private RecyclerView list;
        private TextView errorView;
        private final Adapter adapter = new Adapter();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.ttdp_frag_news_list, container, false);
            if (widget == null) {
                return root;
            }
            refreshLayout = root.findViewById(R.id.ttdp_news_refresh);
            list = root.findViewById(R.id.ttdp_news_rv);
            errorView = root.findViewById(R.id.ttdp_news_error);
            list.setLayoutManager(new LinearLayoutManager(getContext()));
            list.setAdapter(adapter);
            refreshLayout.setRefreshView(inflater.inflate(R.layout.ttdp_news_refresh_view, refreshLayout, false));
            refreshLayout.setOnRefreshListener(new DPRefreshLayout.c() {
                @Override
                public void a() {
                    request(2);
                }
            });
            refreshLayout.setOnLoadListener(new DPRefreshLayout.b() {
                @Override
                public void a() {
                    request(3);
                }
            });
            list.addOnScrollListener(new LoadMoreScrollListener() {
                @Override
                public void onLoadMore() {
                    request(3);
                }

                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    if (dy < 0 && !rv.canScrollVertically(-1) && widget.params.mListener != null) {
                        widget.params.mListener.onDPNewsScrollTop(null);
                    }
                }
            });
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    request(1);
                }
            });
            widget.loader.setListener(new BaseLoader.LoadListener() {
                @Override
                public void loadNormal(boolean success, int count, Object extra) {
                    report(success);
                }

                @Override
                public void loadPullDown(boolean success, int count, Object extra) {
                    report(success);
                }

                @Override
                public void loadPullUp(boolean success, int count, Object extra) {
                    adapter.footer = !success ? 2 : count == 0 ? 3 : 0;
                    report(success);
                }

                @Override
                public void onDataChanged(int mode, int newCount, int totalCount) {
                    adapter.set(widget.loader.getDataList());
                    if (mode != 3 && widget.params.mListener != null) {
                        widget.params.mListener.onDPRefreshFinish();
                    }
                }
            });
            request(1);
            return root;
        }

        /** mode: 1 first load, 2 pull down, 3 more. */
        private void request(int mode) {
            if (widget.loader.getLoadState() == 3) {
                return;
            }
            if (widget.params.mListener != null) {
                widget.params.mListener.onDPRequestStart(null);
            }
            if (mode == 1) {
                widget.loader.loadNormal(null);
            } else if (mode == 2) {
                widget.loader.loadPullDown(null);
            } else {
                adapter.footer = 1;
                adapter.notifyFooter();
                widget.loader.loadPullUp(null);
            }
        }

        private void report(boolean success) {
            if (refreshLayout == null) {
                return;
            }
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
            errorView.setVisibility(!success && widget.loader.isEmpty(null) ? View.VISIBLE : View.GONE);
            if (success && widget.params.mListener != null) {
                List<Map<String, Object>> maps = new ArrayList<>();
                if (widget.loader.lastPage != null) {
                    for (VideoItem item : widget.loader.lastPage) {
                        maps.add(toMap(item));
                    }
                }
                widget.params.mListener.onDPRequestSuccess(maps);
            }
            adapter.notifyFooter();
        }

        void open(VideoItem item) {
            if (widget.params.mListener != null) {
                widget.params.mListener.onDPNewsItemClick(toMap(item));
            }
            DPNewsDetailActivity.start(NewsDetailInfo.create().setCategory(widget.params.mChannelCategory)
                    .setArticle(item).setParams(widget.params));
        }

        /** The news items, then the footer: 0 idle and 1 loading both show the loading row, 2 failed, 3 no more. */
        class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

            final List<VideoItem> items = new ArrayList<>();
            int footer;
            private final LoadMoreConfig config = LoadMoreConfig.builder().build();

            @SuppressWarnings("unchecked")
            void set(List data) {
                items.clear();
                if (data != null) {
                    items.addAll(data);
                }
                notifyDataSetChanged();
            }

            void notifyFooter() {
                if (!items.isEmpty()) {
                    notifyItemChanged(items.size());
                }
            }

            @Override
            public int getItemViewType(int position) {
                return position < items.size() ? 0 : 1;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType == 0) {
                    return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.ttdp_item_news, parent, false)) {
                    };
                }
                ViewGroup footerView = new android.widget.FrameLayout(parent.getContext());
                footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(footerView) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                if (position >= items.size()) {
                    ViewGroup footerView = (ViewGroup) holder.itemView;
                    footerView.removeAllViews();
                    int layout = footer == 2 ? config.loadFailedLayoutRes : footer == 3 ? config.loadFinishLayoutRes
                            : config.loadingLayoutRes;
                    LayoutInflater.from(footerView.getContext()).inflate(layout, footerView, true);
                    return;
                }
                final VideoItem item = items.get(position);
                ((TextView) holder.itemView.findViewById(R.id.ttdp_news_item_title)).setText(item.getTitle());
                String info = item.getSource() + "  " + item.getCommentCount() + "评论";
                if (item.isVideo()) {
                    info = "视频  " + info;
                }
                ((TextView) holder.itemView.findViewById(R.id.ttdp_news_item_info)).setText(info);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        open(item);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return items.isEmpty() ? 0 : items.size() + 1;
            }
        }
    }
}
