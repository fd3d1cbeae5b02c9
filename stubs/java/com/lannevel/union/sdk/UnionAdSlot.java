// Stand-in for the maker's ad SDK: an ad request.
package com.lannevel.union.sdk;

public class UnionAdSlot {

    int slotId;
    boolean isForce;
    int scene;

    public void setScene(int scene) {
        this.scene = scene;
    }

    public static class Builder {
        private final UnionAdSlot slot = new UnionAdSlot();

        public Builder setSlotId(int slotId) {
            slot.slotId = slotId;
            return this;
        }

        public Builder setExpressViewSize(float width, float height) {
            return this;
        }

        public Builder setSlotType(int type) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setIsForce(boolean force) {
            slot.isForce = force;
            return this;
        }

        public UnionAdSlot build() {
            return slot;
        }
    }
}
