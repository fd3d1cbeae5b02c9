// Stand-in for the DP content SDK (not served): the spinner of a list's first load.
package com.bytedance.sdk.dp.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class DPLoadingView extends ProgressBar {

    public DPLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
