package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network state; getNetworkType answers 0 for none, 1 for Wi-Fi and 2 for a mobile network. */
public class NetworkUtils extends NetworkUtils3 {

    /**
     * A missing connectivity service counts as no network. Any connected type other than Wi-Fi,
     * Ethernet included, answers 2.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
