// Stand-in for the DP content SDK (not served): the text chain's flipper.
package com.bytedance.sdk.dp.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class ViewFlipper2 extends ViewFlipper {

    public ViewFlipper2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts flipping when there is more than one row. */
    public void b() {
        if (getChildCount() > 1) {
            startFlipping();
        }
    }
}
