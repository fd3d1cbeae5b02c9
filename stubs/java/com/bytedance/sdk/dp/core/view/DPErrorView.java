// Stand-in for the DP content SDK (not served): the player's error notice with a retry button.
package com.bytedance.sdk.dp.core.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DPErrorView extends LinearLayout {

    private final TextView retry;

    public DPErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.BLACK);
        TextView tip = new TextView(context);
        tip.setText("视频加载失败");
        tip.setTextColor(Color.WHITE);
        addView(tip);
        retry = new TextView(context);
        retry.setText("点击重试");
        retry.setTextColor(Color.parseColor("#FF5555"));
        retry.setPadding(24, 24, 24, 24);
        addView(retry);
        setVisibility(GONE);
    }

    public void setRetryListener(OnClickListener listener) {
        retry.setOnClickListener(listener);
    }

    /** Shows or hides the notice. */
    public void a(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
    }
}
