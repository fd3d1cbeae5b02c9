// Stand-in for the DP content SDK: what DPSdk.init takes.
package com.bytedance.sdk.dp;

public class DPSdkConfig {

    public boolean mDebug;
    public String mPartner;
    public String mSecureKey;
    public String mAppId;
    public String mAppName;
    public String mLicenseName;
    public InitListener mInitListener;
    public LiveConfig mLiveConfig;
    public LuckConfig mLuckConfig;

    public interface InitListener {
        void onInitComplete(boolean isSuccess);
    }

    public static class LiveConfig {
        public String mLicenseName;
    }

    public static class LuckConfig {
        public boolean mEnableLuck;
    }
}
