package app.util;

import android.view.View;

/** Hears that a guide page's layout was inflated over the screen (under either name). */
public interface GuideViewCallback {

    /**
     * Both methods do nothing by default, so an implementation overrides only the name its caller
     * uses.
     */
    default void onLayoutInflated(View view, GuideController controller) {
    }

    default void onViewCreated(View view, GuideController controller) {
    }
}
