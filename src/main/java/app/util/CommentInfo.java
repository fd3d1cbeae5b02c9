package app.util;

/** An item's comments: their count. */
public class CommentInfo {

    private final int count;

    /**
     * Fixed at construction; a new count needs a new object.
     */
    public CommentInfo(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
