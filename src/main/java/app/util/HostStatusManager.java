/*
 * Triggers its listener once, without focus, by posting the call to the main looper when
 * constructed; if constructed on the main thread, a listener set right afterwards is already in
 * place when the call runs.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

public class HostStatusManager extends TncStrategy {

    public HostStatusManager(TncConfig config) {
        super(config);

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                TncLog.log("InitializeStrategy", "InitializeHandler", "strategy trigger ");
                notifyListener(false);
            }
        });
    }
}
