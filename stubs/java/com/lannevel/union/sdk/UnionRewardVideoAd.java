// Stand-in for the maker's ad SDK: a rewarded video that plays to its end at once, unpaid.
package com.lannevel.union.sdk;

import android.app.Activity;

public class UnionRewardVideoAd extends StandInVideoAd {

    private UnionRewardAdInteractionListener listener;

    UnionRewardVideoAd(int slotId) {
        super(slotId);
    }

    public void setUnionRewardAdInteractionListener(UnionRewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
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

    public interface UnionRewardVideoAdListener {
        void onError(int code, String msg);

        void onLoad(UnionRewardVideoAd ad);
    }

    public interface UnionRewardAdInteractionListener {
        void onAdShow();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verified, int amount, String name);

        void onAdVideoBarClick();

        void onSkippedVideo();
    }
}
