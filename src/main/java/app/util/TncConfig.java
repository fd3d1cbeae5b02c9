package app.util;

import android.content.Context;
import android.location.Address;

/**
 * What the host-config (TNC) parts need from whoever starts them: the context, the request
 * parameters of the config fetch, the config servers and the store for the fetched config.
 */
public interface TncConfig {
    Context getContext();

    Address getLocationAddress(Context context);

    boolean isSdkMode();

    String getAid();

    int getVersionCode();

    String getChannel();

    String getCustomInfo();

    String[] getConfigServers();

    /**
     * The store that keeps the fetched config across runs; see TncDataProvider.
     */
    TncDataProvider getDataProvider();
}
