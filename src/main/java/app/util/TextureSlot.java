package app.util;

/**
 * A video texture lent out for drawing: acquire and release are counted, so its owner knows when
 * nobody draws from it.
 */
public class TextureSlot {
    private final int textureId;
    private int users;

    public TextureSlot(int textureId) {
        this.textureId = textureId;
    }

    public synchronized int acquireTexture() {
        users++;
        return textureId;
    }

    /**
     * A release with no user outstanding is ignored, so the count never drops below zero.
     */
    public synchronized void releaseTexture() {
        if (users > 0) {
            users--;
        }
    }
}
