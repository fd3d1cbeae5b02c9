package app.util;

import com.bytedance.sdk.dp.DPSdkConfig;

/** The content SDK's config as DPSdk.init received it. */
public class DPConfig {

    public static boolean debug;
    public static String appId;
    /** The app id the live bridge falls back to when the config has none. */
    public static String appIdFallback;
    public static DPSdkConfig.LiveConfig liveConfig;
    /**
     * Static and unset until init stores them, so reading earlier gives null or false.
     */
    public static DPSdkConfig sSdkConfig;
    public static DPSdkConfig.LuckConfig sLuckConfig;
}
