// Stand-in for the maker's ad SDK: a full-screen video that plays to its end at once, unpaid.
package com.lannevel.union.sdk;

import android.app.Activity;

public class UnionFullScreenVideoAd extends StandInVideoAd {

    private UnionFullScreenAdInteractionListener listener;

    UnionFullScreenVideoAd(int slotId) {
        super(slotId);
    }

    public void setUnionFullScreenAdInteractionListener(UnionFullScreenAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        AdUnionTool.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
                listener.onVideoComplete();
                listener.onRewardVerify(true, 1, "");
                listener.onAdClose();
            }
        });
    }

    public interface UnionFullScreenVideoAdListener {
        void onError(int code, String msg);

        void onLoad(UnionFullScreenVideoAd ad);
    }

    public interface UnionFullScreenAdInteractionListener {
        void onAdShow();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verified, int amount, String name);

        void onAdVideoBarClick();

        void onSkippedVideo();
    }
}
