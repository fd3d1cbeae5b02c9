package app.util;

import android.content.Context;
import android.widget.FrameLayout;

/** The red-packet module's view over the draw feed (made by that module's bridge). */
public class RedPacketDrawView extends FrameLayout {

    /**
     * Made in code only; there is no XML constructor.
     */
    public RedPacketDrawView(Context context) {
        super(context);
    }
}
