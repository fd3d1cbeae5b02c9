package app.util;

import android.os.Handler;

/** A task posted to a handler that can be called off before it runs. */
public class CancelableHandlerTask {

    private final Handler handler;
    private final Runnable task;

    public CancelableHandlerTask(Handler handler, Runnable task) {
        this.handler = handler;
        this.task = task;
    }

    public void cancel() {
        // Removes only pending posts of this task; a run already under way goes on.
        handler.removeCallbacks(task);
    }
}
