/*
 * Decides whether the red-packet feature may run and forwards calls to
 * com.bytedance.sdk.dp.DPRedBridge by reflection. The feature is allowed only when the LuckyCat
 * class is present, the Pangolin EPManager class is absent, and DPConfig.sLuckConfig enables luck.
 * initRed must succeed and set the shared initialized flag before notifyUserInfo and getDrawView
 * reach the bridge; until then they do nothing or return null.
 */
package app.util;

import android.content.Context;

import com.bytedance.sdk.dp.proguard.bw.Reflector;

/**
 * red-packet helper
 */
public class RedPacketHelper {

    /**
     * Class-presence results cached after the first lookup: -1 means not yet checked, 0 means the
     * class was found, 1 means it was not.
     */
    private static int luckyCatState = -1;
    private static int pangolinState = -1;

    /**
     * Set only after DPRedBridge.init returns without throwing; nothing here resets it.
     */
    private static boolean initialized;

    public static boolean canUseRedPacket() {
        boolean luckyCatAvailable = isLuckyCatAvailable();
        boolean pangolinAvailable = isPangolinAvailable();
        boolean enable = DPConfig.sLuckConfig != null && DPConfig.sLuckConfig.mEnableLuck;
        // The same three-part test that initRed applies before reflecting.
        return luckyCatAvailable && !pangolinAvailable && enable;
    }

    public static boolean isLuckyCatAvailable() {
        if (luckyCatState < 0) {
            try {
                Class.forName("com.bytedance.ug.product.luckycat.api.LuckyCatToBSDK");
                luckyCatState = 0;
            } catch (ClassNotFoundException e) {
                luckyCatState = 1;
            }
        }
        return luckyCatState == 0;
    }

    public static boolean isPangolinAvailable() {
        if (pangolinState < 0) {
            try {
                Class.forName("com.bytedance.pangolin.empower.EPManager");
                pangolinState = 0;
            } catch (ClassNotFoundException e) {
                pangolinState = 1;
            }
        }
        return pangolinState == 0;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initRed() {
        boolean luckyCatAvailable = isLuckyCatAvailable();
        boolean pangolinAvailable = isPangolinAvailable();
        boolean enable = DPConfig.sLuckConfig != null && DPConfig.sLuckConfig.mEnableLuck;
        AppLog2.info("RRedHelper", "red init start: " + luckyCatAvailable + ", " + pangolinAvailable + ", " + enable);
        if (luckyCatAvailable && !pangolinAvailable && enable) {
            // only reflect
            try {
                Reflector.forName("com.bytedance.sdk.dp.DPRedBridge").method("init").invoke();
                // If init throws, the flag stays false, so later calls keep skipping the bridge;
                // calling initRed again retries.
                initialized = true;
            } catch (Throwable e) {
                AppLog2.error("RRedHelper", "red init error: ", e);
            }
        }
        AppLog2.info("RRedHelper", "red init: " + initialized);
    }

    public static void notifyUserInfo() {
        if (isInitialized()) {
            try {
                Reflector.forName("com.bytedance.sdk.dp.DPRedBridge").method("notifyUserInfo").invoke();
            } catch (Throwable e) {
                //ignore
            }
        }
    }

    public static RedPacketDrawView getDrawView(Context context) {
        if (isInitialized()) {
            try {
                // The reflected result is returned as RedPacketDrawView; an uninitialized state or
                // a failed call gives null.
                return Reflector.forName("com.bytedance.sdk.dp.DPRedBridge")
                        .method("getDrawView", Context.class).invoke(context);
            } catch (Throwable e) {
                //ignore
            }
        }
        return null;
    }

}
