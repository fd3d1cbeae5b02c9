// Stand-in for the video engine (com.ss.ttvideoengine, not served): a plain engine that keeps its settings and tasks.
package com.ss.ttvideoengine;

import com.ss.ttvideoengine.model.VideoModel;

public class PreloaderVideoModelItem {

    public VideoModel mVideoModel;
    public Resolution mResolution;
    public long mPreloadSize;
    private IPreLoaderItemCallBackListener listener;

    public PreloaderVideoModelItem(VideoModel model, Resolution resolution, long size, boolean playAuth) {
        mVideoModel = model;
        mResolution = resolution;
        mPreloadSize = size;
    }

    public void setCallBackListener(IPreLoaderItemCallBackListener listener) {
        this.listener = listener;
    }
}
