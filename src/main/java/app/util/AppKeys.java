/*
 * Provides the app's third-party ids and legal page links. The ids come from meta-data entries in
 * the app's own manifest and are looked up by name on every call. The links are read from
 * AppConfig's fields at the moment of the call, so they reflect whatever the server config has set
 * by then.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lannevel.box.BaseApplication;

/**
 * The app's third-party ids, read from the manifest's meta-data (empty when not set), and the legal pages, which
 * the server config sets in AppConfig.
 */
public class AppKeys {

    /**
     * Looks up this app's own package with meta-data included. A missing Bundle, a missing key or
     * a missing package each give an empty string. A non-string value, such as a number, is
     * returned as its text.
     */
    static String meta(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            Object value = data == null ? null : data.get(name);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static String meta(String name) {
        // Uses the application context, so callers need not pass one.
        return meta(BaseApplication.getContext(), name);
    }

    public static String getWechatAppId() {
        return meta("WECHAT_APP_ID");
    }

    public static String getMiAppId() {
        return meta("MI_APP_ID");
    }

    public static String getTencentAppId() {
        return meta("TENCENT_APP_ID");
    }

    public static String getQqAppId() {
        return meta("QQ_APP_ID");
    }

    public static String getBuglyAppId() {
        return meta("BUGLY_APP_ID");
    }

    /** The privacy policy page. */
    public static String getFirstUrl() {
        // Reads the same field as getPrivacyPolicyUrl.
        return AppConfig.userPrivacyUrl;
    }

    /** The user agreement page. */
    public static String getSecondUrl() {
        // Reads the same field as getUserAgreementUrl.
        return AppConfig.userAgreementUrl;
    }

    public static String getUserAgreementUrl() {
        return AppConfig.userAgreementUrl;
    }

    public static String getPrivacyPolicyUrl() {
        return AppConfig.userPrivacyUrl;
    }

    public static String getAccountCancelUrl() {
        return AppConfig.userCancelUrl;
    }

    /** The content SDK's app id, partner and key. */
    public static String getDpAppId() {
        // Like the other ids, this reads the manifest on each call, so callers that need it often
        // may keep the result.
        return meta("DP_APP_ID");
    }

    public static String getDpPartner() {
        return meta("DP_PARTNER");
    }

    public static String getDpSecureKey() {
        return meta("DP_SECURE_KEY");
    }
}
