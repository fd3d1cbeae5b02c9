// Stand-in for the DP content SDK (not served): its multi-type list adapter; each data object becomes an item (ListItem) through the
// factory, and an item makes and fills its view.
package com.bytedance.sdk.dp.proguard.au;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.ItemFactory;
import app.util.ListItem;

public class a extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ItemFactory factory;
    private final List<ListItem> items = new ArrayList<>();
    private final Map<Integer, ListItem> prototypes = new HashMap<>();

    public a(ItemFactory factory) {
        this.factory = factory;
    }

    /** Appends. */
    public void a(List list) {
        add(list);
        notifyDataSetChanged();
    }

    /** Replaces. */
    public void b(List list) {
        items.clear();
        add(list);
        notifyDataSetChanged();
    }

    /** Removes the item of this data object. */
    public void b(Object data) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getData() == data) {
                items.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    private void add(List list) {
        if (list == null) {
            return;
        }
        for (Object o : list) {
            ListItem item = factory.create(o);
            if (item != null) {
                items.add(item);
            }
        }
    }

    public Object getData(int position) {
        return items.get(position).getData();
    }

    @Override
    public int getItemViewType(int position) {
        ListItem item = items.get(position);
        int type = item.getClass().getName().hashCode();
        prototypes.put(type, item);
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = prototypes.get(viewType).onCreateView(parent);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        items.get(position).onBind(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
