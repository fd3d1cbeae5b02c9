/*
 * Hands out the application's context, read from BaseApplication on each call.
 */
package app.util;

import android.content.Context;

import com.lannevel.box.BaseApplication;

public class AppContextHolder {

    public static Context getContext() {
        return BaseApplication.getContext();
    }
}
