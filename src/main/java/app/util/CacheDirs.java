package app.util;

import android.content.Context;

import java.io.File;

/** Cache folders of the web pages and the video engine. */
public class CacheDirs {

    public static File getWebCacheDir(Context context) {
        return dir(context, "dp_web");
    }

    public static File getVideoCacheDir(Context context) {
        return dir(context, "dp_video");
    }

    private static File dir(Context context, String name) {
        File dir = new File(context.getCacheDir(), name);
        // mkdirs also answers false for a folder that already exists, so its result is ignored and
        // the File is returned either way.
        dir.mkdirs();
        return dir;
    }
}
