package app.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread for stats uploads, so they never overlap.
 */
public class StatsExecutor {
    /**
     * A single thread, so uploads run one at a time in submission order.
     */
    private static final ExecutorService INSTANCE = Executors.newSingleThreadExecutor();

    public static ExecutorService getInstance() {
        return INSTANCE;
    }
}
