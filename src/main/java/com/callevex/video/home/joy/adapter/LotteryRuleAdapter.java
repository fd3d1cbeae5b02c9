/*
 * Fills the scratch-card rule table with one row per time slot, showing its time and description,
 * and bolds the row whose status is 1. The item list may be null, in which case the table shows no
 * rows.
 */
package com.callevex.video.home.joy.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.callevex.video.home.joy.entry.LotteryRuleEntry;
import com.lannevel.box.R;

import java.util.List;

/**
 * The scratch-card time slots as a two-column table; the row with status 1 is the header.
 */
public class LotteryRuleAdapter extends RecyclerView.Adapter<LotteryRuleAdapter.RuleHolder> {

    private Context context;
    private List<LotteryRuleEntry.DataBean.ItemsBean> items;

    public LotteryRuleAdapter(Context context, List<LotteryRuleEntry.DataBean.ItemsBean> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RuleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.lottery_rule_item, parent, false);
        return new RuleHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RuleHolder holder, int position) {
        LotteryRuleEntry.DataBean.ItemsBean item = items.get(position);
        holder.timeText.setText(item.getTime());
        holder.descText.setText(item.getDesc());
        // Status 1 gives bold; any other value gives normal.
        int style = item.getStatus() == 1 ? Typeface.BOLD : Typeface.NORMAL;
        // Both text views get the style on every bind, so a recycled header row returns to normal
        // when it shows an ordinary slot.
        holder.timeText.setTypeface(null, style);
        holder.descText.setTypeface(null, style);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return items == null ? 0 : items.size();
    }

    static class RuleHolder extends RecyclerView.ViewHolder {
        TextView timeText;
        TextView descText;

        RuleHolder(@NonNull View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.tv_time);
            descText = itemView.findViewById(R.id.tv_desc);
        }
    }
}
