// Stand-in for the DP content SDK (not served): the player area of a video page; in fullscreen it fills its parent and hides its
// siblings.
package com.bytedance.sdk.dp.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class DPDetailVideoLayout extends FrameLayout {

    private int normalHeight = -3;
    private final Map<View, Integer> siblings = new HashMap<>();

    public DPDetailVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Enters (true) or leaves fullscreen. */
    public void a(boolean fullscreen) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        ViewGroup parent = (ViewGroup) getParent();
        if (fullscreen) {
            if (normalHeight == -3) {
                normalHeight = lp.height;
            }
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            for (int i = 0; parent != null && i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child != this && !siblings.containsKey(child)) {
                    siblings.put(child, child.getVisibility());
                    child.setVisibility(GONE);
                }
            }
        } else if (normalHeight != -3) {
            lp.height = normalHeight;
            normalHeight = -3;
            for (Map.Entry<View, Integer> e : siblings.entrySet()) {
                e.getKey().setVisibility(e.getValue());
            }
            siblings.clear();
        }
        setLayoutParams(lp);
    }

    public boolean isFullscreen() {
        return normalHeight != -3;
    }
}
