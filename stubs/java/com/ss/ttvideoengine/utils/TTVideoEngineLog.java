// Stand-in for the video engine (com.ss.ttvideoengine, not served): a plain engine that keeps its settings and tasks.
package com.ss.ttvideoengine.utils;

public class TTVideoEngineLog {

    static boolean on;

    public static void turnOn(int level, int flag) {
        on = true;
    }
}
