package app.util;

import android.view.View;
import android.view.ViewGroup;

/** Shows an ad container once its ad view is in it. */
public class AdViewHelper {

    public static void adjustLayout(ViewGroup container) {
        // A null container is ignored; requestLayout makes the now-visible container measure its
        // new child.
        if (container != null) {
            container.setVisibility(View.VISIBLE);
            container.requestLayout();
        }
    }
}
