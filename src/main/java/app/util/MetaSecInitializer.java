/*
 * Sets up MSManager for one app id and keeps its device and install ids current. init builds an
 * MSConfig from the AID and APP_SECRET constants plus the given app id, attaches whichever AppLog
 * ids already exist, initializes MSManagerUtils, then registers an AppLog observer. Each later id
 * change goes through report, which looks the manager up again by AID, applies the non-empty ids
 * and sends a report tagged "init".
 */
package app.util;

import android.app.Application;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.mobsec.metasec.ml.MSConfig;
import com.bytedance.mobsec.metasec.ml.MSManager;
import com.bytedance.mobsec.metasec.ml.MSManagerUtils;

import org.json.JSONObject;

public class MetaSecInitializer {

    private static final String APP_SECRET = "YOUR_MS_SECRET_KEY";
    private static final String AID = "YOUR_MS_APP_ID";

    public static void init(Application application, String appId) {
        // A null or empty appId skips everything, so no manager is set up and no observer is
        // registered.
        if (!TextUtils.isEmpty(appId)) {
            //自定义配置
            MSConfig.Builder msConfigBuilder = new MSConfig.Builder(AID, appId, APP_SECRET);

            //绑定安全探针设备id
            if (!TextUtils.isEmpty(AppLog.getDid())) {
                // An id that AppLog does not have yet is left unset here and supplied later
                // through the observer.
                msConfigBuilder.setBDDeviceID(AppLog.getDid());
            }
            //绑定安全探针安装id
            if (!TextUtils.isEmpty(AppLog.getIid())) {
                msConfigBuilder.setInstallID(AppLog.getIid());
            }
            msConfigBuilder.setClientType(1);
            // The manager is initialized before the observer is added, so report's lookup by AID
            // happens only after init.
            MSManagerUtils.init(application, msConfigBuilder.build());

            // 注册数据观察者，ID 变化时向安全探针上报
            registerObserver();
        }
    }

    private static void registerObserver() {
        // Each init call with a non-empty appId adds another observer.
        AppLog.addDataObserver(new DataObserver() {

            @Override
            public void onIdsChanged(boolean isFirstIds, String oldDeviceId, String deviceId, String oldInstallId, String installId, String oldUserId, String userId) {
                report(deviceId, installId, "init");
            }

            @Override
            public void onAbConfigChanged(String vids, String extVids) {
            }

            @Override
            public void onIdsChanged(String deviceId, String installId, String ssid) {
                report(deviceId, installId, "init");
            }

            @Override
            public void onHeaderUpdated(boolean changed, JSONObject header) {
            }

            @Override
            public void onHeaderSaved(boolean changed, JSONObject header) {
            }
        });
    }

    public static void report(String deviceId, String installId, String url) {
        try {
            MSManager manager = MSManagerUtils.get(AID);
            // Empty ids are skipped so the manager's previous values are kept.
            if (!TextUtils.isEmpty(deviceId)) {
                manager.setBDDeviceID(deviceId);
            }
            if (!TextUtils.isEmpty(installId)) {
                manager.setInstallID(installId);
            }
            manager.report(url);
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so they never propagate into the AppLog
            // callback.
            e.printStackTrace();
        }
    }

}
