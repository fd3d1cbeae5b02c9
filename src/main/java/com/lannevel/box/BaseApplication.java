/*
 * Sets up process-wide state when the app starts and exposes it statically. That state is the
 * application context, activity tracking, the security SDK, an analytics data observer and a
 * lazily built video cache proxy.
 */
package com.lannevel.box;

import android.app.Application;
import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

import com.bytedance.applog.AppLog;

import app.util.ActivityHolder;
import app.util.AppKeys;
import app.util.ListenerHub;
import app.util.MetaSecInitializer;

public class BaseApplication extends Application {

    private static Context context;
    private static HttpProxyCacheServer proxy;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        registerActivityLifecycleCallbacks(ActivityHolder.getInstance());
        MetaSecInitializer.init(this, AppKeys.getDpAppId());
        AppLog.addDataObserver(ListenerHub.getInstance());
    }

    public static Context getContext() {
        return context;
    }

    public static Context getHostContext() {
        return context;
    }

    /**
     * Synchronized so that concurrent first calls build a single proxy. It reads the stored
     * context, so it depends on onCreate having run.
     */
    public static synchronized HttpProxyCacheServer getProxy() {
        if (proxy == null) {
            proxy = new HttpProxyCacheServer(context);
        }
        return proxy;
    }
}
