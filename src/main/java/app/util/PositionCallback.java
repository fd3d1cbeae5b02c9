/*
 * Receives one int position from whatever code reports it.
 */
package app.util;

public interface PositionCallback {
    void onPosition(int position);
}
