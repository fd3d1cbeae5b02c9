package com.lannevel.box.base.baseadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView holder that binds one item of type T. */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Runs on every rebind, so an implementation must reset any view state a previous item left.
     */
    public abstract void bindItem(T item, int position, RecyclerView.Adapter adapter);
}
