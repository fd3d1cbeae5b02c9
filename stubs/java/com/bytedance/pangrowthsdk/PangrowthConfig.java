// Stand-in for the pangrowth SDK (com.bytedance.pangrowthsdk, not served): the settings of its content part.
package com.bytedance.pangrowthsdk;

import com.bytedance.sdk.dp.DPSdkConfig;

public class PangrowthConfig {

    private String appId;
    private String dpPartner;
    private String dpSecureKey;
    private boolean debug;
    private DPSdkConfig.InitListener initListener;

    public String getAppId() {
        return appId;
    }

    public String getDpPartner() {
        return dpPartner;
    }

    public String getDpSecureKey() {
        return dpSecureKey;
    }

    public boolean isDebug() {
        return debug;
    }

    public DPSdkConfig.InitListener getInitListener() {
        return initListener;
    }

    public static class Builder {
        private final PangrowthConfig config = new PangrowthConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder dpPartner(String partner) {
            config.dpPartner = partner;
            return this;
        }

        public Builder dpSecureKey(String key) {
            config.dpSecureKey = key;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder initListener(DPSdkConfig.InitListener listener) {
            config.initListener = listener;
            return this;
        }

        public PangrowthConfig build() {
            return config;
        }
    }
}
