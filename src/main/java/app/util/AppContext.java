package app.util;

import android.content.Context;

/** The application context, for code that has no other; get() and getContext() are the same. */
public class AppContext extends AppContextHolder {

    /**
     * Returns the same context as AppContextHolder.getContext; nothing is cached here.
     */
    public static Context get() {
        return getContext();
    }
}
