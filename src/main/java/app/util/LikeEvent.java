/*
 * Carries a group id and a like flag, set by chained setters, and posts itself to PageEventBus's
 * shared instance.
 */
package app.util;

/** A like or unlike of an item, sent on PageEventBus. */
public class LikeEvent extends PageEvent {

    /**
     * Stays 0, and like stays false, when a setter is skipped.
     */
    private long groupId;
    private boolean like;

    public LikeEvent setGroupId(long groupId) {
        this.groupId = groupId;
        return this;
    }

    public LikeEvent setLike(boolean like) {
        this.like = like;
        return this;
    }

    public long getGroupId() {
        return groupId;
    }

    public boolean isLike() {
        return like;
    }

    public void send() {
        PageEventBus.getInstance().post(this);
    }

    public void report() {
        send();
    }
}
