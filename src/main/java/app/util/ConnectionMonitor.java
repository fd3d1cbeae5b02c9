/*
 * Registers a connectivity receiver on the config's context when it is built. Each time a
 * broadcast finds the network available, it calls notifyListener(false), and broadcasts that
 * arrive while offline are ignored.
 */
package app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Network-change trigger: each time the network comes up it asks for a non-forced refresh.
 */
public class ConnectionMonitor extends TncStrategy {

    public ConnectionMonitor(TncConfig config) {
        super(config);
        config.getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A connectivity change can also mean a loss, so the state is checked before
                // asking for a refresh.
                if (NetworkUtils2.isNetworkAvailable(context)) {
                    TncLog.log("NetChangeStrategy", "onReceive", "network available");
                    notifyListener(false);
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
