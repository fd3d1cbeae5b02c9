package app.util;

import org.json.JSONObject;

/**
 * The device-register header: device ids, channel, versions; state is the register state.
 */
public class AppHeader {
    public final JSONObject header;
    public final int state;

    public AppHeader(JSONObject header, int state) {
        this.header = header;
        this.state = state;
    }

    public String getBackupDeviceId() {
        // A missing key gives an empty string, never null; a null header throws.
        return header.optString("bd_did", "");
    }

    public String getIid() {
        return header.optString("install_id", "");
    }

    public String getVersionName() {
        return header.optString("app_version", "");
    }
}
