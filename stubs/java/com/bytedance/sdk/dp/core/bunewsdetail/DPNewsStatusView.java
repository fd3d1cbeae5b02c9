// Stand-in for the DP content SDK (not served): the loading / error state over a detail page's web view.
package com.bytedance.sdk.dp.core.bunewsdetail;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class DPNewsStatusView extends FrameLayout {

    private final ProgressBar loading;
    private final TextView error;

    public DPNewsStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        loading = new ProgressBar(context);
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        error = new TextView(context);
        error.setText("加载失败，点击重试");
        error.setTextColor(Color.GRAY);
        error.setGravity(Gravity.CENTER);
        addView(error, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        a();
    }

    /** Loading. */
    public void a() {
        setVisibility(VISIBLE);
        loading.setVisibility(VISIBLE);
        error.setVisibility(GONE);
    }

    /** Failed: the retry notice. */
    public void b() {
        setVisibility(VISIBLE);
        loading.setVisibility(GONE);
        error.setVisibility(VISIBLE);
    }

    /** Done: out of the way. */
    public void c() {
        setVisibility(GONE);
    }

    public void setRetryListener(OnClickListener listener) {
        error.setOnClickListener(listener);
    }
}
