/*
 * Binds category names to rows and highlights the row at selectedPosition with a white background
 * and the TextView's selected state. A click only reports the row to the listener. The caller must
 * call setSelectedPosition to move the highlight, which rebinds every row.
 */
package com.callevex.video.home.discovery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.R;

import java.util.List;

/**
 * The dish categories in the left column; the selected one is highlighted.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {

    private Context context;
    private List<String> categories;
    /**
     * Starts at 0, so the first category is highlighted before any click.
     */
    private int selectedPosition = 0;
    private OnCategoryClickListener listener;

    public CategoryAdapter(Context context, List<String> categories) {
        this.context = context;
        this.categories = categories;
    }

    @NonNull
    @Override
    public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.discovery_category_item, parent, false);
        return new CategoryHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final CategoryHolder holder, int position) {
        holder.nameText.setText(categories.get(position));
        boolean selected = position == selectedPosition;
        holder.nameText.setSelected(selected);
        // Both branches set the background, so a recycled row never keeps a stale highlight.
        holder.itemView.setBackgroundResource(selected ? R.color.white : R.color.discovery_category_bg);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time because rows can move after binding. It
                    // is RecyclerView.NO_POSITION (-1) while the row is being removed.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // A full rebind clears the old row and marks the new one in a single call.
        notifyDataSetChanged();
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    public interface OnCategoryClickListener {
        void onItemClick(View view, int pos);
    }

    static class CategoryHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        CategoryHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_category);
        }
    }
}
