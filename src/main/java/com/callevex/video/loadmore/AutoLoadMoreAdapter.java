/*
 * Wraps another adapter and adds one footer row after its items, passing item views, types and
 * change events through to it. Binding the footer calls onLoadMore once for each item count of the
 * inner adapter, tracked by askedAtCount, and sets loading until finishLoadMore clears it; while
 * not loading, a tap on the footer calls onRetry. The caller must call finishLoadMore after every
 * load, failed or not, or the footer stays in the loading state.
 */
package com.callevex.video.loadmore;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps a list's adapter and adds a footer row after its items. When the footer comes into view the
 * next page is asked for, once for each length of the list (a page that adds nothing does not ask
 * again by itself); once that load is finished a tap on the footer asks again.
 */
public class AutoLoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The inner adapter must not use this view type, or its rows of that type would be built and
     * bound as the footer.
     */
    private static final int TYPE_FOOTER = Integer.MAX_VALUE;

    private final Context context;
    private final RecyclerView.Adapter inner;
    private OnLoadMoreListener listener;
    private boolean loading;
    /**
     * -1 equals no item count, so the first footer bind asks even for an empty list. Example: with
     * 20 items the footer bind sets this to 20; if the page adds nothing the count stays 20, and
     * later binds don't ask until a tap.
     */
    private int askedAtCount = -1;
    /**
     * The last footer view built or bound; finishLoadMore changes its text directly.
     */
    private TextView footer;

    public interface OnLoadMoreListener {
        void onLoadMore();

        void onRetry();
    }

    public AutoLoadMoreAdapter(Context context, RecyclerView.Adapter inner) {
        this.context = context;
        this.inner = inner;
        // The footer comes last, so the inner positions equal the wrapper's and range events pass
        // on unchanged; moves are sent as a full change.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start, count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start, count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start, count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                notifyDataSetChanged();
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    /** The page asked for has come (or failed): the footer may ask again. */
    public void finishLoadMore() {
        loading = false;
        if (footer != null) {
            footer.setText("点击加载更多");
        }
    }

    @Override
    public int getItemCount() {
        // Plus one for the footer, so an empty inner list still shows the footer at position 0.
        return inner.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position < inner.getItemCount() ? inner.getItemViewType(position) : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) {
            return inner.onCreateViewHolder(parent, viewType);
        }
        footer = new TextView(context);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 30, 0, 30);
        footer.setTextColor(Color.WHITE);
        // A tap calls onRetry and leaves askedAtCount as it is, so it still asks when the item
        // count has not changed.
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loading && listener != null) {
                    loading = true;
                    footer.setText("正在加载…");
                    listener.onRetry();
                }
            }
        });
        return new RecyclerView.ViewHolder(footer) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < inner.getItemCount()) {
            inner.onBindViewHolder(holder, position);
            return;
        }
        footer = (TextView) holder.itemView;
        // loading and askedAtCount are set before calling out, so a rebind during or after the
        // call does not ask twice for the same count.
        if (!loading && listener != null && askedAtCount != inner.getItemCount()) {
            loading = true;
            askedAtCount = inner.getItemCount();
            listener.onLoadMore();
        }
        // The label follows the loading flag, so a footer rebound mid-load keeps showing the
        // loading text.
        footer.setText(loading ? "正在加载…" : "点击加载更多");
    }
}
