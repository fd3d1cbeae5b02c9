package app.util;

/** The ad code ids of the draw player that the elements open (SDK settings "draw_ad_code_id", "draw_native_ad_code_id"). */
public class DrawManager {

    /**
     * Holds the subclass, so DrawPlaySettings.getInstance can cast it.
     */
    private static final DrawPlaySettings INSTANCE = new DrawPlaySettings();

    public static DrawManager getInstance() {
        return INSTANCE;
    }

    /**
     * Read from SettingsManager on every call; nothing is kept here.
     */
    public String getAdCodeId() {
        return SettingsManager.getInstance().getString("draw_ad_code_id");
    }

    public String getNativeAdCodeId() {
        return SettingsManager.getInstance().getString("draw_native_ad_code_id");
    }
}
