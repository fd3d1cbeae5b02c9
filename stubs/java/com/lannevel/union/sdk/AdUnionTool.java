// Stand-in for the maker's ad SDK (com.lannevel.union, not served). No ad network is reached and nothing is paid:
// a rewarded or full-screen video "plays" at once (show, complete, reward verified, close); draw-feed and splash
// ads don't fill.
package com.lannevel.union.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.ad.AdxHelper;

public class AdUnionTool {

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final int NO_FILL = 20001;

    private static final AdUnionTool INSTANCE = new AdUnionTool();

    private final AdManager adManager = new AdManager();
    private Config config;

    public static AdUnionTool getAdTool() {
        return INSTANCE;
    }

    /** Takes the app's keys; the stand-in has no server slot ids to hand back, so it reports none (0). */
    public static void initialize(Config config, final AdxHelper.ConfigBack back) {
        INSTANCE.config = config;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                back.onSuccess(true, 0, 0);
            }
        });
    }

    public AdManager getAdManager() {
        return adManager;
    }

    public static class Config {
        Context context;
    }

    public static class Builder {
        private final Config config = new Config();

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setAppKey(String network, String key) {
            return this;
        }

        public Builder setChannel(String channel) {
            return this;
        }

        public Builder setContext(Context context) {
            config.context = context;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            return this;
        }

        public Config build() {
            return config;
        }
    }

    public static class AdManager {

        public void loadDrawVideoAd(UnionAdSlot slot, final UnionDrawVideoAd.UnionDrawVideoAdListener listener) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(NO_FILL, "no fill");
                }
            });
        }

        public void preloadDrawAdWf(UnionAdSlot slot) {
        }

        /** A forced slot gets a full-screen video, any other a rewarded one. */
        public void loadUnionVideoAd(final UnionAdSlot slot, final UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener,
                                     final UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullListener) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (slot.isForce) {
                        fullListener.onLoad(new UnionFullScreenVideoAd(slot.slotId));
                    } else {
                        rewardListener.onLoad(new UnionRewardVideoAd(slot.slotId));
                    }
                }
            });
        }

        public void loadSplashAd(UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener, long timeout) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(NO_FILL, "no fill");
                }
            });
        }
    }
}
