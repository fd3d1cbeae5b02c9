/*
 * Renames applog's IDataObserver callbacks. Each default method forwards its arguments unchanged
 * to one of the abstract methods here, so implementers write only the five new names and the
 * observer calls still reach them.
 */
package app.util;

import com.bytedance.applog.IDataObserver;

import org.json.JSONObject;

/** The applog id observer under the names ListenerHub uses; applog's calls reach them. */
public interface DataListener extends IDataObserver {

    void onValuesChanged(String vids, String extVids);

    void onValuesLoaded(String deviceId, String installId, String ssid);

    void onValuesUpdated(boolean isFirst, String oldDeviceId, String deviceId, String oldInstallId, String installId,
                         String oldSsid, String ssid);

    void onJsonReceived(boolean changed, JSONObject json);

    void onExtraJsonReceived(boolean changed, JSONObject json);

    @Override
    default void onAbConfigChanged(String vids, String extVids) {
        onValuesChanged(vids, extVids);
    }

    /**
     * The two onIdsChanged overloads go to different methods. The three-argument one goes to
     * onValuesLoaded, and the seven-argument one, with old and new values, goes to
     * onValuesUpdated.
     */
    @Override
    default void onIdsChanged(String deviceId, String installId, String ssid) {
        onValuesLoaded(deviceId, installId, ssid);
    }

    @Override
    default void onIdsChanged(boolean isFirstIds, String oldDeviceId, String deviceId, String oldInstallId,
                              String installId, String oldSsid, String ssid) {
        onValuesUpdated(isFirstIds, oldDeviceId, deviceId, oldInstallId, installId, oldSsid, ssid);
    }

    @Override
    default void onHeaderUpdated(boolean changed, JSONObject header) {
        onJsonReceived(changed, header);
    }

    /**
     * onHeaderSaved goes to onExtraJsonReceived, while onHeaderUpdated goes to onJsonReceived.
     */
    @Override
    default void onHeaderSaved(boolean changed, JSONObject header) {
        onExtraJsonReceived(changed, header);
    }
}
