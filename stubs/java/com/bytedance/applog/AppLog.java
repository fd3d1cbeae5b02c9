// Stand-in for applog (com.bytedance.applog, not served), the log and link SDK: init keeps the device ids (synced by
// app.util.IdCollector), builds the device-register header through its loaders (CdidParam, AppKeyCollector), opens
// the link store (PrefsHolder.prefs) and hands out its network client (app.util.HttpClient); once the ids are known
// they are told to the data observers. Events are logged, less those the event filter names. Its link handling
// (AttributionManager calls) is not rebuilt here.
package com.bytedance.applog;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import app.util.AppConfig;
import app.util.AppHeader;
import app.util.AppKeyCollector;
import app.util.CdidParam;
import app.util.DeviceIdStore;
import app.util.HttpClient;
import app.util.HttpTransport;
import app.util.IdCollector;
import app.util.PrefsHolder;
import app.util.StringFilter;
import app.util.UserAgentUtils;

public class AppLog {

    private static final String TAG = "AppLog";

    private static String aid;
    private static String did;
    private static String iid;
    private static AppHeader header;
    private static JSONObject tracerData = new JSONObject();
    private static StringFilter eventFilter;
    private static final HttpTransport netClient = new HttpClient();
    private static final CopyOnWriteArrayList<IDataObserver> observers = new CopyOnWriteArrayList<>();

    public static synchronized void init(Context context, String appId, String channel) throws Exception {
        Context app = context.getApplicationContext();
        aid = appId;
        PrefsHolder.prefs = app.getSharedPreferences("applog_alink", Context.MODE_PRIVATE);

        DeviceIdStore ids = new DeviceIdStore(app);
        if (ids.get("device_id") == null) {
            // The register answer: ids for this install.
            ids.sources.get(0).edit().putString("device_id", UUID.randomUUID().toString())
                    .putString("install_id", UUID.randomUUID().toString()).commit();
        }
        new IdCollector(ids).run();
        did = ids.get("device_id");
        iid = ids.get("install_id");

        JSONObject json = new JSONObject().put("aid", aid).put("device_id", did).put("install_id", iid)
                .put("channel", channel).put("app_version", versionName(app)).put("os_version", Build.VERSION.RELEASE)
                .put("device_model", Build.MODEL).put("user_agent", UserAgentUtils.getUserAgent());
        AppConfig config = new AppConfig();
        config.context = app;
        new CdidParam(config).fillParams(json);
        new AppKeyCollector(app).fillParams(json);
        header = new AppHeader(json, 1);
        for (IDataObserver observer : observers) {
            tell(observer);
        }
    }

    /** An observer hears of the ids once they are known (at once when they already are), on the main thread. */
    public static void addDataObserver(IDataObserver observer) {
        if (observer == null) {
            return;
        }
        observers.add(observer);
        if (did != null) {
            tell(observer);
        }
    }

    private static void tell(final IDataObserver observer) {
        final String newDid = did;
        final String newIid = iid;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                observer.onIdsChanged(newDid, newIid, "");
                observer.onIdsChanged(true, null, newDid, null, newIid, null, "");
            }
        });
    }

    private static String versionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAid() {
        return aid;
    }

    public static String getDid() {
        return did;
    }

    public static String getIid() {
        return iid;
    }

    public static AppHeader getHeader() {
        return header;
    }

    public static HttpTransport getNetClient() {
        return netClient;
    }

    public static void setEventFilter(StringFilter filter) {
        eventFilter = filter;
    }

    public static synchronized void setTracerData(JSONObject data) {
        tracerData = data;
    }

    public static synchronized JSONObject getTracerData() {
        return tracerData;
    }

    public static void onEventV3(String event, JSONObject params) {
        if (eventFilter != null && eventFilter.isMatch(event)) {
            return;
        }
        Log.d(TAG, "event " + event + " " + params + " tracer " + getTracerData());
    }
}
