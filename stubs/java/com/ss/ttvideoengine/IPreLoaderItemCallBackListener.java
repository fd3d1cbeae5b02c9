// Stand-in for the video engine (com.ss.ttvideoengine, not served): a plain engine that keeps its settings and tasks.
package com.ss.ttvideoengine;

public interface IPreLoaderItemCallBackListener {
    void preloadItemInfo(PreLoaderItemCallBackInfo info);
}
