/*
 * Binds a list of AnswerModule choices into RecyclerView rows, each an image button with answer
 * text and a pulsing guide image. Backgrounds alternate by position parity, odd positions using
 * right-side drawables and even ones left-side. A row whose wrong_mask is 1 is drawn with the
 * wrong image for its side and ignores taps. Tapping any other row marks it selected, reports its
 * position to the listener, stops the guide and swaps in a right or wrong image chosen by
 * wrong_status. The guide pulses on rows with wrong_status 0 when guideEnabled is set, and both
 * starting and stopping it write false under key_second_use_step in the file_answer_data store.
 */
package com.callevex.video.home.play.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.R;
import com.callevex.video.home.play.entity.AnswerModule;

import app.util.Logger;
import app.util.ScreenUtils;
import app.util.SpUtils;

import java.util.List;

public class AnswerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference; a null list gives zero items, and binding returns early.
     */
    private List<AnswerModule> answerList;
    private OnAnswerSelectListener answerSelectListener;
    /**
     * Combined with wrong_status 0 in bindAnswerItem to decide whether a row gets the pulsing
     * guide.
     */
    private boolean guideEnabled; // 是否启用引导动画

    /**
     * Called with the adapter position of a tapped row that is not masked.
     */
    public interface OnAnswerSelectListener {
        void onAnswerSelected(int position);
    }

    public AnswerListAdapter(Context context, List<AnswerModule> answerList, boolean guideEnabled,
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
        View view = LayoutInflater.from(context).inflate(
                R.layout.answer_item_layout, parent, false);
        AnswerHolder answerHolder = new AnswerHolder(view);
        // At least half the screen width.
        answerHolder.itemView.setMinimumWidth(ScreenUtils.getScreenWidth(context) / 2);

        return answerHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Logger.debug("AnswerListAdapter", "AnswerListAdapter " + "onBindViewHolder ");
        // Guards the bind path alongside getItemCount, which already reports zero for a null list.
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

        // 设置背景
        if (position % 2 == 1) {
            // Example: position 3 gets the right selector and position 4 the left one; the
            // wrong_mask branch below sets the background again, so this choice is only kept for
            // unmasked rows.
            Logger.debug("AnswerListAdapter", "AnswerListAdapter " + "position " + position);
            answerHolder.answerButton.setBackgroundResource(R.drawable.answer_btn_selector_right);
        }else{
            answerHolder.answerButton.setBackgroundResource(R.drawable.answer_btn_selector_left);
        }

        // Cleared on every bind so that a recycled holder does not keep the selection of the item
        // it showed before.
        answerHolder.answerButton.setSelected(false);

        // 设置点击事件监听器
        answerHolder.answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("AnswerListAdapter", "handleAnswer " + "answerListBean.getWrong_status():" + answerModule.getWrong_status());

                // Masked rows ignore taps entirely: no selection, no callback and no background
                // change.
                if (answerModule.getWrong_mask() == 1) {
                    return;
                }

                Logger.debug("AnswerListAdapter", "handleAnswer " + "item click:" + position);

                // Without a listener, a tap still swaps the background but neither selects the row
                // nor stops the guide.
                if (answerSelectListener != null) {

                    // 设置回答状态为选中状态，通知选择的答案位置
                    answerHolder.answerButton.setSelected(true);
                    answerSelectListener.onAnswerSelected(position);
                    stopGuideAnimation(answerHolder);
                }
                // The result image follows the same parity: position 3 with wrong_status 1 gets
                // right_wrong_img, position 2 with wrong_status 0 gets left_right_img.
                if (position % 2 == 1) {
                    if (answerModule.getWrong_status() == 1) {
                        answerHolder.answerButton.setBackgroundResource(R.drawable.right_wrong_img);
                    } else {
                        answerHolder.answerButton.setBackgroundResource(R.drawable.right_right_img);
                    }
                }else{
                    if (answerModule.getWrong_status() == 1) {
                        answerHolder.answerButton.setBackgroundResource(R.drawable.left_wrong_img);
                    } else {
                        answerHolder.answerButton.setBackgroundResource(R.drawable.left_right_img);
                    }
                }
            }
        });

        // 设置回答的对错状态及背景
        if (answerModule.getWrong_mask() == 1) {

            // Repeats the parity choice, so a masked row always ends bound with its side's wrong
            // image and an unmasked row with its side's normal selector.
            if (position % 2 == 1) {
                answerHolder.answerButton.setBackgroundResource(R.drawable.right_wrong_img);
            }else{
                answerHolder.answerButton.setBackgroundResource(R.drawable.left_wrong_img);
            }
        } else {
            if (position % 2 == 1) {
                answerHolder.answerButton.setBackgroundResource(R.drawable.answer_btn_selector_right);
            }else{
                answerHolder.answerButton.setBackgroundResource(R.drawable.answer_btn_selector_left);
            }
        }

        // 处理引导动画
        if (answerModule.getWrong_status() == 0 && guideEnabled) {
            // 在SP中记录引导步骤
            SpUtils.putBoolean("file_answer_data", "key_second_use_step",
                    false);
            // The preference is written as false on every such bind, before the pulse starts.
            startGuideAnimation(answerHolder);
        } else {
            // The else branch matters for recycled holders: a row bound without a guide hides any
            // guide left visible by a previous item.
            stopGuideAnimation(answerHolder);
        }

    }

    /**
     * 开始引导动画
     */
    private void startGuideAnimation(AnswerHolder holder) {
        holder.guideImage.setVisibility(View.VISIBLE);

        // Both axes scale 1 to 1.15 and back to 1 over 500 ms with deceleration and repeat without
        // end; bringToFront keeps the guide drawn above the button.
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
        // Acts only while the guide is visible, so the preference write happens once per shown
        // guide, and repeat calls on a hidden guide do nothing.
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

        // Same null rule as onBindViewHolder: a null list counts as empty.
        return (answerList == null) ? 0 : answerList.size();
    }

    /**
     * AnswerHolder 用于RecyclerView的ViewHolder，初始化回答项的 UI 组件。
     */
    public final class AnswerHolder extends RecyclerView.ViewHolder {

        public TextView answerText;
        public ImageButton answerButton;
        public ImageView guideImage;

        public AnswerHolder(View view) {
            super(view);
            // 初始化 UI 组件
            answerText = (TextView) view.findViewById(R.id.tv_answer);
            answerButton = (ImageButton) view.findViewById(R.id.ib_answer_btn);
            guideImage = (ImageView) view.findViewById(R.id.img_guide_item);
        }
    }
}
