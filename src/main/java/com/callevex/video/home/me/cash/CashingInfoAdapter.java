/*
 * Renders withdrawal amounts from ExtractListBean as selectable tiles in a RecyclerView and
 * reports taps by position through OnItemClickListener. The caller owns selection:
 * setSelectedPosition redraws every row, so the chosen tile gets the selected background and white
 * text and the others get the plain style. On qualifying rows a guide icon pulses with a looping
 * AnimatorSet. The set is stored in the icon's tag, so cancelPulse can find and stop it when a row
 * is rebound, hidden or recycled.
 */
package com.callevex.video.home.me.cash;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.R;

import java.util.List;

public class CashingInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ExtraCashEntity.DataBean.ExtractCashBean.ExtractListBean> items;
    /**
     * -1 matches no row, so nothing is selected until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public CashingInfoAdapter(Context context, List<ExtraCashEntity.DataBean.ExtractCashBean.ExtractListBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * A full refresh instead of notifying two rows, so the old selection is cleared without
     * tracking which row it was.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cashing_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Recycled holders are reused for other positions; hiding the icon here cancels its
        // endless pulse so it does not carry over to the next item.
        hideView(((ViewHolder) holder).guideIcon);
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

    private void bindItem(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The list is held by reference, so changes the owner makes to it appear only after a
        // notify call.
        ExtraCashEntity.DataBean.ExtractCashBean.ExtractListBean extractListBean = items.get(position);
        viewHolder.titleView.setText(extractListBean.getAmount());
        // The amount must be numeric text: null throws NullPointerException and non-numeric text
        // throws NumberFormatException.
        double parseDouble = Double.parseDouble(extractListBean.getAmount());
        // An exact match after parsing: '0.3' and '0.30' both give 0.3 and pulse when status is 1,
        // while '0.31' or status 0 hides the icon. Each bind takes one branch, so a reused holder
        // never keeps an old icon state.
        if (parseDouble == 0.3 && extractListBean.getStatus() == 1) {
            startPulseAnimation(viewHolder.guideIcon);
        } else {
            hideView(viewHolder.guideIcon);
        }
        boolean isSelected = (selectedPosition == position);
        // The selected tile never shows the guide; hiding here overrides a pulse started just
        // above.
        if (isSelected) {
            hideView(viewHolder.guideIcon);
            viewHolder.titleView.setTextColor(Color.parseColor("#ffffff"));
            viewHolder.unitView.setTextColor(Color.parseColor("#ffffff"));
            viewHolder.rootLayout.setBackgroundResource(R.drawable.person_cash_item_select);
        } else {
            viewHolder.titleView.setTextColor(Color.parseColor("#2C2806"));
            viewHolder.unitView.setTextColor(Color.parseColor("#2C2806"));
            viewHolder.rootLayout.setBackgroundResource(R.drawable.person_cash_item_no_select);
        }
        // The remaining-times label shows only for a positive count, e.g. count 3 gives 剩余3次; zero
        // or less hides it.
        if (extractListBean.getCount() > 0) {
            viewHolder.countView.setVisibility(View.VISIBLE);
            viewHolder.countView.setText("剩余" + extractListBean.getCount() + "次");
        } else {
            viewHolder.countView.setVisibility(View.GONE);
        }
        // The listener field is read at click time, so a listener set after binding still receives
        // taps, and a null one makes taps do nothing.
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
        // A null list is treated as empty.
        return items == null ? 0 : items.size();
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    /**
     * 开始脉冲动画（放大缩小动画）
     */
    private void startPulseAnimation(View iv_icon) {
        // 确保视图可见
        iv_icon.setVisibility(View.VISIBLE);
        // Cancelling first stops any earlier set on this icon, so a rebind does not stack two
        // pulses.
        cancelPulse(iv_icon);
        final AnimatorSet animatorSet = new AnimatorSet();
        // The tag key is an app id resource, as setTag(int, Object) requires; cancelPulse reads
        // the same key.
        iv_icon.setTag(R.id.iv_guide_withdraw, animatorSet);
        // Each pass scales from 1 to 1.15 and back. The set's 500 ms duration and interpolator are
        // applied to both children, so one grow-and-shrink takes 500 ms with deceleration.
        final ObjectAnimator scaleX = ObjectAnimator.ofFloat(iv_icon, "scaleX", 1f, 1.15f, 1f);
        final ObjectAnimator scaleY = ObjectAnimator.ofFloat(iv_icon, "scaleY", 1f, 1.15f, 1f);
        // With infinite repeats the set never ends on its own; only cancel, through cancelPulse,
        // stops it.
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.setDuration(500L);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        // with() starts both axes together so the icon scales evenly.
        animatorSet.play(scaleX).with(scaleY);
        // 确保视图在正确的层级
        iv_icon.bringToFront();
        // 开始动画
        animatorSet.start();
    }

    /**
     * 隐藏View
     */
    private void hideView(View view) {
        // Acts only on a visible view; startPulseAnimation always makes the icon visible, so a
        // pulsing icon passes this check.
        if (view != null && view.getVisibility() == View.VISIBLE) {
            // clearAnimation does not stop an Animator, so the pulse loop is cancelled
            // separately.
            view.clearAnimation();
            cancelPulse(view);
            view.setVisibility(View.GONE);
        }
    }

    private void cancelPulse(View view) {
        Object tag = view.getTag(R.id.iv_guide_withdraw);
        if (tag instanceof AnimatorSet) {
            ((AnimatorSet) tag).cancel();
            view.setTag(R.id.iv_guide_withdraw, null);
            // Cancel leaves the view at whatever scale it had reached, e.g. 1.1, so both axes are
            // set back to 1.
            view.setScaleX(1f);
            view.setScaleY(1f);
        }
    }
}
