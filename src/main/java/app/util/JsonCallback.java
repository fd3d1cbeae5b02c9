/*
 * Receives a parsed JSONObject; MainProcessTncManager's handler applies it to its ConfigStore and
 * resets its HostResolver.
 */
package app.util;

import org.json.JSONObject;

public interface JsonCallback {
    void onJsonReceived(JSONObject data);
}
