/*
 * Holds app-wide settings as mutable static fields that start with built-in defaults and are
 * overwritten by two server calls. requestConfig fills the legal page URLs, ad flags and reviewing
 * values, and requestBehaviorConfig fills the game, blessing and flag values. Each parse runs in a
 * network callback and changes fields only when the response code is 1. A failure part-way through
 * is swallowed, so fields assigned before the failing step keep their new values and the rest keep
 * their old ones. reviewingSplashAd is also written to SpUtils, so isReviewingSplashAd can answer
 * from storage on later launches. reportPrivacyPolicy posts any pending URLs, and a synchronized
 * list holds BoolCallback listeners.
 */
package app.util;

import android.content.Context;

import com.appbox.baseutils.AesUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppConfig {

    private final static String TAG = AppConfig.class.getSimpleName();

    public static String placeholderText = "";

    /**
     * Sent as the is_get_oaid parameter of requestConfig, converted to a string.
     */
    public static int oaidFlag = 0;

    public static boolean initialized = false;

    public static String configVersion = "1.0";

    public static String skipFlag = "no_need";
    /**
     * Holds the last value parsed by requestConfig; isReviewingSplashAd reads the persisted copy
     * instead, so this field does not decide its result.
     */
    private static boolean reviewingSplashAd = true;

    /** The context applog's header loaders (CdidParam) read from the config they are given. */
    public Context context;

    /**
     * Reports a u_request_config event, then posts the same parameter map to the config endpoint.
     * get_count counts calls across launches: the stored counter reads as 1 when absent and is
     * stored incremented, so the first call sends 1 and stores 2, and the next sends 2.
     */
    public static void requestConfig() {

        Logger.d("MiitHelper", "start request config");
        HashMap<String, String> params = new HashMap<>();

        // The current time in milliseconds, as a string, so each request carries a different
        // value.
        params.put("request_config", "" + System.currentTimeMillis());
        params.put("is_get_oaid", "" + oaidFlag);

        int getCount = SpUtils.get("file_answer_data", "key_request_config", 1);
        params.put("get_count", "" + getCount);
        // Unless the stored is_first_enter flag is still true, Tracker.reportEvent adds device_id,
        // is_travel, user_id and gender to this same map, so those fields also go out with the
        // config request below.
        Tracker.reportEvent("u_request_config", params);

        // Written after the event is reported, so the next call sends a count one higher.
        SpUtils.put("file_answer_data", "key_request_config", getCount + 1);

        RetrofitHttpManager.post("https://api.app-backend.example/config")
                .params(params)
                .execute(new HttpCallback() {

                    @Override
                    public void onSuccess(Object o) {
                        // The body is cast to String before parseConfig's try block, so a cast
                        // failure is not caught there.
                        parseConfig((String) o);
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }

                    // Passes the response to the base callback's onSuccess first, then parses an
                    // object with code and data. Any exception, including a missing data or
                    // config_data object when code is 1, ends the parse silently.
                    public void parseConfig(String response) {
                        super.onSuccess(response);
                        try {
                            Logger.d(TAG, "requestConfig=" + response);
                            JSONObject rootObject = new JSONObject(response);
                            int code = rootObject.optInt("code");
                            JSONObject dataObject = rootObject.optJSONObject("data");

                            // Only code 1 updates anything; any other code leaves every field at
                            // its previous value.
                            if (code == 1) {
                                JSONObject configData = dataObject.optJSONObject("config_data");
                                userAgreementUrl = configData.optString("user_agreement");
                                userPrivacyUrl = configData.optString("user_privacy_url");
                                userCancelUrl = configData.optString("user_cancel_url");
                                helpCenterUrl = configData.optString("help_center_url");

                                // optBoolean gives false when the key is absent, and optInt gives
                                // 0, so absent keys reset these fields rather than keeping their
                                // defaults.
                                adVideoLimit = configData.optBoolean("ad_video_limit");
                                // Falls back to "d" when absent, the same as the field's initial
                                // value.
                                streamAdFlag = configData.optString("stream_ad_flag", "d");
                                streamCount = configData.optInt("stream_count");

                                gdtDialog = configData.optInt("gdt_dialog", 0);
                                // reviewing and the flags below come from data itself, not from
                                // config_data.
                                reviewing = dataObject.optInt("reviewing");

                                // When the key is absent this defaults to true. The value is also
                                // persisted so isReviewingSplashAd can read it on later launches, before
                                // any config arrives.
                                reviewingSplashAd = dataObject.optBoolean("reviewing_splash_ad", true);
                                // Decides whether reportPrivacyPolicy passes its body through
                                // AesUtils.b; an absent key gives false even though the field
                                // starts as true.
                                encryptEnabled = dataObject.optBoolean("is_encrypt");

                                shuangkaiRoot = dataObject.optBoolean("shuangkai_root");

                                SpUtils.put("file_user_data", "key_ad_status", reviewingSplashAd);

                                JSONObject flag_data = dataObject.optJSONObject("flag_data");
                                // flag_data is optional; when it is missing, huoshanFlag keeps its
                                // previous value.
                                if (flag_data != null) {
                                    huoshanFlag = flag_data.optString("huoshan_flag");
                                }

                                // Null when the key is absent, because optJSONArray returns null
                                // for a missing key.
                                dishesCategoryList = dataObject.optJSONArray("dishes_category_list");

                                // 激活上报
                                if (configData.optBoolean("activate")) {
                                    ReportEvents.reportActivate();
                                }
                            }
                        } catch (Exception ignore) {

                        }
                    }
                });
    }

    /**
     * Reads the persisted value rather than the field, and gives true when nothing has been stored
     * yet.
     */
    public static boolean isReviewingSplashAd() {
        return SpUtils.get("file_user_data", "key_ad_status", true);
    }

    /**
     * Set from data.reviewing by requestConfig; it stays 0 until a successful response arrives.
     */
    public static int reviewing = 0;
    public static String userAgreementUrl =
            "http://h5.legal-pages.example/user?package_name=com.foodies.music";

    public static String userPrivacyUrl =
            "http://h5.legal-pages.example/?package_name=com.foodies.music";

    public static String userCancelUrl =
            "http://static.help-pages.example/xss_h5/test/index.html#/is_log_out";

    public static String helpCenterUrl =
            "http://static.help-pages.example/xss_h5/test/index.html#/help_center";

    public static boolean encryptEnabled = true; // 加密标识，true加密，false非加密
    /**
     * Guarded by its own monitor in addListener and removeListener; duplicates are allowed, and a
     * remove drops only the first matching entry.
     */
    private static final List<BoolCallback> listeners = new ArrayList<>();

    public static boolean adVideoLimit = false;
    public static String streamAdFlag = "d";//信息流广告开关

    public static int streamCount = 0;
    public static int gdtDialog = 0;

    public static boolean shuangkaiRoot = true;

    /**
     * Starts at 1, and requestBehaviorConfig also falls back to 1 when reco_switch is absent.
     */
    public static int recoSwitch = 1;

    //游戏配置相关参数start
    public static int mainSsTtl = 120;
    /**
     * These game values start at their defaults, but requestBehaviorConfig overwrites each one
     * with optInt, so a key missing from the game object sets the field to 0, not to the default.
     */
    public static int mainSsShowTime = 120;
    public static int redCircleTime = 30;
    public static int redCircleLimit = 3;
    public static int goldCoinMax = 0;
    public static int goldCoinMin = 0;
    public static int redRewardForcedTime = 10;
    /**
     * Changed only when requestConfig finds a flag_data object; if huoshan_flag is missing inside
     * it, the value becomes an empty string.
     */
    public static String huoshanFlag = "s0";
    //游戏配置相关参数end

    public static int blessingLimit;
    /**
     * Null until requestBehaviorConfig parses a blessing object, and blessingLimit stays 0 until
     * then.
     */
    public static String blessingCash;
    /**
     * Null until set, and null again if a later response has no random_weight array.
     */
    public static JSONArray randomWeightArray;
    /**
     * Set from flag_data.blessing_flag by requestBehaviorConfig, with the value s3 stored as s1.
     */
    public static String blessingFlag = "s0";
    public static int pendingCount = 0;

    public static String blessingContent = "";
    public static int videoRewardTtl = 120;
    public static JSONArray dishesCategoryList;
    /**
     * reportPrivacyPolicy posts each pending URL only when it is non-empty; no method in this
     * class assigns either one.
     */
    public static String pendingCancelUrl = "";
    public static String pendingPrivacyUrl = "";

    /**
     * Declares no methods.
     */
    public interface BehaviorConfigListener {

    }

    /**
     * Posts with no parameters. On code 1 it fills recoSwitch, then the game, gold coin and
     * blessing fields, then blessingFlag, in that order. A missing game, show_gold_coin, blessing
     * or flag_data object throws a NullPointerException that is swallowed, leaving every later
     * field unchanged.
     */
    public static void requestBehaviorConfig(BehaviorConfigListener listener) {
        RetrofitHttpManager.post("https://api.app-backend.example/behaviors/config")
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        parseConfig((String) o);
                    }

                    public void parseConfig(String response) {
                        Logger.d("BehaviorConfig", "/behaviors/config " + response);

                        try {
                            JSONObject rootObject = new JSONObject(response);
                            int code = rootObject.optInt("code");
                            JSONObject dataObject = rootObject.optJSONObject("data");
                            if (code == 1) {
                                recoSwitch = dataObject.optInt("reco_switch", 1);

                                JSONObject gameObject = dataObject.optJSONObject("game");
                                mainSsShowTime = gameObject.optInt("main_ss_show_time");
                                mainSsTtl = gameObject.optInt("main_ss_ttl");
                                redCircleTime = gameObject.optInt("red_circle_time");
                                redCircleLimit = gameObject.optInt("red_circle_limit");
                                redRewardForcedTime = gameObject.optInt("red_reward_forced_time");
                                JSONObject goldObject = gameObject.optJSONObject("show_gold_coin");
                                // Both become 0 when show_gold_coin lacks min or max.
                                goldCoinMin = goldObject.optInt("min");
                                goldCoinMax = goldObject.optInt("max");
                                JSONObject blessingObject = gameObject.optJSONObject("blessing");
                                blessingLimit = blessingObject.optInt("limit");
                                blessingCash = blessingObject.optString("cash");
                                blessingContent = blessingObject.optString("content");
                                randomWeightArray = blessingObject.optJSONArray("random_weight");
                                videoRewardTtl = blessingObject.optInt("video_reward_ttl");

                                JSONObject flagObject = dataObject.optJSONObject("flag_data");
                                blessingFlag = flagObject.optString("blessing_flag");
                                // Only s3 is remapped: a server value of s3 is stored as s1, and
                                // any other value is stored as given.
                                if (blessingFlag.equals("s3")) {
                                    blessingFlag = "s1";
                                }
                            }
                        } catch (Exception e) {
                            // ignore
                        }
                    }

                    // Errors are dropped, so the game fields keep whatever values they already
                    // had.
                    @Override
                    public void onError(ApiException e) {
                        // ignore
                    }
                });
    }

    /**
     * Posts with no parameters; both the response and any error are discarded, so no field here
     * changes.
     */
    public static void requestAgreementForce() {
        RetrofitHttpManager.post("https://api.app-backend.example/agreement_force")
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((String) o);
                    }

                    public void handleResponse(String response) {
                    }

                    @Override
                    public void onError(ApiException e) {
                        // ignore
                    }
                });
    }

    /**
     * Sends up to two posts to the same endpoint, one for each non-empty pending URL. Each post
     * carries a business_data parameter holding JSON of the form {"url": value}. When
     * encryptEnabled is true, that JSON is passed through AesUtils.b first. Results and errors are
     * ignored, and the pending fields are not cleared, so a second call sends them again.
     */
    public static void reportPrivacyPolicy() {
        if (!pendingPrivacyUrl.equals("")) {
            HashMap<String, String> descriptor = new HashMap<>();
            descriptor.put("url", pendingPrivacyUrl);

            // encryptEnabled is read at call time, so its value from the latest config decides the
            // format; it is true before any config arrives.
            String businessData =
                    encryptEnabled ? AesUtils.b(new Gson().toJson(descriptor))
                            : new Gson().toJson(descriptor);
            RetrofitHttpManager.post("https://api.app-backend.example/report_privacy_policy")
                    .params("business_data", businessData)
                    .execute(new SimpleCallBack() {

                        @Override
                        public void onSuccess(Object o) {
                            handleResponse((String) o);
                        }

                        public void handleResponse(String response) {
                            // ignore
                        }

                        @Override
                        public void onError(ApiException e) {
                            // ignore
                        }
                    });

        }

        // Checked independently of the privacy URL, so both posts go out when both URLs are set.
        if (!pendingCancelUrl.equals("")) {
            HashMap<String, String> descriptor = new HashMap<>();
            descriptor.put("url", pendingCancelUrl);

            String businessData =
                    encryptEnabled ? AesUtils.b(new Gson().toJson(descriptor))
                            : new Gson().toJson(descriptor);
            RetrofitHttpManager.post("https://api.app-backend.example/report_privacy_policy")
                    .params("business_data", businessData)
                    .execute(new SimpleCallBack() {

                        @Override
                        public void onSuccess(Object o) {
                            handleResponse((String) o);
                        }

                        public void handleResponse(String response) {
                            // ignore
                        }

                        @Override
                        public void onError(ApiException e) {
                            // ignore
                        }
                    });

        }
    }

    /**
     * Posts with no parameters and passes the response body to the base HttpCallback's onSuccess;
     * no field in this class changes on success or failure.
     */
    public static void reportPassRup() {
        RetrofitHttpManager.post("https://api.app-backend.example/pass_rup")
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        parseResponse((String) o);
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }

                    public void parseResponse(String response) {
                        super.onSuccess(response);
                        try {
                            JSONObject rootObject = new JSONObject(response);
                            rootObject.optInt("code");
                            rootObject.optJSONObject("data");
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                });
    }

    /**
     * Changes the list only while holding its lock, the same lock removeListener uses.
     */
    public static void addListener(BoolCallback listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public static void removeListener(BoolCallback listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}
