/*
 * share only asks AppConfig for the behavior config, passing a listener that overrides nothing.
 */
package app.util;

import com.callevex.video.home.video.bean.SmallVideoEntity;

public class ShareClickHandler {

    private static String TAG = "ShareClickItem";

    private static boolean sharing = false;

    public static void share(final SmallVideoEntity video) {
        AppConfig.requestBehaviorConfig(new AppConfig.BehaviorConfigListener() {

        });

    }

}
