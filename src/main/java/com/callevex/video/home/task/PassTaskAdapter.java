/*
 * Lists tasks with progress bars, followed by one extra row that tells how much more reward count
 * unlocks the next task. Each task row takes the first non-zero requirement in the task's term and
 * compares it with the matching counter in the user attributes. The row then shows either a go-do
 * button or a claim button. Tapping an unfinished task posts "key_answer_page" through
 * EventPoster, and tapping a finished one hands the task to the registered OnTaskClickListener.
 */
package com.callevex.video.home.task;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.R;
import com.callevex.video.home.task.entity.TaskEntity;

import app.util.EventPoster;

import java.util.List;

public class PassTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null; onCreateViewHolder then falls back to the parent's context.
     */
    private Context context;
    private List<TaskEntity.DataBean.TaskListBean> tasks;
    /**
     * setUserAttr only swaps this reference, so rows show the new counters when they are next
     * bound.
     */
    private TaskEntity.DataBean.UserAttrBean userAttr;

    private OnTaskClickListener onTaskClickListener;

    public void setOnTaskClickListener(OnTaskClickListener onTaskClickListener) {
        this.onTaskClickListener = onTaskClickListener;
    }

    public PassTaskAdapter(Context context, List<TaskEntity.DataBean.TaskListBean> tasks, TaskEntity.DataBean.UserAttrBean userAttr) {
        this.context = context;
        this.tasks = tasks;
        this.userAttr = userAttr;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(context == null) {
            context = parent.getContext();
        }
        // Type 0 is a task row; any other type is the trailing next-level row.
        if(viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.task_item_type_1, parent, false);
            return new ViewHolder(view);
        } else {
            View view1 = LayoutInflater.from(context).inflate(R.layout.next_level_layout, parent, false);
            return new NextHolder(view1);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(tasks == null) {
            return;
        }
        if(getItemViewType(position) == 0) {
            bindTaskItem(holder, position);
        } else {
            // Scans tasks in list order for the first one whose reward-count requirement is above
            // the user's count. For example, a user count of 3 with terms 2, 5, 8 stops at 5 and
            // shows 2. If no task is above the count, the text is left as it was.
            int size = tasks.size();
            for(int i=0; i < size ; i++) {
                TaskEntity.DataBean.TaskListBean.TermBean termBean = tasks.get(i).getTerm();
                if(userAttr.getRed_reward_count() < termBean.getRed_reward_count()) {
                    int next = termBean.getRed_reward_count() - userAttr.getRed_reward_count();
                    ((NextHolder) holder).descText.setText(Html.fromHtml("领取“累计转圈<font color=#F26D2E>"+next+ "</font>次”任务后解锁新任务"));
                    break;
                }
            }
        }
    }

    public void setUserAttr(TaskEntity.DataBean.UserAttrBean userAttr) {
        this.userAttr = userAttr;
    }

    private void bindTaskItem(final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder task = (ViewHolder) holder;
        final TaskEntity.DataBean.TaskListBean taskListBean = tasks.get(position);
        task.titleText.setText(Html.fromHtml(taskListBean.getTitle()));
        task.rewardNumText.setText("x"+ taskListBean.getVideo_reward().getCash() + "元");
        TaskEntity.DataBean.TaskListBean.TermBean taskTerm = taskListBean.getTerm();
        // curType comes from the first non-zero term field, checked in this order: blessing, red
        // reward, red video, total ss. If all four are zero, curType, max and cur stay 0, and the
        // row shows as complete.
        int curType = 0;
        int max = 0, cur = 0;
        if(taskTerm.getBlessing_count() != 0) {
            curType = 1;
        } else if (taskTerm.getRed_reward_count() != 0) {
            curType = 2;
        } else if (taskTerm.getRed_video_count() != 0) {
            curType = 3;
        } else if (taskTerm.getTotal_ss_count() != 0) {
            curType = 4;
        }
        // Example: a term with red reward 5 and blessing 0 gives type 2, and a user red reward
        // count of 3 then makes cur 3 and max 5.
        switch (curType) {
            case 1:
                max = taskTerm.getBlessing_count();
                cur = userAttr.getBlessing_count();
                break;
            case 2:
                max = taskTerm.getRed_reward_count();
                cur = userAttr.getRed_reward_count();
                break;
            case 3:
                max = taskTerm.getRed_video_count();
                cur = userAttr.getRed_video_count();
                break;
            case 4:
                max = taskTerm.getTotal_ss_count();
                cur = userAttr.getTotal_ss_count();
                break;
        }
        // The comparison is strict, so reaching the requirement exactly counts as done.
        if(cur < max) {
            task.taskButton.setBackgroundResource(R.drawable.btn_round_red);
            task.taskButton.setTextColor(Color.parseColor("#FFFFFF"));
            task.taskButton.setText("去完成");
        } else {
            task.taskButton.setBackgroundResource(R.drawable.btn_round_gree);
            task.taskButton.setTextColor(Color.parseColor("#FFFFFF"));
            task.taskButton.setText("领取奖励");
        }
        // The text shows the real count even when it is above max, for example 7/5.
        task.progressText.setText(cur+"");
        task.progressAllText.setText("/"+max);

        task.progressBar.setMax(max);
        // The bar is clamped to max, so at 7 of 5 it stays full.
        task.progressBar.setProgress(cur >= max ? max : cur);
        // Final copies let the click listener capture the values from this bind.
        final int finalCur = cur;
        final int finalMax = max;
        task.taskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(finalCur < finalMax) {
                    EventPoster.postMessage("key_answer_page");
                } else {
                    // With no listener set, a tap on a finished task does nothing.
                    if(onTaskClickListener != null) {
                        onTaskClickListener.onTaskClick(v, taskListBean);
                    }
                }
            }
        });
        // Every task row gets the same coin drawable, whatever its requirement type.
        task.coinIcon.setBackgroundResource(R.drawable.task_red_icon);

    }

    @Override
    public int getItemCount() {
        // A null task list gives an empty list instead of an exception; the last row is "next level".
        return tasks == null ? 0 : tasks.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Reached only with a non-null list, because getItemCount returns zero otherwise; position
        // tasks.size() is the trailing row.
        return position == tasks.size() ? 1 : 0;
    }


    public final class ViewHolder extends RecyclerView.ViewHolder {
        public TextView taskButton;
        public TextView progressText;
        public TextView progressAllText;
        public TextView titleText;
        public ImageView cashIcon;
        public TextView rewardNumText;
        public ImageView coinIcon;
        public ProgressBar progressBar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            taskButton = itemView.findViewById(R.id.ib_task_btn);
            progressText = itemView.findViewById(R.id.tv_progress);
            progressAllText = itemView.findViewById(R.id.tv_progress_all);
            titleText = itemView.findViewById(R.id.tv_task_title);
            cashIcon = itemView.findViewById(R.id.iv_tixian_change);
            rewardNumText = itemView.findViewById(R.id.tv_reward_num);
            coinIcon = itemView.findViewById(R.id.iv_coin_icon);
            progressBar = itemView.findViewById(R.id.task_progress);
        }
    }

    public final class NextHolder extends RecyclerView.ViewHolder {
        public TextView descText;

        public NextHolder(@NonNull View itemView) {
            super(itemView);
            descText = itemView.findViewById(R.id.tv_next_desc);
        }
    }

    /**
     * Receives the tapped view and the task when the user claims a finished task.
     */
    public interface OnTaskClickListener {
        void onTaskClick(View v, TaskEntity.DataBean.TaskListBean taskListBean);
    }


}
