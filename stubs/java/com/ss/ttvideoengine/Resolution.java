// Stand-in for the video engine (com.ss.ttvideoengine, not served): a plain engine that keeps its settings and tasks
// (playback itself runs on MediaPlayer in the content SDK stand-in's player view).
package com.ss.ttvideoengine;

public enum Resolution {
    Standard, High, SuperHigh
}
