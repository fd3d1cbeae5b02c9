// Stand-in for the DP content SDK (not served): spacing of a grid (color, gap in dp).
package com.bytedance.sdk.dp.proguard.at;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class a extends RecyclerView.ItemDecoration {

    private final int gap;

    public a(Context context, int color, int gapDp) {
        gap = (int) (gapDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, gap, gap);
    }
}
