/*
 * Runnable that passes a fixed position to its host's callback when run.
 */
package app.util;

public class CallbackRunner implements Runnable {
    public final CallbackHost owner;
    public final int position;

    public CallbackRunner(CallbackHost owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        // The callback is read at run time, and a null one is skipped.
        PositionCallback callback = this.owner.callback;
        if (callback != null) {
            callback.onPosition(this.position);
        }
    }
}
