// Stand-in for the DP content SDK's entry point (not served): init takes the host's config, fetches the SDK's
// settings from its server and then reports the result to the config's listener and, on success, as SdkInitEvent;
// it starts the applog SDK it carries; factory() hands out the widgets.
package com.bytedance.sdk.dp;

import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;

import com.bytedance.sdk.dp.core.DPWidgetFactoryImpl;

import app.util.AppContext;
import app.util.ChannelHelper;
import app.util.DPConfig;
import app.util.PageEventBus;
import app.util.RequestCallback;
import app.util.SdkInitEvent;
import app.util.SettingsManager;

public class DPSdk {

    private static boolean initSuccess;
    private static final IDPWidgetFactory FACTORY = new DPWidgetFactoryImpl();

    public static void init(Context ctx, final DPSdkConfig config) {
        DPConfig.debug = config.mDebug;
        DPConfig.appId = config.mAppId;
        DPConfig.liveConfig = config.mLiveConfig;
        DPConfig.sSdkConfig = config;
        DPConfig.sLuckConfig = config.mLuckConfig;
        try {
            AppLog.init(ctx, config.mAppId, ChannelHelper.getChannel(ctx));
        } catch (Exception e) {
            Log.e("DPSdk", "applog init", e);
        }
        SettingsManager.getInstance().load(new RequestCallback<SettingsManager>() {
            @Override
            public void onSuccess(SettingsManager data) {
                initSuccess = true;
                if (config.mInitListener != null) {
                    config.mInitListener.onInitComplete(true);
                }
                PageEventBus.getInstance().post(new SdkInitEvent());
            }

            @Override
            public void onError(int code, String message, SettingsManager data) {
                if (config.mInitListener != null) {
                    config.mInitListener.onInitComplete(false);
                }
            }
        });
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static IDPWidgetFactory factory() {
        return FACTORY;
    }

    public static Context getContext() {
        return AppContext.getContext();
    }
}
