/*
 * Sends analytics events and page enter and leave records through BoxTracker, and sends events
 * through TCAgent too, after adding device and account fields to the caller's map. While the
 * stored is_first_enter flag is true, events are not sent but appended to a JSON list in SpUtils
 * on a background thread, and page records are dropped. Each cached entry holds event_name and the
 * params serialized as a JSON string.
 */
package app.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.appbox.baseutils.GlobalConfig;
import com.lannevel.box.BaseApplication;
import com.lannevel.stat.boxtracker.core.BoxTracker;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    /**
     * On the cache path, each call starts a thread that locks Tracker.class, reads the stored
     * array, adds one entry and writes the whole array back, so concurrent calls do not overwrite
     * each other's entries. The map is serialized when the thread runs, not at call time, so
     * changes the caller makes in between show up in the cached entry.
     */
    public static void reportEvent(String eventName, Map<String, String> map) {
        if (SpUtils.get("file_user_data", "is_first_enter", true)) {
            final Map<String, String> cachedParams = map;
            PriorityThreadFactory.createThread("tracker_cache", new Runnable() {
                @Override
                public void run() {
                    synchronized (Tracker.class) {
                    String stringJson = SpUtils.get("file_user_data", "key_tracker_cache", "");
                    List<String> trackerEventList = new ArrayList<>();

                    if (!TextUtils.isEmpty(stringJson)) {
                        JSONArray trackerEventArray = JSONArray.parseArray(stringJson);

                        for (int i = 0; i < trackerEventArray.size(); i++) {
                            Object object = trackerEventArray.get(i);
                            // Each stored element is kept in its string form, so entries written
                            // earlier are carried over unchanged when the array is rewritten.
                            trackerEventList.add(object.toString());
                        }
                    }

                    Map<String, String> eventMap = new HashMap<>();
                    eventMap.put("event_name", eventName);
                    // params is nested as a string, for example
                    // {"event_name":"e","params":"{\"k\":\"v\"}"}.
                    eventMap.put("params", JSON.toJSONString(cachedParams));

                    trackerEventList.add(JSON.toJSONString(eventMap));

                    String sortJson = JSON.toJSONString(trackerEventList);
                    Logger.d("saveString", sortJson);
                    SpUtils.put("file_user_data", "key_tracker_cache", sortJson);
                    }
                }
            }).start();
            return;
        }
        try {
            // A null map is replaced first so the common fields have a map to fill.
            if (null == map) {
                map = new HashMap<String, String>();
            }
            Tracker.addCommonParams(map);

            // Sent to both trackers inside one try block; an exception from BoxTracker also skips
            // TCAgent, and any exception is swallowed.
            BoxTracker.b(eventName, map);
            // Round-trips the map through JSON to get the fastjson JSONObject that TCAgent.onEvent
            // is given.
            JSONObject tcEvent = JSON.parseObject(JSON.toJSONString(map));
            TCAgent.onEvent(BaseApplication.getHostContext(), eventName, "", tcEvent);

            Logger.d("ReportBoxTracker", "eventName=" + eventName);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Unlike reportEvent, nothing is cached while is_first_enter is true; the record is simply
     * dropped.
     */
    public static void reportEntryPage(String pageName, Map<String, String> map) {
        if (SpUtils.get("file_user_data", "is_first_enter", true)) {
            return;
        }

        Tracker.addCommonParams(map);

        BoxTracker.a(pageName, map);

        Logger.d("ReportBoxTracker", "eventName=b_entry_page act_page=" + pageName);
    }

    public static void reportLeavePage(String pageName, Map<String, String> map) {
        if (SpUtils.get("file_user_data", "is_first_enter", true)) {
            return;
        }

        Tracker.addCommonParams(map);

        BoxTracker.a(map);

        Logger.d("ReportBoxTracker", "eventName=b_leave_page act_page=" + pageName);
    }

    /**
     * Adds device_id, is_travel, user_id and gender, overwriting any values the caller put under
     * those keys; is_travel is the tourist flag as "true" or "false".
     */
    private static void addCommonParams(Map<String, String> map) {
        if (null == map) {
            map = new HashMap<String, String>();
        }

        map.put("device_id", GlobalConfig.b().s());
        map.put("is_travel", AccountManager.getInstance().isTourist() + "");
        map.put("user_id", AccountManager.getInstance().getUserId());
        map.put("gender", AccountManager.getInstance().getGender());
    }
}
