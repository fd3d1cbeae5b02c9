/*
 * Shows a scratch card's element names as grid cells, one string per cell in list order. The list
 * is held by reference, and a null list gives an empty grid.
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

import java.util.List;

/**
 * The elements under a scratch card's first layer, one per cell.
 */
public class LotteryScratchAdapter extends RecyclerView.Adapter<LotteryScratchAdapter.ElementHolder> {

    private Context context;
    private List<String> elements;

    public LotteryScratchAdapter(Context context, List<String> elements) {
        this.context = context;
        this.elements = elements;
    }

    @NonNull
    @Override
    public ElementHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.lottery_scratch_item, parent, false);
        return new ElementHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ElementHolder holder, int position) {
        // Cell order follows the list, so the element at index 0 fills the first cell.
        holder.nameText.setText(elements.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cells, so binding never runs against it.
        return elements == null ? 0 : elements.size();
    }

    static class ElementHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        ElementHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_element);
        }
    }
}
