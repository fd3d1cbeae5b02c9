/*
 * Renders ExtractGoldCoinBean list entries as selectable tiles, with the same row layout and
 * styling rules as the cash list, and reports taps by position to an OnItemClickListener.
 * Selection is set from outside through setSelectedPosition, which redraws every row. Unlike the
 * cash list, this adapter starts no guide animation and has no recycle hook.
 */
package com.callevex.video.home.me.cash;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.R;

import java.util.List;

public class ColdInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ExtraCashEntity.DataBean.ExtractGoldCoinBean.ExtractListBean> items;
    /**
     * -1 means no tile is selected until the caller picks one.
     */
    private int selectedPosition = -1;

    public ColdInfoAdapter(Context context, List<ExtraCashEntity.DataBean.ExtractGoldCoinBean.ExtractListBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Redraws all rows so the previous selection loses its highlight.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Shares the cash tile layout, so ViewHolder looks up the same view ids.
        View view = LayoutInflater.from(context).inflate(R.layout.cashing_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        TextView titleView;
        ImageView guideIcon;
        TextView countView;
        TextView unitView;

        public ViewHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.cash_item_root);
            titleView = view.findViewById(R.id.txt_cashing_item_title);
            guideIcon = view.findViewById(R.id.iv_guide_withdraw);
            countView = view.findViewById(R.id.tv_count);
            unitView = view.findViewById(R.id.tv_unit);
        }
    }

    /**
     * Each path sets the title, colours, background and count label, so a reused holder shows
     * nothing left over from its previous position.
     */
    private void bindItem(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ExtraCashEntity.DataBean.ExtractGoldCoinBean.ExtractListBean extractListBean = items.get(position);
        viewHolder.titleView.setText(extractListBean.getAmount());
        boolean isSelected = (selectedPosition == position);
        if (isSelected) {
            viewHolder.titleView.setTextColor(Color.parseColor("#ffffff"));
            viewHolder.unitView.setTextColor(Color.parseColor("#ffffff"));
            viewHolder.rootLayout.setBackgroundResource(R.drawable.person_cash_item_select);
        } else {
            viewHolder.titleView.setTextColor(Color.parseColor("#2C2806"));
            viewHolder.unitView.setTextColor(Color.parseColor("#2C2806"));
            viewHolder.rootLayout.setBackgroundResource(R.drawable.person_cash_item_no_select);
        }
        // Positive counts show the remaining-times label, e.g. count 2 gives 剩余2次; zero or less
        // hides it.
        if (extractListBean.getCount() > 0) {
            viewHolder.countView.setVisibility(View.VISIBLE);
            viewHolder.countView.setText("剩余" + extractListBean.getCount() + "次");
        } else {
            viewHolder.countView.setVisibility(View.GONE);
        }
        // Reports the bound position; the listener is read at click time, so a null listener makes
        // taps do nothing.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
