package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;

/** Clipboard copy and the small text helpers of the content pages (counts, durations, the app's name). */
public class ClipboardUtils {

    public static void copy(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // The clip's label is null; the text goes in as plain text.
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    /** At most max characters, with "..." when cut. */
    public static String truncate(String text, int max) {
        // Null or short enough text comes back unchanged. A cut result is max + 3 characters long,
        // so max 5 gives 8.
        if (text == null || text.length() <= max) {
            return text;
        }
        return text.substring(0, max) + "...";
    }

    /** 12345 with 2 decimals gives "1.23万"; below ten thousand the number as it is. */
    public static String formatCount(long count, int decimals) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        if (count < 100000000L) {
            // Rounded to decimals places in the default locale. 99999999 with 2 decimals gives
            // "10000.00万" and does not switch to 亿.
            return String.format("%." + decimals + "f万", count / 10000.0);
        }
        return String.format("%." + decimals + "f亿", count / 100000000.0);
    }

    /** Seconds as {minutes, seconds}. */
    public static long[] splitDuration(long seconds) {
        // Negative seconds give negative parts, since Java's / and % keep the sign.
        return new long[]{seconds / 60, seconds % 60};
    }

    public static String getAppName() {
        Context context = AppContext.getContext();
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getAppVersion() {
        Context context = AppContext.getContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            // A failed lookup gives "", but a package with no versionName still returns null.
            return "";
        }
    }
}
