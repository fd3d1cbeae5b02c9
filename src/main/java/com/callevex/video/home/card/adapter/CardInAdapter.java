/*
 * Binds each clock-in reward tier to a card row that shows a title, a progress bar, a
 * progress/target text and a reward amount. Every row reads one shared progress value, set in the
 * constructor or through setProgress. When progress reaches a tier's clock-in count, the row swaps
 * its static icon for a looping Lottie reward animation and pulses the guide image; otherwise it
 * restores the icon and stops both animations. Pulse AnimatorSets are kept per view in a map, so a
 * recycled row cancels its earlier pulse before starting or hiding another. Row clicks pass
 * through ClickThrottle, then go to the optional ItemClickListener with the bound item.
 */
package com.callevex.video.home.card.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.lannevel.box.R;
import com.callevex.video.home.card.entity.CardListEntity;

import app.util.ClickThrottle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardInAdapter extends RecyclerView.Adapter<CardInAdapter.ViewHolder>{

    private Context context;
    private List<CardListEntity.DataBean.ClockInListBean> items;
    private ItemClickListener listener;
    /**
     * Completed clock-in count that every row compares against its own tier target.
     */
    private int progress;
    /**
     * Keyed by guide view, so each holder has at most one stored pulse. play replaces the entry
     * and hide removes it.
     */
    private final Map<View, AnimatorSet> pulseAnimators = new HashMap<>();

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public CardInAdapter(Context context,List<CardListEntity.DataBean.ClockInListBean>items,int progress){
        this.context=context;
        this.items=items;
        this.progress=progress;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null context given to the constructor is replaced by the parent's context on the first
        // inflation and then reused for every later row.
        if (context==null){
            context=parent.getContext();
        }
        View view= LayoutInflater.from(context).inflate(R.layout.card_list_item,parent,false);
        ViewHolder holder=new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CardListEntity.DataBean.ClockInListBean item = items.get(position);
        if (item!=null){
            int count=item.getTerm().getClock_in_count();
            holder.titleView.setText(item.getTerm().getClock_in_count()+ "日打卡领钱");
            // The bar's max is the tier target and its progress is clamped to it. For example,
            // progress 9 on a 7-day tier fills the bar at 7, while the text still reads 9/7.
            holder.progressBar.setMax(count);
            //容错
            if (progress>=count){
                holder.progressBar.setProgress(count);
            }else {
                holder.progressBar.setProgress(progress);
            }
            String progressTxt =progress+"/"+count;
            holder.progressTextView.setText(progressTxt);
            String rewardTxt =item.getReward_value()+"元";
            holder.rewardTextView.setText(rewardTxt);
            // Both branches set icon, Lottie and guide visibility explicitly, because holders are
            // reused across tiers that may be in either state.
            if (progress>=item.getTerm().getClock_in_count()){
                holder.iconView.setVisibility(View.GONE);
                LottieAnimationView lottieView = holder.lottieView;
                lottieView.setVisibility(View.VISIBLE);
                // A repeat count of -1 makes the reward animation loop indefinitely. Its images
                // come from the named assets folder and its data from the JSON asset.
                lottieView.setRepeatCount(-1);
                lottieView.setImageAssetsFolder("images_card_reward");
                lottieView.setAnimation("data_card_reward.json");
                lottieView.playAnimation();
                play(holder.guideView);
            }else {
                holder.iconView.setVisibility(View.VISIBLE);
                LottieAnimationView lottieView = holder.lottieView;
                lottieView.setVisibility(View.GONE);
                lottieView.cancelAnimation();
                hide(holder.guideView);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ClickThrottle judges repeats by view id; a click it flags is dropped before
                    // reaching the listener.
                    if (ClickThrottle.checkRepeat(view.getId()))
                        return;
                    if (listener!=null){
                        listener.onItemClick(view,item);
                    }
                }
            });
        }
    }

    /**
     * Only stores the value. Rows already on screen keep their old progress until they are bound
     * again.
     */
    public void setProgress(int progress){
        this.progress=progress;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of failing.
        return items==null?0:items.size();
    }

    public interface ItemClickListener{
        void onItemClick(View view,CardListEntity.DataBean.ClockInListBean item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView titleView;
        public TextView progressTextView;
        public TextView rewardTextView;
        public ProgressBar progressBar;
        public LottieAnimationView lottieView;
        public ImageView iconView;
        public ImageView guideView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            progressTextView = itemView.findViewById(R.id.tv_progress);
            rewardTextView = itemView.findViewById(R.id.tv_reward);
            progressBar = itemView.findViewById(R.id.card_progress);
            lottieView = itemView.findViewById(R.id.lottie);
            iconView = itemView.findViewById(R.id.iv_icon);
            guideView = itemView.findViewById(R.id.iv_guide_withdraw);
        }
    }

    /**
     * Cancels any pulse already stored for this view before starting a new one, so rebinding the
     * same holder does not stack animators. Both axes scale 1 → 1.15 → 1 over 500 ms, repeating
     * forever on a decelerating curve. bringToFront keeps the enlarged guide drawn above its
     * siblings.
     */
    private void play(View item) {
        item.setVisibility(View.VISIBLE);
        AnimatorSet previous = pulseAnimators.get(item);
        if (previous != null) {
            previous.cancel();
        }
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(item, "scaleX", 1f, 1.15f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(item, "scaleY", 1f, 1.15f, 1f);
        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        AnimatorSet.Builder builder = animatorSet.play(scaleXAnimator);
        builder.with(scaleYAnimator);
        item.bringToFront();
        pulseAnimators.put(item, animatorSet);
        animatorSet.start();
    }

    /**
     * Does nothing for a null or non-visible view, so the stored pulse is cancelled and removed
     * only when the view was showing.
     */
    private void hide(View view) {
        if (view ==null)
            return;
        if (view.getVisibility()==View.VISIBLE){
            // The AnimatorSet started in play is cancelled and the view is made GONE.
            AnimatorSet pulse = pulseAnimators.remove(view);
            if (pulse != null) {
                pulse.cancel();
            }
            view.clearAnimation();
            view.setVisibility(View.GONE);
        }
    }

}
