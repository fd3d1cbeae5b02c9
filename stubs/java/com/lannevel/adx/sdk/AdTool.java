// Stand-in for the maker's ad exchange SDK (com.lannevel.adx, not served): it takes the user info and gives every
// slot the same load timeout.
package com.lannevel.adx.sdk;

import android.content.Context;

public class AdTool {

    private static final AdTool INSTANCE = new AdTool();

    private final AdxManager adxManager = new AdxManager();

    public static AdTool getAdTool() {
        return INSTANCE;
    }

    public AdxManager getAdxManager() {
        return adxManager;
    }

    public static class AdxManager {

        private static final long SLOT_TIMEOUT = 3000;

        public void setUserInfo(Context context, String userInfoJson, Object callback) {
        }

        public long getSlotTimeout(int slotId) {
            return SLOT_TIMEOUT;
        }
    }
}
