package app.util;

public abstract class WifiListener {

    /**
     * Empty by default, so subclasses override it only when needed.
     */
    public void onSizeChanged(int orientation, int width) {
    }

}
