/*
 * A process-wide singleton over the config_cache preferences; getString answers an empty string
 * for an unknown key.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Server configs kept by key for use when the server can't be reached. */
public class ConfigCache {

    private static ConfigCache instance;

    private final SharedPreferences prefs;

    private ConfigCache(Context context) {
        prefs = context.getSharedPreferences("config_cache", Context.MODE_PRIVATE);
    }

    public static synchronized ConfigCache getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context so that the singleton doesn't hold an activity alive.
            instance = new ConfigCache(context.getApplicationContext());
        }
        return instance;
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }
}
