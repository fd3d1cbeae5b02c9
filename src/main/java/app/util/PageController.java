package app.util;

import android.view.View;

/** Pages of a popup, one shown at a time. */
public interface PageController {

    /** Makes count pages from the listener (showing the first when asked). */
    void init(int count, Listener listener, boolean showFirst);

    /**
     * Height of the page at index, counting from 0.
     */
    int getPageHeight(int index);

    interface Listener {
        View getPageView(int index);

        void onPageChanged(int index);

        void onPageScrolled(int index, int offset, int absoluteOffset);

        void onPageSelected(int index);
    }
}
