/*
 * Handles the reply to a direct deep-link request posted by handleDeepLink. On success it tags the
 * data with the requested token and stores it in prefs with an expiry. It then refreshes tracer
 * data, logs a direct $invoke event and reports to the callback.
 */
package app.util;

import android.content.SharedPreferences;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

public final class DirectLinkListener implements LinkResponseListener {
    public final String token;
    public final DeepLinkData deepLink;

    @Override
    public void onFailure(int code, String message) {
        // A failure is reported only when no stored link was passed in; when an older stored link
        // existed, the failure is silent.
        if (deepLink == null) {
            AttributionManager attribution = AttributionManager.instance;
            AttributionCallback callback = AttributionManager.callback;
            if (callback != null) {
                callback.onDeepLinkResult(null, new Exception(message));
            }
        }
    }

    public DirectLinkListener(String token, DeepLinkData deepLink) {
        this.token = token;
        this.deepLink = deepLink;
    }

    @Override
    public void onSuccess(LinkResponse response) {
        try {
            DeepLinkData data = (DeepLinkData) response;
            // setToken runs before toJson, so the saved record is built with the token that
            // handleDeepLink later compares.
            data.setToken(this.token);
            // expires 30 days from now
            long expireTs = System.currentTimeMillis() + 2592000000L;
            // 2592000000 ms is 30 × 86,400,000 ms. AttributionManager treats the record as absent
            // once the clock reaches expireTs.
            JSONObject json = data.toJson();
            json.put("expire_ts", expireTs);
            SharedPreferences prefs = PrefsHolder.prefs;
            SharedPreferences.Editor editor;
            if (prefs != null) {
                editor = prefs.edit();
                if (editor != null) {
                    editor = editor.putString("deep_link", json.toString());
                    if (editor != null) {
                        editor.apply();
                    }
                }
            }

            AttributionManager attribution = AttributionManager.instance;
            // Refreshed after the write, so the re_-prefixed tracer keys come from this new link.
            AttributionManager.refreshTracerData(attribution);
            JSONObject event = new JSONObject();
            event.put("$link_type", "direct");
            AppLog.onEventV3("$invoke", event);
            attribution = AttributionManager.instance;
            AttributionCallback callback = AttributionManager.callback;
            if (callback != null) {
                callback.onDeepLinkResult(data.toResult(), null);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring checked exceptions.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
