package app.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One loader of the device-register header: fillParams adds its fields and says whether it did.
 * The flags say whether it runs for the register header and for later header updates.
 */
public abstract class BaseParams {
    public final boolean forRegister;
    public final boolean forUpdate;

    public BaseParams(boolean forRegister, boolean forUpdate) {
        this.forRegister = forRegister;
        this.forUpdate = forUpdate;
    }

    /**
     * Answers whether fields were added; a JSONException from a put passes to the caller.
     */
    public abstract boolean fillParams(JSONObject json) throws JSONException;
}
