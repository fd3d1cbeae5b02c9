// Stand-in for the applog SDK (com.bytedance.applog, not served): observer of the device and install ids.
package com.bytedance.applog;

import org.json.JSONObject;

public interface IDataObserver {

    void onIdsChanged(String deviceId, String installId, String ssid);

    void onIdsChanged(boolean isFirstIds, String oldDeviceId, String deviceId, String oldInstallId, String installId,
                      String oldSsid, String ssid);

    void onAbConfigChanged(String vids, String extVids);

    void onHeaderUpdated(boolean changed, JSONObject header);

    void onHeaderSaved(boolean changed, JSONObject header);
}
