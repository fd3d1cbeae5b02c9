/*
 * A VideoView that takes exactly the size its parent offers instead of fitting the video's aspect
 * ratio, because onMeasure ignores the video dimensions.
 */
package com.callevex.video.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullScreenVideoView extends VideoView {

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an UNSPECIFIED spec, getDefaultSize returns the minimum passed in, here 0.
        int width = getDefaultSize(0, widthMeasureSpec);//得到默认的大小
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
