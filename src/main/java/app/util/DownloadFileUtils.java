package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class DownloadFileUtils {

    public static boolean isFileExists(Context context, String path) {
        return new File(path).isFile();
    }

    /**
     * True when the file is unusable (empty, or an APK that does not parse); such a file is
     * deleted.
     */
    public static boolean shouldDelete(Context context, String path) {
        File file = new File(path);
        // A path that does not exist has length 0 and counts as broken. Its delete fails, though,
        // so the result is false.
        boolean broken = file.length() == 0
                || (path.endsWith(".apk") && context.getPackageManager().getPackageArchiveInfo(path, 0) == null);
        // True only when the file is broken and the delete succeeded.
        return broken && file.delete();
    }

    /** Hands the URL to the system (a browser downloads it). */
    public static void fallbackDownload(Activity activity, String url) {
        // Failures, such as no app to handle the URL, are caught and only printed.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
