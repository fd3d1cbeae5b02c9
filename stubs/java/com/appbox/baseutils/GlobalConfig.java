// Stand-in for the maker's utility library: device id and channel. b() and s() are the obfuscated getInstance()
// and getDeviceId().
package com.appbox.baseutils;

import android.provider.Settings;

import com.lannevel.box.BaseApplication;

import java.util.UUID;

public class GlobalConfig {

    private static final GlobalConfig INSTANCE = new GlobalConfig();

    private String deviceId;

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    public static GlobalConfig b() {
        return INSTANCE;
    }

    public synchronized String getDeviceId() {
        if (deviceId == null) {
            String id = Settings.Secure.getString(BaseApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            deviceId = id != null ? id : UUID.randomUUID().toString();
        }
        return deviceId;
    }

    public String s() {
        return getDeviceId();
    }

    public String getChannel() {
        return app.util.ChannelHelper.getChannel(BaseApplication.getContext());
    }
}
