/*
 * Shows the dish list as cards, each with a cover image and dish name, and reports taps by adapter
 * position to an optional listener. The list is held by reference, so its owner changes it and
 * then notifies this adapter. The listener maps a position back into that same list.
 */
package com.callevex.video.home.discovery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.callevex.video.home.discovery.entity.DishListEntity;
import com.lannevel.box.R;

import java.util.List;

import app.util.ImageLoader;

/**
 * The dishes of a category or search as cards: cover and name.
 */
public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.DishHolder> {

    private Context context;
    private List<DishListEntity.DataBean.DishesListBean> dishes;
    private OnDishClickListener listener;

    public CategoryListAdapter(Context context, List<DishListEntity.DataBean.DishesListBean> dishes) {
        this.context = context;
        this.dishes = dishes;
    }

    @NonNull
    @Override
    public DishHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.discovery_dish_item, parent, false);
        return new DishHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final DishHolder holder, int position) {
        DishListEntity.DataBean.DishesListBean bean = dishes.get(position);
        holder.nameText.setText(bean.getDishes());
        // ImageLoader receives the cover URL together with discovery_dish_cover as a drawable
        // resource for this image slot.
        ImageLoader.load(holder.coverImage, bean.getCover_img(), R.drawable.discovery_dish_cover);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked at tap time, so a listener set after binding still hears
                // taps.
                if (listener != null) {
                    // The live adapter position is passed rather than the bound one, so inserts or
                    // removals above the card don't misreport it. It is -1 while the card is being
                    // removed.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dishes.size();
    }

    public void setOnDishClickListener(OnDishClickListener listener) {
        this.listener = listener;
    }

    public interface OnDishClickListener {
        void onItemClick(int pos);
    }

    static class DishHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView nameText;

        DishHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_cover);
            nameText = itemView.findViewById(R.id.tv_dish_name);
        }
    }
}
