package app.util;

import com.bytedance.sdk.dp.IDPNewsListener;

/** The app-wide listener of the news pages, told besides each widget's own (null when the host sets none). */
public class AppContextCallback {

    /**
     * Static and reassignable, so every reader must allow null.
     */
    public static IDPNewsListener callback;
}
