package app.util;

import android.content.Context;

/** TouchBlockLayout as the video page names it: an empty slot of the bottom bar. */
public class EmptyItemView extends TouchBlockLayout {

    public EmptyItemView(Context context) {
        // Adds nothing; TouchBlockLayout does the work.
        super(context);
    }
}
