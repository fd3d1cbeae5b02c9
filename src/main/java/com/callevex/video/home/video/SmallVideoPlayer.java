package com.callevex.video.home.video;

import android.content.Context;
import android.util.AttributeSet;

/** The small-video feed's player: the full-screen player under the name the feed uses. */
public class SmallVideoPlayer extends VideoFullPlayer {

    /**
     * Both constructors pass straight through; the AttributeSet one lets a layout inflate this
     * view.
     */
    public SmallVideoPlayer(Context context) {
        super(context);
    }

    public SmallVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
