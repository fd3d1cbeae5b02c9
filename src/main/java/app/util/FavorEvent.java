/*
 * Carries an item's group id and favor flag, set through chained setters, and posts itself to
 * PageEventBus from either send or report.
 */
package app.util;

/** A favor or unfavor of an item, sent on PageEventBus. */
public class FavorEvent extends PageEvent {

    private long groupId;
    private boolean favor;

    public FavorEvent setGroupId(long groupId) {
        this.groupId = groupId;
        return this;
    }

    public FavorEvent setFavor(boolean favor) {
        this.favor = favor;
        return this;
    }

    public long getGroupId() {
        return groupId;
    }

    public boolean isFavor() {
        return favor;
    }

    public void send() {
        PageEventBus.getInstance().post(this);
    }

    public void report() {
        send();
    }
}
