// Stand-in for the DP content SDK (not served): the view holder of its list adapters.
package com.bytedance.sdk.dp.proguard.as;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class a extends RecyclerView.ViewHolder {

    public a(View itemView) {
        super(itemView);
    }
}
