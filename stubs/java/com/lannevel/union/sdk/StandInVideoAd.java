// Stand-in for the maker's ad SDK: what a rewarded and a full-screen video share. The stand-in's video plays to its
// end at once, unpaid: show, complete, reward verified, close.
package com.lannevel.union.sdk;

abstract class StandInVideoAd {

    private final int slotId;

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
}
