// Stand-in for the video engine (com.ss.ttvideoengine, not served): a plain engine that keeps its settings and tasks.
package com.ss.ttvideoengine;

import java.io.IOException;

/** The engine's way to fetch a video's play info. */
public interface NetClient {
    String fetch(String url) throws IOException;
}
