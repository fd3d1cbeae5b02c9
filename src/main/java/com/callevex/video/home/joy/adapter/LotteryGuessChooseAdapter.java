/*
 * Binds a list of choice entries to text cells whose background shows selection state, and hands
 * clicks to an optional listener. The red/blue and big/small style flags are fixed at construction
 * and pick among six backgrounds. setClickable, setItemChoose and setChooseByText change state
 * that is applied on the next bind; the two item setters call notifyDataSetChanged themselves.
 * Entries are changed in place, so the caller's list sees the new choose flags.
 */
package com.callevex.video.home.joy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.R;
import com.callevex.video.home.joy.entry.LotteryGuessChooseEnter;

import java.util.List;

public class LotteryGuessChooseAdapter  extends RecyclerView.Adapter<LotteryGuessChooseAdapter.GuessChooseHolder>{
    private Context context;
    private List<LotteryGuessChooseEnter> items;
    private OnItemClickListener listener;
    /**
     * When false, only items that are already chosen still pass clicks to the listener.
     */
    private boolean clickable = true;
    private boolean redStyle;
    private boolean bigStyle;

    public LotteryGuessChooseAdapter(Context context, List<LotteryGuessChooseEnter> items, boolean redStyle,boolean bigStyle) {
        this.context = context;
        this.items = items;
        this.redStyle = redStyle;
        this.bigStyle = bigStyle;
    }

    @Override
    public GuessChooseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.lottery_guess_choose_item, parent, false);
        return new GuessChooseHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull GuessChooseHolder holder, int position) {
        LotteryGuessChooseEnter item = items.get(position);
        holder.chooseText.setText(item.getChoose());

        // bigStyle picks the big or small drawable set; within it a chosen item is red or blue by
        // redStyle and an unchosen one is gray, so bigStyle true, redStyle false and chosen gives
        // guess_blue_big.
        if(bigStyle){
            if(item.isChoose()){
                if(redStyle){
                    holder.chooseText.setBackgroundResource(R.drawable.guess_red_big);
                }else{
                    holder.chooseText.setBackgroundResource(R.drawable.guess_blue_big);
                }
            }else{
                holder.chooseText.setBackgroundResource(R.drawable.guess_gray_big);
            }
        }else{
            if(item.isChoose()){
                if(redStyle){
                    holder.chooseText.setBackgroundResource(R.drawable.guess_red_small);
                }else{
                    holder.chooseText.setBackgroundResource(R.drawable.guess_blue_small);
                }
            }else{
                holder.chooseText.setBackgroundResource(R.drawable.guess_gray_small);
            }
        }

        holder.chooseText.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Position and item are captured at bind time; with clicking disabled, a tap on an
                // unchosen item is ignored.
                if(!clickable && !item.isChoose()){
                    return;
                }
                if(listener != null){
                    listener.onItemClick(position,item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * pos must be a valid index into items.
     */
    public void setItemChoose(int pos, boolean choose){
        LotteryGuessChooseEnter item = items.get(pos);
        item.setChoose(choose);
        notifyDataSetChanged();
    }

    /**
     * Every entry whose text equals the given text is updated, with one refresh per match; text
     * must not be null because equals is called on it.
     */
    public void setChooseByText(String text,boolean choose){
        for(LotteryGuessChooseEnter item:items){
            if(text.equals(item.getChoose())){
                item.setChoose(choose);
                notifyDataSetChanged();
            }
        }

    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(int pos, LotteryGuessChooseEnter item);
    }

    public class GuessChooseHolder extends  RecyclerView.ViewHolder{
        TextView chooseText;
        public GuessChooseHolder(@NonNull View itemView) {
            super(itemView);
            chooseText = itemView.findViewById(R.id.img_choose);
        }
    }
}
