// Stand-in for the DP content SDK (not served): a list's "load failed, tap to retry" notice.
package com.bytedance.sdk.dp.core.view.news;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class DPNewsErrorView extends TextView {

    public DPNewsErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText("网络异常，点击重试");
        setTextColor(Color.GRAY);
        setBackgroundColor(Color.WHITE);
    }

    public void setRetryListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
