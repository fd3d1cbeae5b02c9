/*
 * Adapts withdrawal records for a RecyclerView with two row layouts. A record with status 0 gets
 * view type 1 and is inflated into a CheckingItemHolder showing its description, type label,
 * amount and time. Any other status gets view type 0 and a NormalItemHolder, which adds a status
 * icon and an optional tip row. getItemViewType drives both onCreateViewHolder and
 * onBindViewHolder, so each bind method's cast matches the holder created for that type. The list
 * is kept by the reference passed to the constructor.
 */
package com.callevex.video.home.me.withdraw;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.R;
import com.callevex.video.home.me.entity.RecordEntity;

import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * May be null; getItemCount then reports 0 rows and getItemViewType reports type 0.
     */
    private List<RecordEntity> records;

    public RecordAdapter(Context context, List<RecordEntity> list) {
        this.context = context;
        records = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The item layouts are inflated without a parent, so their root layout parameters from XML
        // are not applied and RecyclerView supplies its defaults.
        if (viewType == 1) {
            View v = LayoutInflater.from(context)
                    .inflate(R.layout.withdraw_record_item_1, null);
            return new CheckingItemHolder(v);
        } else {
            View v = LayoutInflater.from(context)
                    .inflate(R.layout.withdraw_record_item_2, null);
            return new NormalItemHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int position) {
        // Type 0 goes to the normal binder; every other value goes to the checking binder.
        // getItemViewType only produces 0 and 1.
        if (getItemViewType(position) == 0) {
            bindNormalHolder(viewHolder, position);
        } else {
            bindCheckingHolder(viewHolder, position);
        }
    }

    private void bindCheckingHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CheckingItemHolder holder = (CheckingItemHolder) viewHolder;
        RecordEntity entity = records.get(position);
        // A null entry is skipped, leaving whatever the recycled holder showed before.
        if (entity == null) {
            return;
        }
        holder.statusText.setText(entity.getDesc());
        String extract_type = entity.getExtract_type();
        // Only the exact value "cash" selects the cash label; any other extract_type gets the
        // second label.
        if (extract_type.equals("cash")) {
            holder.typeText.setText("现金提现");
        } else {
            holder.typeText.setText("元宝提现");
        }
        // The amount's string form gets the yuan suffix appended, e.g. an amount of 0.3 shows as
        // "0.3元".
        holder.amountText.setText(entity.getAmount() + "元");
        holder.timeText.setText(entity.getExtract_time());
    }

    private void bindNormalHolder(RecyclerView.ViewHolder viewHolder, int position) {
        NormalItemHolder holder = (NormalItemHolder) viewHolder;
        RecordEntity entity = records.get(position);
        if (entity == null) {
            return;
        }
        String extract_type = entity.getExtract_type();
        if (extract_type.equals("cash")) {
            holder.titleText.setText("现金提现");
        } else {
            holder.titleText.setText("元宝提现");
        }
        // Status 1 shows the failed icon, and any other status reaching this binder shows the
        // success icon. Status 0 never arrives here because it maps to the checking layout.
        if (entity.getStatus() == 1) {
            holder.statusImage.setBackgroundResource(R.drawable.withdraw_failed);
        } else {
            holder.statusImage.setBackgroundResource(R.drawable.withdraw_success);
        }
        holder.timeText.setText(entity.getExtract_time());
        holder.amountText.setText(entity.getAmount() + "元");
        String tip = entity.getTip();
        // Both branches set the visibility because holders are recycled. An empty or null tip
        // hides the whole tip row.
        if (TextUtils.isEmpty(tip)) {
            holder.tipsLayout.setVisibility(View.GONE);
        } else {
            holder.tipsLayout.setVisibility(View.VISIBLE);
            holder.tipText.setText(tip);
        }
    }

    @Override
    public int getItemCount() {
        if (records == null) {
            return 0;
        }
        return records.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (records == null) {
            return 0;
        }

        // Status decides the layout: status 0 gives type 1 (checking), while statuses 1 or 2 give
        // type 0 (normal).
        if (records.get(position).getStatus() == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Holds the views of the normal row layout, looked up once when the holder is created and
     * reused on every bind.
     */
    public final class NormalItemHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public TextView amountText;
        public TextView timeText;
        public ImageView statusImage;
        public TextView tipText;
        public LinearLayout tipsLayout;

        public NormalItemHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_withdraw_title);
            amountText = (TextView) itemView.findViewById(R.id.tv_withdraw_count);
            timeText = (TextView) itemView.findViewById(R.id.tv_withdraw_time);
            statusImage = (ImageView) itemView.findViewById(R.id.withdraw_status_iv);
            tipText = (TextView) itemView.findViewById(R.id.tv_withdraw_tip);
            tipsLayout = (LinearLayout) itemView.findViewById(R.id.layout_tips);
        }
    }

    /**
     * Holds the four text views of the status-0 row layout.
     */
    public final class CheckingItemHolder extends RecyclerView.ViewHolder {

        public TextView statusText;
        public TextView typeText;
        public TextView amountText;
        public TextView timeText;

        public CheckingItemHolder(View itemView) {
            super(itemView);
            statusText = (TextView) itemView.findViewById(R.id.tv_withdraw_status);
            typeText = (TextView) itemView.findViewById(R.id.tv_withdraw_type);
            amountText = (TextView) itemView.findViewById(R.id.tv_withdraw_num);
            timeText = (TextView) itemView.findViewById(R.id.tv_withdraw_time);
        }
    }
}
