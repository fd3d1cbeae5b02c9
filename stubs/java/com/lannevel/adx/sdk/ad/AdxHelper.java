// Stand-in for the maker's ad exchange SDK: the callback for the slot config.
package com.lannevel.adx.sdk.ad;

public class AdxHelper {

    public interface ConfigBack {
        void onSuccess(boolean success, long normalSlotId, long fullSlotId);

        void onFailed();
    }
}
