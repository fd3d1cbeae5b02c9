/*
 * Looks up applog ids across two preference files, checking the main one before the backup. It can
 * also copy a found value into a given preferences object that lacks that key.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Device ids kept in more than one place; syncKey copies a key into a source that lacks it.
 */
public class DeviceIdStore {
    public final List<SharedPreferences> sources = new ArrayList<>();

    public DeviceIdStore(Context context) {
        sources.add(context.getSharedPreferences("applog_ids", Context.MODE_PRIVATE));
        sources.add(context.getSharedPreferences("applog_ids_backup", Context.MODE_PRIVATE));
    }

    public String get(String key) {
        for (SharedPreferences source : sources) {
            String value = source.getString(key, null);
            // Empty strings count as absent, so a blank main value falls through to the backup.
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return null;
    }

    /**
     * source must be a SharedPreferences or the cast throws. A non-empty value already in it is
     * never overwritten.
     */
    public void syncKey(Object source, String key) {
        SharedPreferences target = (SharedPreferences) source;
        String value = get(key);
        if (value != null && TextUtils.isEmpty(target.getString(key, null))) {
            target.edit().putString(key, value).apply();
        }
    }
}
