/*
 * Lists ranking entries in a RecyclerView, showing a rank number, nickname and win count for each
 * entry of the caller's rankList. Ranks are derived from list position with a fixed offset rather
 * than read from the entries.
 */
package com.callevex.video.home.play.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.R;
import com.callevex.video.home.play.entity.RankingEntity;

import java.util.List;

public class RankingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private List<RankingEntity.DataBean.RankListBean> rankList;

    public RankingListAdapter(Context context, List<RankingEntity.DataBean.RankListBean> rankList) {
        this.context = context;
        this.rankList = rankList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return newViewHolder(viewGroup, i);
    }

    public ViewHolder newViewHolder(ViewGroup viewGroup, int i){
        View view = LayoutInflater.from(context).inflate(R.layout.ranking_list_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((ViewHolder) viewHolder, i);
    }

    public void bindViewHolder(ViewHolder holder, int position){
        // A null entry leaves the recycled row's previous text in place.
        RankingEntity.DataBean.RankListBean rankingBean = rankList.get(position);
        if (rankingBean == null){
            return;
        }
        // Shown ranks start at 4, so position 0 shows "4" and position 2 shows "6".
        holder.rankText.setText(String.valueOf(position + 4));
        holder.nameText.setText(rankingBean.getNick_name());
        // The win count is followed by a fixed text suffix.
        holder.countText.setText(rankingBean.getWin_game_count() + "题");
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return rankList == null ? 0 : rankList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView rankText;
        private ImageView avatarImage;
        private TextView nameText;
        private TextView countText;

        public ViewHolder(View view) {
            super(view);
            rankText = view.findViewById(R.id.tv_ranking);
            avatarImage = view.findViewById(R.id.iv_img);
            nameText = view.findViewById(R.id.tv_name);
            countText = view.findViewById(R.id.tv_count);
        }
    }
}
