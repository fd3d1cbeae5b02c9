/*
 * Static reads and writes on named private SharedPreferences files of the application context. The
 * typed get and put overloads are picked by the type of the default or the value. The named
 * getString, putInt and similar methods route to those overloads.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannevel.box.BaseApplication;

/**
 * SharedPreferences by file name.
 */
public class SpUtils {

    private static SharedPreferences sp(String file) {
        // Looked up on every call; Android keeps one SharedPreferences instance per file name, so
        // the same object comes back each time.
        return BaseApplication.getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String get(String file, String key, String def) {
        return sp(file).getString(key, def);
    }

    public static int get(String file, String key, int def) {
        // Reading a key stored with another type throws ClassCastException, so each key must keep
        // one type.
        return sp(file).getInt(key, def);
    }

    public static boolean get(String file, String key, boolean def) {
        return sp(file).getBoolean(key, def);
    }

    public static void put(String file, String key, String value) {
        // apply updates memory at once and writes the file in the background, so a following get
        // already sees the value.
        sp(file).edit().putString(key, value).apply();
    }

    public static void put(String file, String key, int value) {
        sp(file).edit().putInt(key, value).apply();
    }

    public static void put(String file, String key, boolean value) {
        sp(file).edit().putBoolean(key, value).apply();
    }

    public static String getString(String file, String key, String def) {
        return get(file, key, def);
    }

    public static int getInt(String file, String key, int def) {
        return get(file, key, def);
    }

    public static boolean getBoolean(String file, String key, boolean def) {
        return get(file, key, def);
    }

    public static void putString(String file, String key, String value) {
        put(file, key, value);
    }

    public static void putInt(String file, String key, int value) {
        put(file, key, value);
    }

    public static void putBoolean(String file, String key, boolean value) {
        put(file, key, value);
    }

    public static void remove(String file, String key) {
        sp(file).edit().remove(key).apply();
    }
}
