/*
 * Turns dp into pixels by delegating to ScreenUtils with the caller's context.
 */
package app.util;

import android.content.Context;

public class DisplayHelper {

    public static int toPx(Context context, int dp) {
        return ScreenUtils.dp2px(context, dp);
    }
}
