// Stand-in for the DP content SDK (not served): a divider between list items (orientation; size and color set after).
package com.bytedance.sdk.dp.proguard.at;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class b extends RecyclerView.ItemDecoration {

    private int size = 1;
    private final Paint paint = new Paint();

    public b(int orientation) {
    }

    /** The divider's size in px. */
    public b c(int size) {
        this.size = size;
        return this;
    }

    /** The divider's color. */
    public b b(int color) {
        paint.setColor(color);
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
        }
    }
}
