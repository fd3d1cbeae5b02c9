package app.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Uploads the tracker's events every interval on the main looper, until the process ends.
 */
public class UploadScheduler {
    /** Whether the short development-mode interval may be used. */
    public static boolean enabled = true;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final StatsTracker tracker;

    public UploadScheduler(StatsTracker tracker) {
        this.tracker = tracker;
    }

    public void schedule(final long intervalMs) {
        // Clears the previous loop, so a second schedule call replaces it instead of running two.
        handler.removeCallbacksAndMessages(null);
        // The first upload comes one interval after scheduling, not at once; each next one is
        // queued after upload returns, on the main thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tracker.upload();
                handler.postDelayed(this, intervalMs);
            }
        }, intervalMs);
    }
}
