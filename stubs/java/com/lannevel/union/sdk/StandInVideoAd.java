// Stand-in for the maker's ad SDK: what a rewarded and a full-screen video share. The stand-in's video plays to its
// end at once, unpaid: show, complete, reward verified, close.
package com.lannevel.union.sdk;

abstract class StandInVideoAd {

    /** What both video ads tell their host as they play. */
    interface PlayListener {
        void onAdShow();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verified, int amount, String name);

        void onAdVideoBarClick();

        void onSkippedVideo();
    }

    private final int slotId;
    private PlayListener listener;

    StandInVideoAd(int slotId) {
        this.slotId = slotId;
    }

    public String source() {
        return "stand-in";
    }

    public String getCpm() {
        return "0";
    }

    public String getId() {
        return String.valueOf(slotId);
    }

    public boolean isClose() {
        return false;
    }

    public boolean isApp() {
        return false;
    }

    void setListener(PlayListener listener) {
        this.listener = listener;
    }

    void play() {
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
}
