package app.util;

/** Whether the content pages ask for ads at all (the SDK setting "ad_disabled"). */
public class AdConfig {

    /**
     * Not cached here; every call asks SettingsManager again.
     */
    public static boolean isAdDisabled() {
        return SettingsManager.getInstance().isAdDisabled();
    }
}
