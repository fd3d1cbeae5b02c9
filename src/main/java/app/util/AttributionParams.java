/*
 * Holds the device and install fields of a deferred attribution request and turns them into the
 * JSON body under the service's field names. For example, backupDeviceId is sent as bd_did and iid
 * as install_id.
 */
package app.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body of a deferred attribution request.
 */
public class AttributionParams {
    public String aid;
    public String os;
    public String deviceId;
    public String backupDeviceId;
    public String iid;
    public String reserved;
    public String openUdid;
    public String udid;
    public String oaid;
    public String googleAid;
    public String ip;
    public String userAgent;
    public String deviceModel;
    public String osVersion;
    public String versionName;
    public String channel;
    public int state;
    public boolean appCacheExists;

    public JSONObject toJson() throws JSONException {
        // JSONObject.put with a null value removes the key, so unset string fields are left out of
        // the body. The primitive fields state and appCacheExists are always present.
        return new JSONObject().put("aid", aid).put("os", os).put("device_id", deviceId)
                .put("bd_did", backupDeviceId).put("install_id", iid).put("reserved", reserved)
                .put("openudid", openUdid).put("udid", udid).put("oaid", oaid).put("google_aid", googleAid)
                .put("ip", ip).put("user_agent", userAgent).put("device_model", deviceModel)
                .put("os_version", osVersion).put("version_name", versionName).put("channel", channel)
                .put("state", state).put("is_cache", appCacheExists);
    }

    @Override
    public String toString() {
        // Gives the JSON body for logging; if building it fails, it falls back to Object's default
        // text.
        try {
            return toJson().toString();
        } catch (JSONException e) {
            return super.toString();
        }
    }
}
