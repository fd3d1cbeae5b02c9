// Stand-in for the device-security SDK (com.bytedance.mobsec.metasec, not served): its settings.
package com.bytedance.mobsec.metasec.ml;

public class MSConfig {

    final String aid;
    final String appId;
    final String secret;
    String deviceId;
    String installId;
    int clientType;

    private MSConfig(Builder b) {
        aid = b.aid;
        appId = b.appId;
        secret = b.secret;
        deviceId = b.deviceId;
        installId = b.installId;
        clientType = b.clientType;
    }

    public static class Builder {
        private final String aid;
        private final String appId;
        private final String secret;
        private String deviceId;
        private String installId;
        private int clientType;

        public Builder(String aid, String appId, String secret) {
            this.aid = aid;
            this.appId = appId;
            this.secret = secret;
        }

        public Builder setBDDeviceID(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setInstallID(String installId) {
            this.installId = installId;
            return this;
        }

        public Builder setClientType(int clientType) {
            this.clientType = clientType;
            return this;
        }

        public MSConfig build() {
            return new MSConfig(this);
        }
    }
}
