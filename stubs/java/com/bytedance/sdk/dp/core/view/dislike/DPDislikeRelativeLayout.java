// Stand-in for the DP content SDK (not served): the dislike popup's content box.
package com.bytedance.sdk.dp.core.view.dislike;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class DPDislikeRelativeLayout extends RelativeLayout {

    public DPDislikeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A dislike was chosen. */
    public interface a {
        void a();
    }
}
