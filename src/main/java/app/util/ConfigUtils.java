/*
 * Null-safe string checks. isBlank also treats whitespace-only text as empty, so "  " is blank but
 * not empty.
 */
package app.util;

import android.text.TextUtils;

public class ConfigUtils {

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }
}
