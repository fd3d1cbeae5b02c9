// Stand-in for the video engine (com.ss.ttvideoengine, not served): a plain engine that keeps its settings and tasks.
package com.ss.ttvideoengine.model;

public class VideoModel {

    private VideoRef videoRef;

    public void setVideoRef(VideoRef ref) {
        videoRef = ref;
    }

    public String getJsonInfo() {
        return videoRef == null || videoRef.getFields() == null ? null : videoRef.getFields().toString();
    }
}
