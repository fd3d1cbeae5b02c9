/*
 * Request parameter source that adds the stored cdid to a JSON object.
 */
package app.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 增加 cdid 参数
 */
public final class CdidParam extends BaseParams {
    public final AppConfig config;

    public CdidParam(AppConfig config) {
        super(true, false);
        this.config = config;
    }

    @Override
    public boolean fillParams(JSONObject json) throws JSONException {
        String cdid = CdidStore.getCdid(config.context);
        // A null or empty cdid leaves the JSON untouched and returns false; true means the key was
        // written.
        if (!TextUtils.isEmpty(cdid)) {
            json.put("cdid", cdid);
            return true;
        }
        return false;
    }
}
