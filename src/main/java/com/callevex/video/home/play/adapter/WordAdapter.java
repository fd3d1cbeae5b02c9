/*
 * Shows word-collection progress tiles in a RecyclerView, each WordListEntry giving content, a
 * current count and a target count. A tile is drawn bright with a full bar once the current count
 * reaches the target; otherwise it is gray with partial progress. An incomplete tile can also show
 * a red point, depending on an AppConfig flag. Entries marked isAnim play a scale animation
 * whenever they are bound.
 */
package com.callevex.video.home.play.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.R;
import com.callevex.video.home.play.entity.WordListEntry;

import app.util.AppConfig;

import java.util.List;

public class WordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<WordListEntry> words;

    public WordAdapter(Context context, List<WordListEntry> words) {
        this.context = context;
        this.words = words;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public WordAdapter.ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        // With a null context, the first parent's context is stored and reused for later inflation
        // and for loading the animation.
        if (context == null){
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.home_word_item, parent, false);
        return new WordAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        if (words == null) {
            return;
        }
        WordListEntry wordItem = words.get(position);
        // Max is set before progress so setProgress isn't clamped by a smaller max left over from
        // a recycled holder.
        holder.progressBar.setMax(wordItem.getAllCount());
        // Counts above the target also count as complete, e.g. 6 of 5 fills the bar while the
        // label still reads "6/5".
        if (wordItem.getCurrentCount() >= wordItem.getAllCount()) {
            holder.wordText.setBackgroundResource(R.drawable.home_word_item_bg);
            holder.wordText.setTextColor(Color.parseColor("#FFF18C"));
            holder.progressBar.setProgress(wordItem.getAllCount());
            holder.redPoint.setVisibility(View.GONE);
        } else {
            holder.wordText.setBackgroundResource(R.drawable.home_word_item_gray_bg);
            // The same color as the completed text, with an alpha prefix that makes it
            // translucent.
            holder.wordText.setTextColor(Color.parseColor("#80FFF18C"));
            holder.progressBar.setProgress(wordItem.getCurrentCount());
            // The red point shows only when exactly one short and AppConfig.blessingFlag is "s2",
            // e.g. 4 of 5 shows it and 3 of 5 hides it.
            if ((wordItem.getAllCount() - 1 == wordItem.getCurrentCount()) && AppConfig.blessingFlag.equals("s2")) {
                holder.redPoint.setVisibility(View.VISIBLE);
            }else{
                holder.redPoint.setVisibility(View.GONE);
            }
        }
        holder.wordText.setText(wordItem.getContent());
        holder.progressText.setText(wordItem.getCurrentCount() + "/" + wordItem.getAllCount());

        // isAnim isn't cleared here, so the animation replays each time the row is rebound.
        if (wordItem.isAnim()){
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.scale_coin);
            holder.itemView.startAnimation(animation);
        }
    }

    @Override
    public int getItemCount() {
        return words == null ? 0 : words.size();
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        public TextView wordText;
        public TextView progressText;
        public ProgressBar progressBar;
        public TextView redPoint;

        public ViewHolder(View itemView) {
            super(itemView);
            wordText = itemView.findViewById(R.id.tv_word);
            progressText = itemView.findViewById(R.id.tv_pro);
            progressBar = itemView.findViewById(R.id.progress);
            redPoint = itemView.findViewById(R.id.red_point);
        }
    }

}
