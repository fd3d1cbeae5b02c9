/*
 * Callback that receives a single boolean; AppConfig keeps instances of it in its listener list.
 */
package app.util;

public interface BoolCallback {
    void call(boolean bool);
}
