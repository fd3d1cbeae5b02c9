// Stand-in for the DP content SDK (not served): the scrolling body of a detail page (article, comments, related).
package com.bytedance.sdk.dp.core.view.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class DPScrollerLayout extends ScrollView {

    private c listener;

    public DPScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Lays the body out again (a web view's height changed). */
    public void b() {
        requestLayout();
    }

    public int getOwnScrollY() {
        return getScrollY();
    }

    public void setOnVerticalScrollChangeListener(c listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.a(this, t, oldt, t - oldt);
        }
    }

    public interface c {
        void a(View view, int scrollY, int oldScrollY, int delta);
    }
}
