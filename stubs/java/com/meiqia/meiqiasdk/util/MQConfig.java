// Stand-in for the Meiqia customer-service SDK's start (not served): keeps the app key and hands back a client id.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import app.util.ChatCallback;

public class MQConfig {

    static String appKey;
    static String clientId;

    public static void a(Context context, String appKey, ChatCallback callback) {
        if (TextUtils.isEmpty(appKey)) {
            callback.onError(-1, "app key is empty");
            return;
        }
        MQConfig.appKey = appKey;
        clientId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        callback.onSuccess(clientId);
    }
}
