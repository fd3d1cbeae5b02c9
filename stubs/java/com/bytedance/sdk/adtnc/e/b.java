// Stand-in for the ad SDK's host-config store (com.bytedance.sdk.adtnc, not served): SharedPreferences.
// b(ctx).a(key, def) reads a string; a(ctx) is the editor, whose a(key, value) puts and b() applies.
package com.bytedance.sdk.adtnc.e;

import android.content.Context;
import android.content.SharedPreferences;

public class b {

    private static final String NAME = "ad_tnc_config";

    private final SharedPreferences prefs;

    private b(Context context) {
        prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static b b(Context context) {
        return new b(context);
    }

    public static a a(Context context) {
        return new a(new b(context).prefs.edit());
    }

    public String a(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public static class a {
        private final SharedPreferences.Editor editor;

        a(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public void a(String key, int value) {
            editor.putInt(key, value);
        }

        public void a(String key, long value) {
            editor.putLong(key, value);
        }

        public void a(String key, float value) {
            editor.putFloat(key, value);
        }

        public void a(String key, boolean value) {
            editor.putBoolean(key, value);
        }

        public void a(String key, String value) {
            editor.putString(key, value);
        }

        public void b() {
            editor.apply();
        }
    }
}
