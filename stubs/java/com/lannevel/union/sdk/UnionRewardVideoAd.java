// Stand-in for the maker's ad SDK: a rewarded video that plays to its end at once, unpaid.
package com.lannevel.union.sdk;

import android.app.Activity;

public class UnionRewardVideoAd extends StandInVideoAd {

    UnionRewardVideoAd(int slotId) {
        super(slotId);
    }

    public void setUnionRewardAdInteractionListener(UnionRewardAdInteractionListener listener) {
        setListener(listener);
    }

    public void showRewardVideoAd(Activity activity) {
        play();
    }

    public interface UnionRewardVideoAdListener {
        void onError(int code, String msg);

        void onLoad(UnionRewardVideoAd ad);
    }

    public interface UnionRewardAdInteractionListener extends PlayListener {
    }
}
