// Stand-in for the video engine (com.ss.ttvideoengine, not served): a plain engine that keeps its settings and tasks.
package com.ss.ttvideoengine;

import android.content.Context;
import android.util.Log;

import com.ss.ttvideoengine.model.VideoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the real engine, this stub plays nothing; its instance setters only store values in
 * private fields.
 */
public class TTVideoEngine {

    static final Map<Integer, Object> values = new HashMap<>();
    static final List<Object> tasks = new ArrayList<>();
    static Map<String, Object> appInfo;
    static boolean dataLoaderStarted;

    private final Map<Integer, Integer> options = new HashMap<>();
    private Resolution resolution;
    private boolean looping;
    private NetClient netClient;
    private String subTag;

    public TTVideoEngine(Context context, int type) {
    }

    public static void setAppInfo(Context context, Map<String, Object> info) {
        appInfo = info;
    }

    public static void setStringValue(int key, String value) {
        values.put(key, value);
    }

    public static void setIntValue(int key, int value) {
        values.put(key, value);
    }

    public static void startDataLoader(Context context) {
        dataLoaderStarted = true;
    }

    /** Nothing is cached by this engine. */
    public static long getCacheFileSize(VideoModel model, Resolution resolution) {
        return 0;
    }

    /**
     * A preload task is only listed and logged; nothing is downloaded, unlike in the real engine.
     */
    public static void addTask(String vid, String key, String url, long size) {
        tasks.add(vid);
        Log.i("TTVideoEngine", "preload " + vid + " " + url + " " + size);
    }

    public static void addTask(PreloaderVideoModelItem item) {
        tasks.add(item);
    }

    public static Resolution findDefaultResolution(VideoModel model, Resolution resolution) {
        return resolution;
    }

    public void configResolution(Resolution resolution) {
        this.resolution = resolution;
    }

    public void setIntOption(int key, int value) {
        options.put(key, value);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setNetworkClient(NetClient client) {
        this.netClient = client;
    }

    public void setSubTag(String tag) {
        this.subTag = tag;
    }
}
