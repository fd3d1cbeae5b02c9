/*
 * Displays a list of word entries in a RecyclerView. Each row shows the word, its collected count,
 * a progress bar and a reward button. bindItem fills a row from the shared words list and picks
 * the button state: finished once the current count reaches the total, otherwise claimable or,
 * depending on AppConfig.blessingFlag, held back by a cooldown that getRemainingWait computes from
 * TimeSource start times. A cooldown runs as a CountDownTimer stored on the ViewHolder and is
 * cancelled whenever the holder is rebound. Clicks on a claimable button go to the registered
 * WordClickListener; any other click shows a toast.
 */
package com.callevex.video.home.play.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.R;
import com.callevex.video.home.play.entity.WordListEntry;

import app.util.AppConfig;
import app.util.ClickThrottle;
import app.util.TimeFormatter;
import app.util.TimeSource;

import java.util.List;

public class WordDialogAdapter extends RecyclerView.Adapter<WordDialogAdapter.ViewHolder> {
    /**
     * Held by reference and read by position at bind time, so changes to the list show only after
     * the adapter is notified.
     */
    private List<WordListEntry> words;
    private Context context;
    private WordClickListener clickListener;
    /**
     * Supplies the start times that getRemainingWait uses for the first four positions.
     */
    private TimeSource timeSource;
    public WordDialogAdapter(Context context, List<WordListEntry> words,TimeSource timeSource){
        this.context = context;
        this.words = words;
        this.timeSource = timeSource;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public ViewHolder createItemHolder( ViewGroup parent, int viewType) {
        // If the adapter was built with a null context, it takes the parent's context here; the
        // same field is later used for toasts.
        if(null == context){
            context = parent.getContext();
        }
        View itemView = LayoutInflater.from(context).inflate(R.layout.dialog_word_item, parent, false);
        ViewHolder mHolder = new ViewHolder(itemView);
        return mHolder;
    }

    public void bindItem( ViewHolder holder, int position) {
        if(null == words){
            return;
        }
        // Holders are recycled, so a timer left from a previous row must be stopped first, or its
        // ticks would overwrite this row's button text.
        if (holder.countdownTimer != null) {
            holder.countdownTimer.cancel();
            holder.countdownTimer = null;
        }
        WordListEntry wordListEntry = words.get(position);
        holder.wordText.setText(wordListEntry.getContent());
        // Joins the content, a literal X and the current count; for example, content A with count
        // 3 shows AX3.
        holder.wordCountText.setText(wordListEntry.getContent() + "X" + wordListEntry.getCurrentCount());
        holder.progressBar.setMax(wordListEntry.getAllCount());
        // A count at or above the total fills the bar to its maximum and marks the row finished;
        // for example, 5 of 4 shows a full bar.
        if(wordListEntry.getCurrentCount() >= wordListEntry.getAllCount()){
            holder.progressBar.setProgress(wordListEntry.getAllCount());
            holder.rewardText.setText("已完成");

            holder.rewardText.setBackgroundResource(R.drawable.dialog_word_finish);
        }else {
            holder.progressBar.setProgress(wordListEntry.getCurrentCount());

            // Under "s1" the button in this branch is claimable at once, with empty text.
            if(AppConfig.blessingFlag.equals("s1")){
                holder.rewardText.setText("");
                holder.rewardText.setBackgroundResource(R.drawable.dialog_word_get);
            }else if(AppConfig.blessingFlag.equals("s2")){
                holder.rewardText.setText("");
                long currentTimeMillis = getRemainingWait(position);
                // A non-zero remainder means the cooldown is still running; the timer's ticks then
                // write the remaining time into the button text.
                if(currentTimeMillis !=0) {
                    // 开启倒计时
                    startCountdown(holder,currentTimeMillis);
                    holder.rewardText.setBackgroundResource(R.drawable.dialog_word_finish);
                }else {
                    holder.rewardText.setBackgroundResource(R.drawable.dialog_word_get2);
                }
            }
        }
        holder.progressText.setText(wordListEntry.getCurrentCount() + "/" + wordListEntry.getAllCount());
        holder.rewardText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.checkRepeat(v.getId())) return;

                // The button's text doubles as its state: empty means claimable, the finished
                // label means done, and anything else is countdown text that is echoed in the
                // toast.
                String waitTime =holder.rewardText.getText().toString();
                if(null != clickListener && waitTime.equals("")){
                    // The position and counts come from the values captured at bind time, not
                    // re-read when the click happens.
                    clickListener.onWordClick(position,wordListEntry.getCurrentCount(),wordListEntry.getAllCount());
                } else {
                    if(waitTime.equals("已完成")) {
                        Toast.makeText(context, "已完成", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(context, waitTime + "后才能再次获取哦~", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Replaces any timer already on the holder and ticks once a second, passing whole remaining
     * seconds to the formatter; for example, 90500 ms left becomes 90.
     */
    private void startCountdown(ViewHolder holder,long currentTimeMillis) {
        // 确保先取消上一个计时器
        if (holder.countdownTimer != null) {
            holder.countdownTimer.cancel();
            holder.countdownTimer = null;
        }
            // 创建新计时器
           holder.countdownTimer = new CountDownTimer(currentTimeMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String timeText = TimeFormatter.formatDuration(millisUntilFinished / 1000);
                    holder.rewardText.setText(timeText); // 按钮文字显示为剩余时间
                }

                @Override
                public void onFinish() {
                    // Empty text makes the click handler treat the button as claimable again.
                    holder.rewardText.setText(""); // 清空文字，恢复可领取背景
                    holder.rewardText.setBackgroundResource(R.drawable.dialog_word_get2);
                }
            };

        holder.countdownTimer.start(); // 启动计时器
    }

    /**
     * 计算当前阶段的剩余等待时间
     */
    public long getRemainingWait(int position) {
        // 获取当前时间戳（毫秒）
        long currentTimeMillis = System.currentTimeMillis();
        // 按位置获取对应词条的开始时间
        long wordStartTimeMillis = timeSource.getFirstStartTime();
        // Positions 0 to 3 each have their own start time; any other position keeps the first
        // start time set above.
        if (position  == 0) {
            wordStartTimeMillis = timeSource.getFirstStartTime();
        } else if (position  == 1) {
            wordStartTimeMillis = timeSource.getSecondStartTime();
        } else if (position  == 2) {
            wordStartTimeMillis = timeSource.getThirdStartTime();
        } else if (position  == 3) {
            wordStartTimeMillis = timeSource.getFourthStartTime();
        }
        // 等待时长
        long expectedWaitTimeMillis = AppConfig.videoRewardTtl * 1000;
        // 计算已经过去的时间
        long elapsedTimeMillis = currentTimeMillis - wordStartTimeMillis;
        // 等待逻辑
        if (elapsedTimeMillis < expectedWaitTimeMillis) {
            // 已经过去的时间小于等待时长，继续等待
            long remainingWaitTimeMillis = expectedWaitTimeMillis - elapsedTimeMillis;
            // Example: with a TTL of 300 and a start 60 s ago, the result is 300000 - 60000 =
            // 240000 ms. A start time later than now makes the elapsed time negative, so the
            // remainder exceeds the full wait.
            return remainingWaitTimeMillis;
        } else {
            // Zero tells bindItem that the wait is over, so it shows the claimable background
            // without starting a timer.
            return 0;
        }
    }
    @Override
    public int getItemCount() {
        // A null list yields zero rows, which matches the early return in bindItem.
        return null == words ? 0 : words.size();
    }

     public final class ViewHolder extends RecyclerView.ViewHolder{

        public TextView wordText;
        public TextView wordCountText;
        public TextView progressText;
        public TextView rewardText;
        public ProgressBar progressBar;
        /**
         * Owned by this holder: startCountdown creates it, and bindItem or startCountdown cancels
         * it before it is replaced.
         */
        public CountDownTimer countdownTimer = null;
        public ViewHolder(View itemView){
            super(itemView);
            wordText = itemView.findViewById(R.id.tv_word);
            wordCountText = itemView.findViewById(R.id.tv_word_count);
            progressText = itemView.findViewById(R.id.tv_progress);
            rewardText = itemView.findViewById(R.id.tv_reward);
            progressBar = itemView.findViewById(R.id.word_progress);
        }
    }

    /**
     * The click handler reads this field at click time, so a listener set after binding still
     * receives clicks.
     */
    public void setClickListener(WordClickListener listener){
        this.clickListener = listener;
    }

    public interface WordClickListener{
        /**
         * Receives the row position plus that row's current and total counts as captured when the
         * row was bound.
         */
        void onWordClick(int clickWordId, int currentCount, int allCount);
    }
}
