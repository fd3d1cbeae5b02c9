/*
 * Builds threads that set their own Android scheduling priority as the first step of run(),
 * because Process.setThreadPriority applies to the calling thread. Threads are returned unstarted,
 * so the caller must call start().
 */
package app.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class PriorityThreadFactory implements ThreadFactory {
    private int priority;
    private AtomicInteger threadCounter = new AtomicInteger();
    private String poolName;

    @Override
    public Thread newThread(final Runnable runnable) {
        // Names carry the pool name and a per-factory counter that starts at 0, so the first two
        // threads get the suffixes -0 and -1.
        return new Thread(runnable, "ThreadPriorityFactory-" + poolName + "-"
                + threadCounter.getAndIncrement()) {
            @Override
            public void run() {
                android.os.Process.setThreadPriority(PriorityThreadFactory.this.priority);
                super.run();
            }
        };
    }

    public static Thread createThread(String poolName, final Runnable runnable) {
        return createThreadWithPriority(poolName, android.os.Process.THREAD_PRIORITY_BACKGROUND, runnable);
    }

    /**
     * Clamps priority to the range from THREAD_PRIORITY_FOREGROUND (-2) to THREAD_PRIORITY_LOWEST
     * (19) before applying it, so a request of -8 runs at -2 and one of 25 runs at 19;
     * createThread passes THREAD_PRIORITY_BACKGROUND.
     */
    public static Thread createThreadWithPriority(String poolName, final int priority, final Runnable runnable) {
        return new Thread(runnable, "ThreadPriorityFactory-" + poolName) {
            @Override
            public void run() {
                int realPriority = priority;
                final int max = android.os.Process.THREAD_PRIORITY_LOWEST;
                final int min = android.os.Process.THREAD_PRIORITY_FOREGROUND;
                if (realPriority > max) {
                    realPriority = max;
                } else if (realPriority < min) {
                    realPriority = min;
                }
                android.os.Process.setThreadPriority(realPriority);
                super.run();
            }
        };
    }
}
