/*
 * Abstract callback base whose onNetworkChanged ignores the old and new states unless a subclass
 * overrides it.
 */
package app.util;

public abstract class WifiListener {

    public void onNetworkChanged(int oldState, int newState) {
    }

}
