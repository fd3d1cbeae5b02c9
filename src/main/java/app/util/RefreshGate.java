package app.util;

import com.bytedance.sdk.dp.DPSdk;

/** Holds a list's first refresh until the content SDK has finished its init (SdkInitEvent). */
public class RefreshGate {

    /**
     * One gate for the whole process.
     */
    private static final RefreshGate INSTANCE = new RefreshGate();

    private long waitStart;

    public static RefreshGate getInstance() {
        return INSTANCE;
    }

    /**
     * Read live on each call, so it turns false once the content SDK reports a successful init.
     */
    public boolean needWait() {
        return !DPSdk.isInitSuccess();
    }

    /**
     * Stores the caller's start time; 0 means no wait is running.
     */
    public void startWait(long elapsedRealtime) {
        waitStart = elapsedRealtime;
    }

    /**
     * Resets to 0, the value for no wait running.
     */
    public void clearWait() {
        waitStart = 0;
    }
}
