// Stand-in for the servers behind the app's library parts: the ad SDK's host config (/get_domains/v4/), the
// link service (deferred attribution and deep links) and the stats uploads.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LibRoutes {

    /** This area's state, one per backend. */
    public static class LibState {
        /** Host config: host -> replacement host, the error limits and switches, its version. */
        public final Map<String, String> hostReplaceMap = new LinkedHashMap<>();
        public String tncVersion = "1";
        public int tncErrorLimit = 3;
        /** Link service: the link an install is matched to (empty: none), the devices answered, links by token. */
        public final JSONObject installLink = new JSONObject();
        public final Set<String> attributedDevices = new HashSet<>();
        public final Map<String, JSONObject> deepLinks = new HashMap<>();
        /** Stats events received, in order. */
        public final List<JSONObject> statEvents = new ArrayList<>();
    }

    private static final Map<Backend, LibState> states = new WeakHashMap<>();

    public static synchronized LibState state(Backend backend) {
        return states.get(backend);
    }

    static void register(final Backend backend) {
        final LibState lib = new LibState();
        synchronized (LibRoutes.class) {
            states.put(backend, lib);
        }
        backend.on("/get_domains/v4/", call -> {
            JSONObject data = new JSONObject()
                    .put("version", lib.tncVersion)
                    .put("host_replace_map", new JSONObject(lib.hostReplaceMap))
                    .put("local_enable", 1).put("probe_enable", 1)
                    .put("request_error_limit", lib.tncErrorLimit).put("host_limit", 1).put("path_limit", 2)
                    .put("response_error_limit", lib.tncErrorLimit).put("response_host_limit", 1).put("response_path_limit", 2);
            return new JSONObject().put("message", "success").put("data", data);
        });
        backend.on("/boxtracker/upload", call -> {
            JSONArray events = call.data.getJSONArray("events");
            for (int i = 0; i < events.length(); i++) {
                lib.statEvents.add(events.getJSONObject(i));
            }
            return Backend.ok(new JSONObject().put("received", events.length()));
        });
        backend.on("/alink/attribution", call -> {
            String device = call.data.getString("device_id");
            JSONObject data = new JSONObject(lib.installLink.toString())
                    .put("matched", lib.installLink.length() > 0)
                    .put("pending", lib.attributedDevices.add(device));
            return new JSONObject().put("code", 0).put("message", "success").put("data", data);
        });
        backend.on("/alink/deep_link", call -> {
            JSONObject link = lib.deepLinks.get(call.data.optString("token"));
            if (link == null) return new JSONObject().put("code", 404).put("message", "unknown token");
            return new JSONObject().put("code", 0).put("message", "success").put("data", link);
        });
    }
}
