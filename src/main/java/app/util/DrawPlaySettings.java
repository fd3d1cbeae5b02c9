/*
 * Renames DrawManager's two ad code ids: getFeeds returns the draw id, getCategory the native one.
 */
package app.util;

/** DrawManager as the bubble names it. */
public class DrawPlaySettings extends DrawManager {

    public static DrawPlaySettings getInstance() {
        return (DrawPlaySettings) DrawManager.getInstance();
    }

    public String getFeeds() {
        return getAdCodeId();
    }

    public String getCategory() {
        return getNativeAdCodeId();
    }
}
