package com.callevex.video.customview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** The linear layout manager of the small-video feed. */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    /**
     * Nothing is overridden; it lays out exactly as LinearLayoutManager.
     */
    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
