// Stand-in for the DP content SDK (not served): the trending words grid of an article.
package com.bytedance.sdk.dp.core.bunewsdetail;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.util.SearchWord;
import com.bytedance.sdk.dp.proguard.ar.a;

public class o extends RecyclerView.Adapter<com.bytedance.sdk.dp.proguard.as.a> {

    private final Context context;
    private final List<Object> data = new ArrayList<>();
    private a.a_2 listener;

    public o(Context context) {
        this.context = context;
    }

    /** The click listener. */
    public void a(a.a_2 listener) {
        this.listener = listener;
    }

    /** Sets the words. */
    public void b(List list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public com.bytedance.sdk.dp.proguard.as.a onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setTextColor(Color.parseColor("#222222"));
        text.setPadding(16, 16, 16, 16);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new com.bytedance.sdk.dp.proguard.as.a(text);
    }

    @Override
    public void onBindViewHolder(final com.bytedance.sdk.dp.proguard.as.a holder, final int position) {
        final Object item = data.get(position);
        ((TextView) holder.itemView).setText(item instanceof SearchWord ? ((SearchWord) item).word : String.valueOf(item));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.a(v, item, holder, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return listener != null && listener.b(v, item, holder, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
