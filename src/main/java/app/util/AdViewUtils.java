package app.util;

import android.view.ViewGroup;

/** AdViewHelper as the article page names it. */
public class AdViewUtils extends AdViewHelper {

    /**
     * Same as adjustLayout, including when the container is null.
     */
    public static void show(ViewGroup container) {
        adjustLayout(container);
    }
}
