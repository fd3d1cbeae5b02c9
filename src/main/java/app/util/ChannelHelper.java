package app.util;

import android.content.Context;

/** The install channel, from the manifest's CHANNEL meta-data. */
public class ChannelHelper {

    public static String getChannel(Context context) {
        // Whatever AppKeys.meta gives for a missing CHANNEL is returned as it is.
        return AppKeys.meta(context, "CHANNEL");
    }
}
