package app.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lannevel.stat.boxtracker.model.DataBlock;

import java.util.ArrayList;

/**
 * Turns a block of stored events into the upload body: the events under the key eventsArray.
 */
public class StatsDataConverter {
    /**
     * The key used in the upload body. Nothing here sets it, so toJson uses whatever value it
     * holds at call time.
     */
    public static String eventsArray;

    public static JSONObject toJson(DataBlock block) {
        JSONObject json = new JSONObject();
        // The block's events are copied into a new list before wrapping.
        json.put(eventsArray, new JSONArray(new ArrayList<Object>(block.getEvent())));
        return json;
    }
}
