/*
 * Converts between dp and pixels using the application context's display density, reads the system
 * status bar height, and changes a view's visibility only when it differs.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/** Pixel sizes from the application's display metrics. */
public class DimenUtils extends ScreenUtils {

    private static float density() {
        return AppContext.getContext().getResources().getDisplayMetrics().density;
    }

    public static int dp2px(float dp) {
        return dp2px(AppContext.getContext(), dp);
    }

    public static float dpToPx(float dp) {
        return dp * density();
    }

    /**
     * Rounds to nearest: at density 3, 100 px gives 33.33 + 0.5 = 33.83, truncated to 33; 101 px
     * gives 34.17, so 34.
     */
    public static int px2dp(float px) {
        return (int) (px / density() + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the platform defines no such dimen.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
