// Stand-in for the applog SDK (com.bytedance.applog, not served): device and install ids, handed out once they
// are known and then told to the observers, and the event log (written to logcat).
package com.bytedance.applog;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appbox.baseutils.GlobalConfig;

import org.json.JSONObject;

import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLog {

    private static final CopyOnWriteArrayList<IDataObserver> observers = new CopyOnWriteArrayList<>();
    private static String did;
    private static String iid;

    public static synchronized String getDid() {
        return did;
    }

    public static synchronized String getIid() {
        return iid;
    }

    /** Observers hear of the ids when they are first registered (the device "registers" on the main thread). */
    public static void addDataObserver(IDataObserver observer) {
        if (observer == null) {
            return;
        }
        observers.add(observer);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                register();
            }
        });
    }

    private static void register() {
        String newDid;
        String newIid;
        synchronized (AppLog.class) {
            if (did != null) {
                return;
            }
            did = GlobalConfig.getInstance().getDeviceId();
            iid = UUID.randomUUID().toString().replace("-", "");
            newDid = did;
            newIid = iid;
        }
        for (IDataObserver observer : observers) {
            observer.onIdsChanged(newDid, newIid, "");
            observer.onIdsChanged(true, null, newDid, null, newIid, null, "");
        }
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.i("AppLog", event + " " + params);
    }
}
