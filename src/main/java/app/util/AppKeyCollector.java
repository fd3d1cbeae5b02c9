/*
 * Fills a settings JSON object with the app key read from the application's manifest meta-data.
 * fillParams returns true even when the package lookup fails.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppKeyCollector extends BaseParams {

    public Context context;

    public AppKeyCollector(Context context) {
        super(true,false);
        this.context = context;
    }

    @Override
    public boolean fillParams(JSONObject setting) throws JSONException {
        String packageName = context.getPackageName();
        try {
            PackageManager packageManager = context.getPackageManager();
            // GET_META_DATA is required here; without it applicationInfo.metaData is null.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            if (metaData != null) {
                if (!TextUtils.isEmpty("UMENG_APPKEY")) {
                    // If the meta-data entry is absent, getString returns null, and org.json's put
                    // with a null value removes any existing appkey instead of storing null.
                    setting.put("appkey", metaData.getString("UMENG_APPKEY"));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }


}
