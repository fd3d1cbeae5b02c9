/*
 * Receives a boolean switch event; both managers forward it to a refresh.
 */
package app.util;

public interface SwitchListener {
    void onSwitchChanged(boolean enabled);
}
