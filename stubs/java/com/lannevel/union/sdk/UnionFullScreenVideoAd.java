// Stand-in for the maker's ad SDK: a full-screen video that plays to its end at once, unpaid.
package com.lannevel.union.sdk;

import android.app.Activity;

public class UnionFullScreenVideoAd extends StandInVideoAd {

    UnionFullScreenVideoAd(int slotId) {
        super(slotId);
    }

    public void setUnionFullScreenAdInteractionListener(UnionFullScreenAdInteractionListener listener) {
        setListener(listener);
    }

    public void showFullScreenVideoAd(Activity activity) {
        play();
    }

    public interface UnionFullScreenVideoAdListener {
        void onError(int code, String msg);

        void onLoad(UnionFullScreenVideoAd ad);
    }

    public interface UnionFullScreenAdInteractionListener extends PlayListener {
    }
}
