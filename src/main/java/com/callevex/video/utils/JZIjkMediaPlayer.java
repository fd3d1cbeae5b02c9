package com.callevex.video.utils;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/** The feed players' media engine. The ijkplayer engine is not in the build, so it plays on Android's MediaPlayer. */
public class JZIjkMediaPlayer extends JZMediaSystem {

    /**
     * Adds nothing to JZMediaSystem, so playback is the system MediaPlayer's.
     */
    public JZIjkMediaPlayer(Jzvd jzvd) {
        super(jzvd);
    }
}
