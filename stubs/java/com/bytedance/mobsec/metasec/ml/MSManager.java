// Stand-in for the device-security SDK: one app's probe; report() logs what it would send.
package com.bytedance.mobsec.metasec.ml;

import android.util.Log;

public class MSManager {

    private final MSConfig config;

    MSManager(MSConfig config) {
        this.config = config;
    }

    public void setBDDeviceID(String deviceId) {
        config.deviceId = deviceId;
    }

    public void setInstallID(String installId) {
        config.installId = installId;
    }

    public String getDeviceId() {
        return config.deviceId;
    }

    public void report(String scene) {
        Log.i("MSManager", "report " + scene + " aid=" + config.aid + " did=" + config.deviceId + " iid=" + config.installId);
    }
}
