/*
 * Binds AnswerModule choices into rows of the answer_item_layout_new layout, where the whole item
 * view takes taps and a separate content view carries the background. Each bind first resets the
 * row to the normal background, white text, unselected and a hidden right mark, then applies the
 * wrong background if wrong_mask is 1. Tapping an unmasked row selects it, reports its position to
 * the listener, stops the guide and sets the result background; only a wrong_status other than 1
 * also shows the right mark. The guide pulses on rows with wrong_status 0 when guideEnabled is
 * set, and starting or stopping it writes false under key_second_use_step in the file_answer_data
 * store.
 */
package com.callevex.video.home.play.adapter;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.R;
import com.callevex.video.home.play.entity.AnswerModule;

import app.util.Logger;
import app.util.SpUtils;

import java.util.List;

public class AnswerListAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference; a null list gives zero items, and binding returns early.
     */
    private List<AnswerModule> answerList;
    private OnAnswerSelectListener answerSelectListener;
    private boolean guideEnabled; // 是否启用引导动画

    /**
     * Called with the adapter position of a tapped row that is not masked.
     */
    public interface OnAnswerSelectListener {
        void onAnswerSelected(int position);
    }

    public AnswerListAdapterNew(Context context, List<AnswerModule> answerList, boolean guideEnabled,
            OnAnswerSelectListener answerSelectListener) {
        this.context = context;
        this.answerList = answerList;
        this.guideEnabled = guideEnabled;
        this.answerSelectListener = answerSelectListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Logger.debug("AnswerListAdapter", "AnswerListAdapter " + "onCreateViewHolder ");
        // No minimum width is set here; the row size comes from the layout alone.
        View view = LayoutInflater.from(context).inflate(
                R.layout.answer_item_layout_new, parent, false);

        AnswerHolder answerHolder = new AnswerHolder(view);

        return answerHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Logger.debug("AnswerListAdapter", "AnswerListAdapter " + "onBindViewHolder ");
        if (answerList == null) {
            return;
        }
        bindAnswerItem(holder, position);
    }

    /**
     * 绑定回答项
     */
    private void bindAnswerItem(@NonNull RecyclerView.ViewHolder holder, final int position) {

        final AnswerHolder answerHolder = (AnswerHolder) holder;

        // 获取回答实体
        final AnswerModule answerModule = answerList.get(position);
        // 设置文本
        answerHolder.answerText.setText(answerModule.getAnswer_name());

        // Every visual state is reset first, because a recycled holder keeps the background, right
        // mark, selection and text color of the item it showed before.
        answerHolder.contentView.setBackgroundResource(R.drawable.answer_btn_nor_bg);
        answerHolder.rightImage.setVisibility(View.GONE);

        answerHolder.itemView.setSelected(false);
        answerHolder.answerText.setTextColor(Color.parseColor("#ffffff"));


        // 设置点击事件监听器
        answerHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("AnswerListAdapter", "handleAnswer " + "answerListBean.getWrong_status():" + answerModule.getWrong_status());

                // Masked rows ignore taps entirely: no selection, no callback and no visual
                // change.
                if (answerModule.getWrong_mask() == 1) {
                    return;
                }

                Logger.debug("AnswerListAdapter", "handleAnswer " + "item click:" + position);
                // On tap the text is set from the white color resource, the same white applied at
                // bind time.
                answerHolder.answerText.setTextColor(context.getResources().getColor(R.color.white));

                // Without a listener, a tap still updates the background and mark but neither
                // selects the row nor stops the guide.
                if (answerSelectListener != null) {

                    // 设置回答状态为选中状态，通知选择的答案位置
                    answerHolder.itemView.setSelected(true);
                    answerSelectListener.onAnswerSelected(position);
                    stopGuideAnimation(answerHolder);
                }
                // Both branches set the same background and differ only in the right mark:
                // wrong_status 0 shows it, 1 hides it.
                if (answerModule.getWrong_status() == 1) {
                    answerHolder.contentView.setBackgroundResource(R.drawable.right_wrong_img_new);
                    answerHolder.rightImage.setVisibility(View.GONE);
                } else {
                    answerHolder.rightImage.setVisibility(View.VISIBLE);
                    answerHolder.contentView.setBackgroundResource(R.drawable.right_wrong_img_new);
                }

            }
        });

        // 设置回答的对错状态及背景
        if (answerModule.getWrong_mask() == 1) {
            // Already-masked rows show the result background at bind time without the right mark;
            // unmasked rows keep the normal look set above.
            answerHolder.contentView.setBackgroundResource(R.drawable.right_wrong_img_new);
            answerHolder.rightImage.setVisibility(View.GONE);
        } else {
            answerHolder.contentView.setBackgroundResource(R.drawable.answer_btn_nor_bg);
            answerHolder.rightImage.setVisibility(View.GONE);
        }

        // 处理引导动画
        if (answerModule.getWrong_status() == 0 && guideEnabled) {
            // 在SP中记录引导步骤
            SpUtils.putBoolean("file_answer_data", "key_second_use_step",
                    false);
            // The preference is written as false on every such bind, before the pulse starts.
            startGuideAnimation(answerHolder);
        } else {
            // Hides a guide a recycled holder may still show from its previous item.
            stopGuideAnimation(answerHolder);
        }

    }

    /**
     * 开始引导动画
     */
    private void startGuideAnimation(AnswerHolder holder) {
        holder.guideImage.setVisibility(View.VISIBLE);

        // Both axes scale 1 to 1.15 and back to 1 over 500 ms with deceleration, repeating without
        // end; bringToFront keeps the guide above the content.
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleX =
                ObjectAnimator.ofFloat(holder.guideImage, "scaleX", 1f, 1.15f, 1.00f);
        ObjectAnimator scaleY =
                ObjectAnimator.ofFloat(holder.guideImage, "scaleY", 1f, 1.15f, 1.00f);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        set.setDuration(500);
        set.setInterpolator(new DecelerateInterpolator());
        set.play(scaleX).with(scaleY);
        holder.guideImage.bringToFront();
        set.start();
    }

    /**
     * 停止引导动画
     */
    private void stopGuideAnimation(AnswerHolder holder) {
        // Acts only while the guide is visible, so repeat calls on a hidden guide neither change
        // the view nor write the preference.
        if (holder.guideImage.getVisibility() == View.VISIBLE) {
            holder.guideImage.clearAnimation();
            holder.guideImage.setVisibility(View.GONE);
            SpUtils.putBoolean("file_answer_data", "key_second_use_step", false);
        }
    }

    @Override
    public int getItemCount() {
        Logger.debug("AnswerListAdapter", "AnswerListAdapter " + " getItemCount answerListBeanList "
                + answerList);
        Logger.debug("AnswerListAdapter", "AnswerListAdapter " + " getItemCount answerListBeanList.size() "
                + ((answerList == null) ? 0 : answerList.size()));

        return (answerList == null) ? 0 : answerList.size();
    }

    /**
     * AnswerHolder 用于RecyclerView的ViewHolder，初始化回答项的 UI 组件。
     */
    public final class AnswerHolder extends RecyclerView.ViewHolder {

        public TextView answerText;
        public ImageView guideImage;
        public ImageView rightImage;
        public RelativeLayout contentLayout;
        public View contentView;

        public AnswerHolder(View view) {
            super(view);
            // 初始化 UI 组件
            answerText = (TextView) view.findViewById(R.id.tv_answer);
            guideImage = (ImageView) view.findViewById(R.id.img_guide_item);
            rightImage=view.findViewById(R.id.right_img);
            contentLayout=view.findViewById(R.id.item_content);
            contentView=view.findViewById(R.id.item_content_view);

        }
    }
}
