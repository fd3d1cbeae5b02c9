// Stand-in for the DP content SDK (not served): the like burst over a detail page's like button.
package com.bytedance.sdk.dp.core.view.digg;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class MultiDiggView extends View {

    public MultiDiggView(Context context) {
        super(context);
    }

    /** Sees a touch on the like button; true would take it from the button. */
    public boolean a(View button, boolean liked, MotionEvent event) {
        return false;
    }
}
