// Stand-in for the video engine (com.ss.ttvideoengine, not served): a plain engine that keeps its settings and tasks.
package com.ss.ttvideoengine.model;

import org.json.JSONObject;

public class VideoRef {

    private JSONObject fields;

    public void extractFields(JSONObject data) {
        fields = data;
    }

    public JSONObject getFields() {
        return fields;
    }
}
