/*
 * Shows a fixed row of six number cells whose numbers come from the caller's list; lucky numbers
 * can be set later to highlight matches. Binding shows either the number text or a "?"
 * placeholder, depending on whether the list is empty. The sixth cell uses the blue background and
 * the others red, unless a lucky match overrides it. setNumbers and clearNumbers change the list
 * passed to the constructor in place, so its owner sees those changes.
 */
package com.callevex.video.home.joy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.R;

import java.util.List;
import java.util.Objects;

public class LotteryGuessDrawAdapter  extends RecyclerView.Adapter<LotteryGuessDrawAdapter.GuessChooseHolder>{
    private Context context;
    /**
     * Must be either empty or hold at least six entries, because getItemCount is fixed at six and
     * get(position) is called whenever the list is non-empty.
     */
    private List<Integer> numbers;
    private List<Integer> luckyNumbers;

    public LotteryGuessDrawAdapter(Context context, List<Integer> numbers) {
        this.context = context;
        this.numbers = numbers;
    }

    @NonNull
    @Override
    public GuessChooseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.lottery_guess_choose_item2, parent, false);
        return new GuessChooseHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull GuessChooseHolder holder, int position) {
        if (numbers.size() > 0) {
            Integer item = numbers.get(position);
            String number = item.toString();
            // Every occurrence of 99 in the decimal text is removed, so 99 shows as empty text and
            // 1990 as 10.
            if(number.contains("99")) {
                number = number.replace("99", "");
            }
            holder.numberText.setText(number);
            // Position 5 is set blue and the rest red, then a value equal to any lucky number
            // switches to guess_lucky; Objects.equals compares the Integer values, not identity.
            if(luckyNumbers != null && luckyNumbers.size() > 0){
                if(position == 5){
                    holder.backgroundImage.setBackgroundResource(R.drawable.guess_blue_big);
                }else{
                    holder.backgroundImage.setBackgroundResource(R.drawable.guess_red_big);
                }
                for(Integer  luckyNumber : luckyNumbers){
                    if(Objects.equals(item, luckyNumber)){
                        holder.backgroundImage.setBackgroundResource(R.drawable.guess_lucky);
                    }
                }
            }else{
                if(position == 5){
                    holder.backgroundImage.setBackgroundResource(R.drawable.guess_blue_big);
                }else{
                    holder.backgroundImage.setBackgroundResource(R.drawable.guess_red_big);
                }
            }
        } else {
            if(position == 5){
                holder.backgroundImage.setBackgroundResource(R.drawable.guess_blue_big);
            }else{
                holder.backgroundImage.setBackgroundResource(R.drawable.guess_red_big);
            }
            holder.numberText.setText("?");
        }
    }

    /**
     * If numbers is null the new list is ignored; otherwise its contents replace the existing ones
     * inside the same list object.
     */
    public void setNumbers(List<Integer> numbers) {
        if(this.numbers != null) {
            this.numbers.clear();
            this.numbers.addAll(numbers);
        }
        notifyDataSetChanged();
    }

    public void setLuckyNumbers(List<Integer> luckyNumbers) {
        this.luckyNumbers = luckyNumbers;

        notifyDataSetChanged();
    }

    public void clearNumbers() {
        if(this.numbers != null) {
            this.numbers.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Always six cells, whatever the size of numbers.
        return 6;
    }

    public class GuessChooseHolder extends RecyclerView.ViewHolder{
        TextView numberText;
        ImageView backgroundImage;
        public GuessChooseHolder(@NonNull View itemView) {
            super(itemView);
            numberText = itemView.findViewById(R.id.img_choose);
            backgroundImage = itemView.findViewById(R.id.img_back);
        }
    }
}
