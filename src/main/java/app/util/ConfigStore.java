/*
 * Keeps the parsed TncSettings in memory and the raw data JSON in the config's data provider. load
 * reads the stored text and parses it, and it leaves the old settings when nothing is stored or
 * the text is bad. update parses a fresh server answer and then stores it. getSettings stays null
 * until one of them succeeds.
 */
package app.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds the host config fetched from /get_domains/v4/ ("data" of the answer) and keeps it in the
 * config's data provider, so another process or the next run reads the same settings.
 */
public class ConfigStore {
    private static final String TAG = "TNCConfigStore";
    private static final String KEY_CONFIG = "tnc_config";

    private final TncConfig config;
    /**
     * Volatile so that a settings object swapped in by one thread is seen by the others. Each
     * parse builds a new object and publishes it whole.
     */
    private volatile TncSettings settings;

    public ConfigStore(TncConfig config) {
        this.config = config;
    }

    public void load() {
        String stored = config.getDataProvider().getProviderString(config.getContext(), KEY_CONFIG, null);
        if (TextUtils.isEmpty(stored)) {
            return;
        }
        try {
            settings = parse(new JSONObject(stored));
        } catch (Exception e) {
            TncLog.log(TAG, "load", "bad stored config", e);
        }
    }

    /**
     * Re-reads only the stored copy and fetches nothing.
     */
    public void refresh() {
        load();
    }

    public void update(JSONObject response) {
        JSONObject data = response == null ? null : response.optJSONObject("data");
        if (data == null) {
            TncLog.log(TAG, "update", "no data");
            return;
        }
        // Parsed before saving, so memory and the stored copy hold the same data.
        settings = parse(data);
        Map<String, Object> map = new HashMap<>();
        map.put(KEY_CONFIG, data.toString());
        config.getDataProvider().saveMapToProvider(config.getContext(), map);
    }

    public TncSettings getSettings() {
        return settings;
    }

    private static TncSettings parse(JSONObject data) {
        TncSettings s = new TncSettings();
        s.version = data.optString("version");
        // A flag is on only when its value is exactly 1, so a missing key reads as 0 and the flag
        // is off. Missing limits likewise become 0.
        s.probeEnabled = data.optInt("probe_enable") == 1;
        s.localEnabled = data.optInt("local_enable") == 1;
        s.requestErrorLimit = data.optInt("request_error_limit");
        s.hostLimit = data.optInt("host_limit");
        s.pathLimit = data.optInt("path_limit");
        s.responseErrorLimit = data.optInt("response_error_limit");
        s.responseHostLimit = data.optInt("response_host_limit");
        s.responsePathLimit = data.optInt("response_path_limit");
        JSONObject hosts = data.optJSONObject("host_replace_map");
        if (hosts != null) {
            for (Iterator<String> it = hosts.keys(); it.hasNext(); ) {
                String host = it.next();
                s.hostReplaceMap.put(host, hosts.optString(host));
            }
        }
        return s;
    }
}
