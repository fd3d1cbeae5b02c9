package app.util;

import android.content.Context;

import java.util.Map;

/**
 * Keeps the fetched host config between runs and processes.
 */
public interface TncDataProvider {
    /**
     * defaultValue is what callers get back when the key holds nothing.
     */
    String getProviderString(Context context, String key, String defaultValue);

    void saveMapToProvider(Context context, Map<String, ?> map);
}
