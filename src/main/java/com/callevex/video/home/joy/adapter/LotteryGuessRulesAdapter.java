/*
 * Lists the prize rules of the guessing game, one row per rule entry: a title row, then rows
 * giving a match count and its top reward. Each entry's type picks the row's content. "title"
 * gives fixed column headers in white, "gold" a gold amount, and any other type a cash amount,
 * both of the latter in yellow.
 */
package com.callevex.video.home.joy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.R;
import com.callevex.video.home.joy.entry.LotteryGuessRulesEntry;

import java.util.ArrayList;
import java.util.List;

public class LotteryGuessRulesAdapter extends RecyclerView.Adapter<LotteryGuessRulesAdapter.LotteryRuleHolder>{

    private Context context;
    /**
     * The empty initializer is replaced by the constructor argument, so a null list passed in
     * makes getItemCount throw.
     */
    private List<LotteryGuessRulesEntry.DataBean.LuckyGuessRulesBean> rules = new ArrayList<>();

    public LotteryGuessRulesAdapter(Context context, List<LotteryGuessRulesEntry.DataBean.LuckyGuessRulesBean> rules) {
        this.context = context;
        this.rules = rules;
    }

    @NonNull
    @Override
    public LotteryRuleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.lottery_guess_rules_item, parent, false);
        LotteryRuleHolder holder = new LotteryRuleHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull LotteryRuleHolder holder, int position) {
        LotteryGuessRulesEntry.DataBean.LuckyGuessRulesBean bean = rules.get(position);
        if("title".equals(bean.getType())){
            holder.leftText.setText("猜中数字个数");
            holder.rightText.setText("获得奖励");
            holder.rightText.setTextColor(Color.WHITE);
        }else if("gold".equals(bean.getType())){
            // Concatenating an empty string turns the count into text; setText with a bare int
            // would be read as a resource id.
            holder.leftText.setText(bean.getNums()+"");
            holder.rightText.setText("最高"+bean.getAmount()+"金币");
            holder.rightText.setTextColor(Color.rgb(255,235,69));
        }else{
            holder.leftText.setText(bean.getNums()+"");
            holder.rightText.setText("最高"+bean.getAmount()+"元");
            holder.rightText.setTextColor(Color.rgb(255,235,69));
        }
    }

    @Override
    public int getItemCount() {
        return rules.size();
    }

    public  class LotteryRuleHolder extends RecyclerView.ViewHolder{
        private TextView leftText;
        private TextView rightText;
        public LotteryRuleHolder(@NonNull View itemView) {
            super(itemView);
            leftText = itemView.findViewById(R.id.tv_left);
            rightText = itemView.findViewById(R.id.tv_right);
        }
    }
}
