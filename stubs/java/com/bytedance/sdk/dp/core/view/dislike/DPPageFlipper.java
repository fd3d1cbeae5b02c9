// Stand-in for the DP content SDK (not served): the dislike popup's pages, one shown at a time.
package com.bytedance.sdk.dp.core.view.dislike;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.util.PageController;

public class DPPageFlipper extends FrameLayout implements PageController {

    private Listener listener;
    private View[] pages = new View[0];
    private int current = -1;

    public DPPageFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(int count, Listener listener, boolean showFirst) {
        this.listener = listener;
        pages = new View[count];
        for (int i = 0; i < count; i++) {
            pages[i] = listener.getPageView(i);
        }
        if (showFirst && count > 0) {
            show(0);
        }
    }

    /** Shows page index. */
    public void show(int index) {
        if (index < 0 || index >= pages.length || pages[index] == null || index == current) {
            return;
        }
        removeAllViews();
        addView(pages[index], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        boolean first = current < 0;
        current = index;
        listener.onPageSelected(index);
        if (!first) {
            listener.onPageChanged(index);
        }
    }

    @Override
    public int getPageHeight(int index) {
        if (index < 0 || index >= pages.length || pages[index] == null) {
            return 0;
        }
        View page = pages[index];
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        page.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return page.getMeasuredHeight();
    }
}
