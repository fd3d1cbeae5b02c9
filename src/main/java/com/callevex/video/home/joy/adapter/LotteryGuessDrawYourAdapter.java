/*
 * Shows one row per list of numbers, and each row holds its own six-column grid driven by a
 * LotteryGuessDrawAdapter. Lucky numbers set on this adapter trigger a full rebind, and each bind
 * hands them to the fresh inner adapter. Each inner list is passed to the inner adapter as it is,
 * so that adapter's size rule applies to every row.
 */
package com.callevex.video.home.joy.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.lannevel.box.R;
import com.callevex.video.home.joy.views.GridSpacingItemDecoration;

import java.util.List;

public class LotteryGuessDrawYourAdapter extends RecyclerView.Adapter<LotteryGuessDrawYourAdapter.GuessDrawYourHolder>{
    private Context context;
    private List<List<Integer>> rows;
    private List<Integer> luckyNumbers;

    public LotteryGuessDrawYourAdapter(Context context, List<List<Integer>> rows) {
        Log.d("alice", "LotteryGuessDrawYourAdapter: ");
        this.context = context;
        this.rows = rows;
    }

    @NonNull
    @Override
    public GuessDrawYourHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.lottery_guess_draw_your_item, parent, false);
        return new GuessDrawYourHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull GuessDrawYourHolder holder, int position) {
        List<Integer> rowNums = rows.get(position);
        // Each bind builds a new layout manager and a new inner adapter, so a recycled holder
        // never keeps an earlier row's numbers or lucky state.
        GridLayoutManager manager = new GridLayoutManager(context, 6);
        holder.recyclerView.setLayoutManager(manager);
        // Spacing is added only on a holder's first bind; adding it on every bind would stack
        // offsets on recycled views.
        if (holder.recyclerView.getItemDecorationCount() == 0) {
            holder.recyclerView.addItemDecoration(new GridSpacingItemDecoration(6, context.getResources().getDimensionPixelSize(R.dimen.lottery_guess_small_item), true));
        }
        // The inner adapter inflates its cells with the context from RetrofitHttpManager, not this
        // adapter's context.
        LotteryGuessDrawAdapter lotteryGuessDrawAdapter = new LotteryGuessDrawAdapter(RetrofitHttpManager.getContext(), rowNums);
        holder.recyclerView.setAdapter(lotteryGuessDrawAdapter);
        // Null or empty lucky lists are not passed on, which leaves every cell in its plain red or
        // blue style.
        if (luckyNumbers != null && luckyNumbers.size() > 0) {
            lotteryGuessDrawAdapter.setLuckyNumbers(luckyNumbers);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public void setLuckyNumbers(List<Integer> lucklyNumbers) {
        this.luckyNumbers = lucklyNumbers;
        notifyDataSetChanged();
    }

    public void setRows(List<List<Integer>> rows) {
        this.rows = rows;
        notifyDataSetChanged();
    }

    public class GuessDrawYourHolder extends  RecyclerView.ViewHolder{
        RecyclerView recyclerView;
        public GuessDrawYourHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rlv_your);
        }
    }
}
