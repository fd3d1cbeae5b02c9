// Stand-in for the DP content SDK's network receiver (not served): tells the registered listeners of each change
// of the network type (0 none, 1 Wi-Fi, 2 mobile).
package com.bytedance.sdk.dp.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.concurrent.CopyOnWriteArrayList;

import app.util.NetworkUtils;
import app.util.WifiListener;

public class DPGlobalReceiver extends BroadcastReceiver {

    private static final CopyOnWriteArrayList<WifiListener> listeners = new CopyOnWriteArrayList<>();
    private static DPGlobalReceiver receiver;
    private static Context registeredWith;
    private static int type = -1;

    /** Registers a listener. */
    public static synchronized void a(WifiListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (receiver == null) {
            registeredWith = com.bytedance.sdk.dp.DPSdk.getContext();
            type = NetworkUtils.getNetworkType(registeredWith);
            receiver = new DPGlobalReceiver();
            registeredWith.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /** Unregisters a listener. */
    public static synchronized void b(WifiListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && receiver != null) {
            registeredWith.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int old = type;
        type = NetworkUtils.getNetworkType(context);
        if (old != type) {
            for (WifiListener listener : listeners) {
                listener.onNetworkChanged(old, type);
            }
        }
    }
}
