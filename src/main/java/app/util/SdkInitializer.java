package app.util;

import android.content.Context;

/** The video engine's licence config: who provides the app's id, name, region and credentials. */
public class SdkInitializer {

    /**
     * Only the last provider set is kept; setting null clears it.
     */
    private static SdkConfigProvider provider;

    public static void setConfigProvider(SdkConfigProvider configProvider) {
        provider = configProvider;
    }

    public interface SdkConfigProvider {
        Context getContext();

        String getAppId();

        String getAppName();

        String getRegion();

        String getSid();

        String getToken();
    }
}
