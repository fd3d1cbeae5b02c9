package app.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class DownloadPathHelper {

    /** The app's download folder on external storage (internal files when there is none), ending with "/". */
    public static String getDownloadDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        // The mkdirs result is ignored. The trailing "/" lets callers append a file name directly.
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
