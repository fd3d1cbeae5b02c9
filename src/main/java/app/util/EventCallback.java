/*
 * Listener contract with three callbacks: a reset, a state-flag change and a result change.
 */
package app.util;

public interface EventCallback {

    void onReset();

    void onStateChanged(int stateFlag, boolean control);

    void onResultChanged(boolean state, int stateMode);
}
