// Stand-in for the video engine (com.ss.ttvideoengine, not served): a plain engine that keeps its settings and tasks.
package com.ss.ttvideoengine;

public class DataLoaderHelper {

    public static class DataLoaderTaskProgressInfo {
        public String mKey;
        public String mVideoId;
        public String mLocalFilePath;
        public long mMediaSize;
        public long mCacheSizeFromZero;
    }
}
