/*
 * Holds one shared account state for the app: it logs the user in through auto, WeChat, tourist
 * and tourist-to-WeChat-binding requests, keeps the returned yid, user name and user id in shared
 * preferences and a yid cookie, and caches the profile, balances and task counters from the
 * user-info call. A code-1 response from any of the four login requests runs onLoginSuccess, which
 * sets loggedIn, asks AppConfig for behavior config and calls updateUserInfo. That call parses the
 * profile, sends user id and gender to the ad SDK, saves the account, notifies listeners and may
 * show a resident notification. Listener callbacks are always posted to the main thread through
 * mainHandler, and many fields are static, so every path writes the same shared values.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.appbox.baseutils.AesUtils;
import com.appbox.retrofithttp.CookieUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.google.gson.Gson;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.lannevel.box.message.PersonRefreshMessageEvent;
import com.callevex.video.home.HomeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录账户管理者
 */
public class AccountManager {

    private static final String TAG = AccountManager.class.getSimpleName();
    /**
     * Built once by getInstance and null until its first call.
     */
    private static AccountManager instance = null;
    public static int loginState = 0;

    /**
     * Application context taken in the constructor; auto-login's error path only reports through
     * the callback when it is non-null, and the binding error path reads its error string from it.
     */
    private Context context = null;
    /**
     * Current session id, also kept in preferences and the yid cookie. Volatile, so a write from
     * an HTTP callback thread is seen by other threads. The values yid_not_init, yid_read_failed
     * and yid_logout all make isUserLogin return false.
     */
    private volatile static String yid = "yid_not_init";

    private String gender;
    private String nickName;

    /**
     * Static like yid, so the login responses, saveAccount, updateUserInfo and clearLoginState all
     * write this one shared value; the constructor loads it from preferences.
     */
    private static String userName = "";
    private static String userId = "";

    private static String createTime ="";
    /**
     * Replaced by updateUserInfo, changed locally by addCashBalance and reset to 0 by
     * clearLoginState.
     */
    private static double cashBalance = 0;
    private long goldCoinBalance = 0;
    private long diamondBalance = 0;
    private long cashTicket = 0;
    private long vipCashTicket = 0;
    public String qq = "";
    private static String alipayAccount = "";
    private static String wechatOpenId = "";
    private String idCard;
    private static String realName = "";
    /**
     * Defaults to true here, when has_password is missing from user info, and again after
     * clearLoginState.
     */
    private static boolean hasPassword = true;
    /**
     * Taken from the user-info type field and blanked by clearLoginState.
     */
    private static String extraParam = "";
    /**
     * Monitor for the lazy creation in getInstance; a zero-length array is enough to lock on.
     */
    private static final byte[] LOCK = new byte[0];

    private static boolean autoLoginEnabled = true;
    /**
     * Callback from the latest autoLoginWithCallback call; loginAsTourists also reports through
     * it, so a tourist login answers whoever last started an auto-login, or nobody if that call
     * passed null.
     */
    private LoginCallback loginCallback;
    /**
     * Bound to the main looper, so every listener registration and notification runs on the UI
     * thread in the order it was posted.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by the first showNotification that gets past its checks; later calls update the resident
     * notification instead of showing a new one.
     */
    private boolean notificationShown = false;

    //---------------------------------begin:业务方字段---------------------------------
    public String barMsg = "";
    /**
     * barMsg and barButton come from user info and are the resident notification's text and
     * button; an empty barMsg suppresses the notification.
     */
    public String barButton = "";

    //other
    private boolean isTourist = false;
    /**
     * Filled from data.cash_exchange_info before user_info is read, so it is updated even when
     * user_info is missing.
     */
    public String cashExchangeInfo = "";

    private String tributeBucket = "";
    private String avatarImage = "";
    public String unionId;
    public String extractCashType;


    //是否被封
    public boolean otherBan;
    //其余用户信息 -- 这个数据没有存储 如需要则继续存储
    //微信昵称
    public String wechatNickname;
    //电话号码
    public String phoneNumber;
    //是否有风险
    public boolean riskStatus;
    public String noviceExtractStatus;
    /**
     * Set by onLoginSuccess on every code-1 login.
     */
    public boolean loggedIn = false;
    /**
     * True while an updateUserInfo request is in flight; both its success and error handlers reset
     * it.
     */
    private boolean updatingUserInfo = false;
    /**
     * Becomes true once a code-1 user-info response has been parsed as far as the gold coin
     * balance.
     */
    public boolean userInfoLoaded = false;
    /**
     * Set by the first auto-login response and by loginAsTourists; once set, autoLogin only sends
     * again when called with 1.
     */
    public boolean autoLoginAttempted = false;
    /**
     * Guards against overlapping auto-login requests; see autoLoginWithCallback.
     */
    private AtomicBoolean autoLoginRunning = new AtomicBoolean(false);


    /**
     * Changed only inside runnables posted to mainHandler and iterated under its own monitor by
     * the notify methods.
     */
    private final List<AccountListener> listeners = new ArrayList<>();

    public void setExtraParam(String extraParam) {
        AccountManager.extraParam = extraParam;
    }

    /**
     * Removes the three stored keys but leaves the in-memory fields and the stored tourist flag
     * alone; clearLoginState resets the fields itself.
     */
    public void clearAccount() {
        SpUtils.remove("file_user_account_data", "key_user_account_yid");
        SpUtils.remove("file_user_account_data", "key_user_account_uname");
        SpUtils.remove("file_user_account_data", "key_user_account_uid");
    }

    /**
     * Writes the three values to preferences and then to the static fields. It does not touch the
     * yid cookie, which is why the login handlers call setYid before it.
     */
    public void saveAccount(String yid, String userName, String userId) {
        SpUtils.putString("file_user_account_data", "key_user_account_yid", yid);
        SpUtils.putString("file_user_account_data", "key_user_account_uname", userName);
        SpUtils.putString("file_user_account_data", "key_user_account_uid", userId);
        // this.yid and the two lines after it assign static fields, so the value is shared no
        // matter which instance is used.
        this.yid = yid;
        this.userId = userId;
        this.userName = userName;
    }

    /**
     * The parameter shadows the static loginState field. After one auto-login response has set
     * autoLoginAttempted, only loginState 1 sends another request; the call passes no callback and
     * -1 for both source and statistic type, and any exception is printed and dropped.
     */
    public void autoLogin(int loginState) {
        try {
            Logger.log("hasExcuAutoLoginMethod" + autoLoginAttempted);
            if (autoLoginAttempted && loginState != 1) {
                return;
            }
            autoLoginWithCallback(null, -1, -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void autoLoginWithCallback(LoginCallback loginCallback, int requestSrc, int statisticType) {
        //相同持有者下正在请求的请求被拦截。(用一个变量保存)
        if (autoLoginRunning.getAndSet(false)) {
            return;
        }
        autoLoginRunning.set(true);

        // Kept on the instance so the anonymous handler, and loginAsTourists, read whichever
        // callback was set last.
        this.loginCallback = loginCallback;
        String url = "https://api.example/login/auto_submit";
        Map<String, String> jsonObjectParams = new HashMap<>();
        // black_box is read from HomeActivity's static field at the moment of the call.
        jsonObjectParams.put("black_box", HomeActivity.black_box);

        String takeToken = "";
        String jsonBeforEncryption = new Gson().toJson(jsonObjectParams);
        String jsonAfterEncryption = "";
        // The body is the Gson JSON of the map, passed through AesUtils.b when
        // AppConfig.initialized is true and sent as plain JSON otherwise; either way it goes out
        // as the business_data parameter.
        if (AppConfig.initialized) {
            jsonAfterEncryption = AesUtils.b(jsonBeforEncryption);
            takeToken = jsonAfterEncryption;
        } else {
            takeToken = jsonBeforEncryption;
        }

        PostRequest postRequest = RetrofitHttpManager.post(url);
        postRequest.params("business_data", takeToken).execute(new HttpCallback() {

            @Override
            public void onSuccess(Object o) {
                // The response arrives as an Object and is cast to String; all parsing happens in
                // handleResponse.
                handleResponse((String) o);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // Resets the running flag so a later call can send again.
                autoLoginRunning.set(false);
                Logger.d(TAG, "autoLogin onError e=" + e.getMessage());
                // A network failure reaches the callback as code -1 with a generic message, but
                // only when both a callback and a context exist.
                if (AccountManager.this.loginCallback != null && context != null) {
                    AccountManager.this.loginCallback.onLoginError(-1,context.getString(R.string.error_unknown));
                }
            }

            public void handleResponse(String result) {
                super.onSuccess(result);

                // Reset before parsing, so a body that fails to parse, whose exception is
                // swallowed below, does not leave the flag set.
                autoLoginRunning.set(false);

                try {
                    Logger.d(TAG, "autoLogin onSuccess result=" + result);
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    String message = json.getString("message");
                    // Only code 1 counts as success; data must then hold yid, user_name and
                    // user_id, or getString throws and the empty catch skips the rest, including
                    // the callback.
                    if (code == 1) {
                        autoLoginAttempted = true;
                        String yid = json.getJSONObject("data").getString("yid");
                        userName = json.getJSONObject("data").getString("user_name");
                        userId = json.getJSONObject("data").getString("user_id");
                        isTourist = json.optJSONObject("data").optBoolean("is_tourist");
                        // Only a yid that differs from the current one goes to the cookie and
                        // preferences; with the same yid, the new user name and id reach the
                        // static fields but are not written to preferences.
                        if (!TextUtils.equals(getInstance().yid, yid)) {
                            AccountManager.getInstance().setYid(yid);
                                getInstance().saveAccount(yid, userName, userId);
                        }
                        // onLoginSuccess starts the config and user-info requests before the
                        // caller hears of success.
                        onLoginSuccess();
                        if (AccountManager.this.loginCallback !=null){
                            AccountManager.this.loginCallback.onLoginSuccess(message);
                        }
                    } else {
                        if (AccountManager.this.loginCallback !=null) {
                            AccountManager.this.loginCallback.onLoginError(code, message);
                        }
                        // Only a failure that arrives before any earlier auto-login response wipes
                        // login state and the stored account; once autoLoginAttempted is true, a
                        // failure reaches only the callback.
                        if ( autoLoginAttempted==false){
                            autoLoginAttempted = true;
                            Logger.d("autoLogin failed", message);
                            clearLoginState(true, requestSrc, statisticType);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 判断是否登录.
     *
     */
    public boolean isUserLogin() {
        // The local TAG shadows the class constant for this method's log line.
        String TAG = "isUserLogin";
        Logger.d(TAG, "yid>>>" + yid);
        // The three sentinel strings mean logged out; any other value is decided by
        // ConfigUtils.isEmpty.
        if (TextUtils.equals("yid_not_init", yid) || TextUtils.equals("yid_read_failed", yid) || TextUtils.equals("yid_logout", yid)) {
            return false;
        }
        return !ConfigUtils.isEmpty(yid);
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isTourist() {
        return isTourist;
    }

    /**
     * Shared tail of the login paths: marks loggedIn, asks AppConfig for behavior config without a
     * callback and starts a user-info fetch whose result also notifies listeners.
     */
    private void onLoginSuccess() {
        //后台更新配置信息
        loggedIn = true;
        AppConfig.requestBehaviorConfig(null);
        refreshUserInfo();
    }


    /**
     * Runs updateUserInfo with no result callback, so success or failure is only seen through
     * listeners and fields.
     */
    public void refreshUserInfo() {
        updateUserInfo(null);
    }

    /**
     * 更新用户信息。
     */
    public void updateUserInfo(final ResultCallback resultCallback) {
        // Raises the in-flight flag first. The result callback runs only when a code-1 response
        // parses past user_info; on a network error, another code or a parse failure it is not
        // called at all.
        updatingUserInfo = true;
        String url = "https://api.example/behaviors/info";

        Map<String, String> jsonObjectParams = new HashMap<>();

        // The yid is read when the request is built, so a fetch started right after setYid asks
        // for the new account.
        jsonObjectParams.put("yid", AccountManager.getInstance().yid);
        Logger.d(TAG, "updateUserInfo yid=" + AccountManager.getInstance().yid);

        String takeToken = "";
        String jsonBeforEncryption = new Gson().toJson(jsonObjectParams);
        String jsonAfterEncryption = "";
        if (AppConfig.initialized) {
            jsonAfterEncryption = AesUtils.b(jsonBeforEncryption);
            takeToken = jsonAfterEncryption;
        } else {
            takeToken = jsonBeforEncryption;
        }


        PostRequest postRequest = RetrofitHttpManager.post(url);
        postRequest.execute(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResponse((String) o);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                Logger.d(TAG, "smsLogin onError e=" + e.getMessage());
                // Only the in-flight flag changes on error; cached fields keep their old values.
                updatingUserInfo = false;
            }

            public void handleResponse(String result) {
                super.onSuccess(result);
                Logger.d(TAG, "updateUserInfo onSuccess result=" + result);
                // Reset before parsing, so a bad body does not leave the flag set.
                updatingUserInfo = false;
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    if (code == 1) {
                        JSONObject data = json.getJSONObject("data");
                        cashExchangeInfo = data.optString("cash_exchange_info", "");
                        // getJSONObject throws when user_info is missing; the catch then skips
                        // every later assignment, the save, the notification and the callback.
                        JSONObject userInfo = data.getJSONObject("user_info");
                        userId = userInfo.getString("_id");
                        userName = userInfo.optString("user_name", "");
                        unionId = userInfo.optString("unionid", "");
                        tributeBucket = userInfo.optString("tribute_bucket", "");
                        // optDouble gives NaN for a missing cash_balance, while the optLong
                        // balances below give 0.
                        cashBalance = userInfo.optDouble("cash_balance");
                        goldCoinBalance = userInfo.optLong("gold_coin_balance");
                        userInfoLoaded = true;
                        alipayAccount = userInfo.optString("alipay_account", "");
                        wechatOpenId = userInfo.optString("wechat_open_id", "");
                        idCard = userInfo.optString("id_card", "");
                        realName = userInfo.optString("real_name", "");
                        hasPassword = userInfo.optBoolean("has_password", true);
                        diamondBalance = userInfo.optLong("diamond_balance");
                        vipCashTicket = userInfo.optLong("vip_cash_ticket");
                        cashTicket = userInfo.optLong("cash_ticket");
                        qq = userInfo.optString("qq");
                        nickName = userInfo.optString("nick_name");
                        avatarImage = userInfo.optString("avatar_image");
                        // Missing risk_status reads as true.
                        riskStatus = userInfo.optBoolean("risk_status",true);
                        wechatNickname = userInfo.optString("wechat_nickname");
                        createTime = userInfo.optString("create_time");
                        //微信头像、昵称
                        String wechat_headimgurl = userInfo.optString("wechat_headimgurl");
                        // An empty nick_name falls back to wechat_nickname, or to null when that
                        // is empty too; for example "" and "w1" gives "w1".
                        if ( ConfigUtils.isEmpty(nickName) ){
                            nickName = !ConfigUtils.isNotEmpty(wechatNickname) ? null :
                                    wechatNickname;
                        }
                        // Same fallback for the avatar: avatar_image, then wechat_headimgurl, then
                        // null.
                        if ( ConfigUtils.isEmpty(avatarImage) ){
                            avatarImage = !ConfigUtils.isNotEmpty(wechat_headimgurl) ? null :
                                    wechat_headimgurl;
                        }

                        // This response reads the key is_tourists and overwrites whatever tourist
                        // value a login response set.
                        isTourist = userInfo.optBoolean("is_tourists", false);
                        gender = userInfo.optString("gender");
                        birthDay = userInfo.optString("birth_day");
                        readTimePlan = userInfo.optString("readTimePlan");
                        extractCashType = data.optString("extract_cash_type");
                        noviceExtractStatus = userInfo.optString("novice_extract_status");
                        otherBan = userInfo.optBoolean("other_ban");


                        //---------------------------------begin:业务方字段---------------------------------
                        barMsg = data.optString("bar_msg");
                        barButton = data.optString("bar_button");
                        // Both switches default to on, because a missing key reads as 1; only
                        // another number, such as 0, turns them off.
                        smallVideoRecommend = data.optInt("small_video_recommend", 1) == 1;
                        feedRecommend = data.optInt("feed_recommend", 1) == 1;


                        // game_info and its nested objects are optional; when one is absent, the
                        // fields it would fill keep their previous values.
                        JSONObject game_info = data.optJSONObject("game_info");
                        if (game_info != null) {
                            mainSsCount = game_info.optInt("main_ss_count");
                            redCircleCount = game_info.optInt("red_circle_count");
                            totalVideoCount = game_info.optInt("total_video_count");
                            JSONObject extract_cash_enter = game_info.optJSONObject("extract_cash_enter");
                            if (extract_cash_enter != null) {
                                cashDec = extract_cash_enter.optString("cash_dec");
                                goldCoinDec = extract_cash_enter.optString("gold_coin_dec");
                            }
                            JSONObject clock_in = game_info.optJSONObject("clock_in");
                            if (clock_in != null) {
                                clockInDec = clock_in.optString("dec");
                                clockInLimit = clock_in.optInt("limit");
                                clockInValue = clock_in.optInt("value");
                            }
                            JSONObject blessingDataJson = game_info.optJSONObject("blessing_data");
                            if (blessingDataJson != null) {
                                blessing1 = blessingDataJson.optInt("blessing_1");
                                blessing2 = blessingDataJson.optInt("blessing_2");
                                blessing3 = blessingDataJson.optInt("blessing_3");
                                blessing4 = blessingDataJson.optInt("blessing_4");
                                level = blessingDataJson.optInt("level");
                            }
                        }
                        JSONObject tips = data.optJSONObject("tips");
                        if (tips != null) {
                            // The tip counters are assigned directly, not through their setters,
                            // so no refreshRedPot notification fires from this call.
                            taskTip = tips.optInt("task");
                            clockInTip = tips.optInt("clock_in");
                            extractCashTip = tips.optInt("extract_cash");
                        }

                        guide = data.optBoolean("guide");





                        //---------------------------------end:业务方字段---------------------------------

                        //上传用户数据
                        reportUserInfoToAd();
                        Logger.d("updateUserInfo:--", "nick_name=" + nickName + ";birth_day=" + birthDay + ";gender=" + gender + ";avatar_image=" + avatarImage);

                        //-------------------------- 数据获取完毕 开始各种通知 ---------------------------
                        //保存
                        AccountManager.getInstance().saveAccount(yid, userName, userId);
                        // The save on the line above uses the current yid with the user name and
                        // id just parsed; the tourist flag is stored under its own key.
                        SpUtils.putBoolean("file_user_account_data", "key_user_account_is_tourists", isTourist);

                        setExtraParam(userInfo.optString("type", ""));
                        // Listeners receive updateAccountInfo only; accountStateChange is not
                        // fired because the state flag is false.
                        notifyAccountChanged(false, true, true);
                        // The callback runs before the resident notification is shown, and only on
                        // this fully parsed code-1 path.
                        if (resultCallback != null) {
                            resultCallback.onResult(true);
                        }

                        //弹出常驻通知
                        showNotification();
                        Logger.d(TAG, "updateUserInfo showNotification");
                    }
                } catch (Exception e) {
                    // Any parse failure is logged; fields assigned before it keep their new
                    // values.
                    Logger.d(TAG, "updateUserInfo Exception" + e);
                    Logger.log(e);
                }
            }
        });
    }

    /**
     * 上传用户数据
     */
    private void reportUserInfoToAd() {
        try {
            Logger.d("bobge", "gender=" + gender);
            // Gender goes to the ad SDK as a code: male gives 1, female gives 2, and anything
            // else, including null, gives 0.
            String genderStr = "0";
            if ("male".equals(gender)) {
                genderStr = "1";
            } else if ("female".equals(gender)) {
                genderStr = "2";
            } else {
                genderStr = "0";
            }
            JSONObject userInfoJson = new JSONObject();
            userInfoJson.put("user_id", userId);
            userInfoJson.put("gender", genderStr);
            userInfoJson.put("create_time",createTime);
            // Sent only when HomeActivity reports the ad SDK as initialized; otherwise, and on any
            // exception, nothing is reported.
            if (HomeActivity.isAdInit) {
                AdTool.getAdTool().getAdxManager().setUserInfo(BaseApplication.getContext(), userInfoJson.toString(), null);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Resets identity and balance fields to their defaults, but nickName, idCard, gender and the
     * task counters keep their values.
     */
    private void clearLoginState(boolean clearAccount, int requestSrc, int statisticType) {
        // setYid adds a yid cookie holding the empty value; removeCookie below then drops it, so
        // the order matters.
        setYid("");
        userName = "";
        userId = "";
        cashBalance = 0;
        goldCoinBalance = 0;
        avatarImage = "";
        alipayAccount = "";
        wechatOpenId = "";
        realName = "";
        hasPassword = true;
        extractCashType = "";
        qq = "";
        isTourist = false;
        setExtraParam("");
        CookieUtils.removeCookie("yid");
        // The stored yid, user name and id are removed only when clearAccount is true; otherwise
        // the next constructor would still load them.
        if (clearAccount) {
            clearAccount();
        }
        // Listeners get accountStateChange, and updateAccountInfo is not fired.
        notifyAccountChanged(true, false, true);
    }

    public void logout(boolean unInitPushSDK) {
        // The argument is passed on as clearAccount, so true also removes the stored account.
        clearLoginState(unInitPushSDK, -1, -1);
    }

    public String getWechatOpenId() {
        return wechatOpenId;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getYid() {
        // Every read is logged, including those made inside setYid and isUserLogin checks.
        Logger.d(TAG, "getYID  yid=" + yid);
        return yid;
    }

    /**
     * Synchronized on the instance; the cookie always receives the value just assigned.
     */
    public synchronized void setYid(String yid) {
        this.yid = yid;
        CookieUtils.addCookie("yid", this.getYid());
        Logger.d(TAG, "setYID  yid=" + yid);

    }

    public String getAvatarImage() {
        return avatarImage;
    }

    public String getGender() {
        return gender;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * The add is posted to the main thread, so a listener registered from another thread misses
     * notifications posted before its runnable runs. Null is ignored and duplicates are kept, so a
     * listener added twice is called twice.
     */
    public void addListener(final AccountListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    synchronized (listeners) {
                        listeners.add(listener);
                    }
                }
            }
        });
    }

    /**
     * Also deferred to the main thread; ArrayList.remove drops only the first matching entry.
     */
    public void removeListener(final AccountListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    synchronized (listeners) {
                        listeners.remove(listener);
                    }
                }
            }
        });
    }

    /**
     * Each flag selects one callback per listener; with both state and info flags true a listener
     * gets accountStateChange and then updateAccountInfo.
     */
    public void notifyAccountChanged(final boolean isAccountStateChange,
                                     final boolean isAccountInfoChange, final boolean isAccountBalanceChange) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    // A listener that calls addListener or removeListener from inside its callback
                    // only posts a runnable, so the list is not changed while this loop runs.
                    for (AccountListener listener : listeners) {
                        if (listener != null) {
                            if (isAccountStateChange) {
                                listener.accountStateChange();
                            }
                            if (isAccountInfoChange) {
                                listener.updateAccountInfo();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 登录用户
     */
    public void loginWithWeChat(String code) {
        // Sends the WeChat code as wechat_code in the same business_data form as auto-login.
        String url = "https://api.example/login/wechat_submit";
        Map<String, String> jsonObjectParams = new HashMap<>();
        jsonObjectParams.put("wechat_code", code);
        jsonObjectParams.put("black_box", HomeActivity.black_box);

        String takeToken = "";
        String jsonBeforEncryption = new Gson().toJson(jsonObjectParams);
        String jsonAfterEncryption = "";
        if (AppConfig.initialized == true) {
            jsonAfterEncryption = AesUtils.b(jsonBeforEncryption);
            takeToken = jsonAfterEncryption;
        } else {
            takeToken = jsonBeforEncryption;
        }


        PostRequest postRequest = RetrofitHttpManager.post(url);
        postRequest.params("business_data", takeToken).execute(new HttpCallback() {

            @Override
            public void onSuccess(Object o) {
                handleResponse((String) o);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);

                HashMap<String, String> map = new HashMap<>();
                map.put("code", "-1");
                map.put("msg", e.getMessage());
                // Failures are tracked as code -1 with the exception message.
                Tracker.reportEvent("wechat_login", map);
                Logger.d(TAG, "loginWithWeChat onError e=" + e.getMessage());
            }

            public void handleResponse(String result) {
                super.onSuccess(result);
                Logger.d(TAG, "loginWithWeChat onSuccess result=" + result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    // optInt gives 0 for a missing code, and every response's code is tracked
                    // before it is checked.
                    int code = jsonObject.optInt("code");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("code", code + "");
                    Tracker.reportEvent("wechat_login", map);
                    String message = jsonObject.optString("message");
                    if (code == 1) {
                        JSONObject dataJson = jsonObject.optJSONObject("data");
                        String yid = dataJson.getString("yid");
                        // The new yid goes to the cookie first; getString throws for missing
                        // fields, and the catch then prints the error and leaves the rest unset.
                        AccountManager.getInstance().setYid(yid);
                        userId = dataJson.getString("user_id");
                        nickName = dataJson.getString("nickname");
                        avatarImage = dataJson.getString("headimgurl");
                        boolean wechatRegister = dataJson.optBoolean("wechat_register");
                        if (wechatRegister) {
                            ReportEvents.reportRegister();
                        }
                        // The WeChat nickname is stored under the user-name key.
                        AccountManager.getInstance().saveAccount(yid, nickName, userId);

                        Toast.makeText(BaseApplication.getContext(), "登录成功", Toast.LENGTH_SHORT).show();
                        // Order on success: toast, state notification, onLoginSuccess, then
                        // AccountEvent(1) and PersonRefreshMessageEvent(0) on EventBus.
                        AccountManager.getInstance().notifyAccountChanged(true, false, true);
                        //后台更新配置信息
                        onLoginSuccess();
                        EventBus.getDefault().post(new AccountEvent(1));
                        EventBus.getDefault().post(new PersonRefreshMessageEvent(0));
                    } else if (code == -6666) {
                    } else {
                        // Code -6666 is passed over with no message; any other code shows the
                        // server message when it is non-empty and posts AccountEvent(2).
                        if (TextUtils.isEmpty(message)) {
                        } else {
                            Toast.makeText(AppContextHolder.getContext(), message, Toast.LENGTH_LONG).show();
                        }
                        EventBus.getDefault().post(new AccountEvent(2));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void loginAsTourists() {
        //此用户是否登录
        Logger.d("touristsLogin", "isUserLogin>>>" + isUserLogin());
        // Does nothing when isUserLogin already holds a usable yid.
        if (isUserLogin()) {
            return;
        }

        // Set before the request, so autoLogin stops sending unless it is called with 1, even if
        // this request fails.
        autoLoginAttempted = true;
        String url = "https://api.example/login/tourists_submit";

        PostRequest postRequest = RetrofitHttpManager.post(url);
        postRequest.execute(new HttpCallback() {

            @Override
            public void onSuccess(Object o) {
                handleResponse((String) o);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                Logger.d(TAG, "touristsLogin onError e=" + e.getMessage());
            }

            public void handleResponse(String result) {
                super.onSuccess(result);
                try {
                    Logger.d(TAG, "touristsLogin onSuccess result=" + result);
                    JSONObject json = new JSONObject(result);
                    int code = json.getInt("code");
                    String message = json.getString("message");
                    if (code == 1) {

                        // A registration is reported on every code-1 tourist response.
                        ReportEvents.reportRegister();

                        autoLoginAttempted = true;
                        String yid = json.getJSONObject("data").getString("yid");
                        userName = json.getJSONObject("data").getString("user_name");
                        userId = json.getJSONObject("data").getString("user_id");
                        // Marked as tourist regardless of the response body.
                        isTourist = true;
                        //save yid info
                        if (!TextUtils.equals(getInstance().yid, yid)) {
                            AccountManager.getInstance().setYid(yid);
                                getInstance().saveAccount(yid, userName, userId);
                        }

                        // onLoginSuccess leads to updateAccountInfo through updateUserInfo; the
                        // state notification below is what fires accountStateChange.
                        onLoginSuccess();

                        AccountManager.getInstance().notifyAccountChanged(true, false, true);
                        // Uses the callback kept by the last autoLoginWithCallback call.
                        if(loginCallback != null){
                            loginCallback.onLoginSuccess(message);
                        }
                    } else {
                        if (loginCallback != null) {
                            loginCallback.onLoginError(code, message);
                        }
                        Logger.d("touristsLogin failed", message);
                    }
                } catch (Exception e) {
                    Logger.d("touristsLogin failed", e.getMessage());
                }
            }
        });
    }

    /**
     * 游客模式下绑定微信 关联游客yid 返回原账号信息。
     */
    public void bindWechatToTourists(String code) {
        // Sends the WeChat code to link it with the current tourist account, in the same
        // business_data form as the other logins.
        String url = "https://api.example/login/tourists_bind_wechat";
        Map<String, String> jsonObjectParams = new HashMap<>();
        jsonObjectParams.put("wechat_code", code);
        jsonObjectParams.put("black_box", HomeActivity.black_box);

        String takeToken = "";
        String jsonBeforEncryption = new Gson().toJson(jsonObjectParams);
        String jsonAfterEncryption = "";
        if (AppConfig.initialized == true) {
            jsonAfterEncryption = AesUtils.b(jsonBeforEncryption);
            takeToken = jsonAfterEncryption;
        } else {
            takeToken = jsonBeforEncryption;
        }


        PostRequest postRequest = RetrofitHttpManager.post(url);
        postRequest.params("business_data", takeToken).execute(new HttpCallback() {

            @Override
            public void onSuccess(Object o) {
                handleResponse((String) o);
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);

                HashMap<String, String> map = new HashMap<>();
                map.put("code", "-1");
                map.put("msg", e.getMessage());
                // Network failures are tracked as code -1 with the message before the error toast.
                Tracker.reportEvent("tourists_bind_wechat", map);
                Logger.d(TAG, "loginWithWechatByTourists onError e=" + e.getMessage());
                Toast.makeText(AppContextHolder.getContext(), context.getString(R.string.error_unknown), Toast.LENGTH_LONG).show();
            }

            public void handleResponse(String result) {
                super.onSuccess(result);
                Logger.d(TAG, "loginWithWechatByTourists onSuccess result=" + result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("code", code + "");
                    Tracker.reportEvent("tourists_bind_wechat", map);
                    String message = jsonObject.optString("message");
                    // Registration is reported for every code, with the user id held before this
                    // response is applied.
                    ReportEvents.reportRegistration(userId, code);
                    // On code 1 the new yid, id, nickname and avatar replace the tourist's;
                    // listeners hear of it only later through the user-info refresh, alongside
                    // AccountEvent(1).
                    if (code == 1) {
                        JSONObject dataJson = jsonObject.optJSONObject("data");
                        String yid = dataJson.getString("yid");
                        AccountManager.getInstance().setYid(yid);
                        userId = dataJson.getString("user_id");
                        nickName = dataJson.optString("nickname");
                        avatarImage = dataJson.optString("headimgurl");

                        getInstance().saveAccount(yid, nickName, userId);
                        Toast.makeText(AppContextHolder.getContext(), "登录成功", Toast.LENGTH_SHORT).show();
                        onLoginSuccess();
                        EventBus.getDefault().post(new AccountEvent(1));
                    } else if (code == 8888) {
                        // On code 8888 data.user replaces the current yid, id, nickname and avatar
                        // and is saved, while data.user_tmp fills only the tmp fields, which are
                        // not saved; this path neither calls onLoginSuccess nor notifies
                        // listeners.
                        Logger.d("loginWithWechatByTourists", "code ");
                        JSONObject dataJSON = jsonObject.optJSONObject("data");
                        //新账号信息
                        JSONObject userJSON = dataJSON.optJSONObject("user");
                        String yid = userJSON.optString("yid");
                        AccountManager.getInstance().setYid(yid);
                        userId = userJSON.optString("_id");
                        nickName = userJSON.optString("nick_name");
                        avatarImage = userJSON.optString("headimgurl");

                        //旧账号信息（不保存）
                        JSONObject userTmpJSON = dataJSON.optJSONObject("user_tmp");
                        if (userTmpJSON != null) {
                            tmpCashBalance = userTmpJSON.optDouble("cash_balance");
                            tmpGoldCoinBalance = userTmpJSON.optLong("gold_coin_balance");
                            tmpHeadImage = userTmpJSON.optString("headimgurl");
                            //微信头像、昵称
                            String wechat_headimgurl = userTmpJSON.optString("wechat_headimgurl");
                            // Head image fallback: headimgurl, then wechat_headimgurl, then null.
                            tmpHeadImage = ConfigUtils.isEmpty(tmpHeadImage) ?
                                    (!ConfigUtils.isNotEmpty(wechat_headimgurl) ? null :
                                            wechat_headimgurl) : tmpHeadImage
                            ;

                            tmpNickName = userTmpJSON.optString("nick_name");
                            wechatNickname = userTmpJSON.optString("wechat_nickname");
                            tmpNickName = ConfigUtils.isEmpty(tmpNickName) ?
                                    (!ConfigUtils.isNotEmpty(wechatNickname) ? null :
                                        wechatNickname) : tmpNickName;

                            phoneNumber = userTmpJSON.optString("phone_number");
                            // Nickname fallback has three steps: nick_name, then wechat_nickname,
                            // then phone_number; for example "", "" and "p" gives "p".
                            tmpNickName = ConfigUtils.isEmpty(tmpNickName) ? phoneNumber : tmpNickName;

                            tmpWechatUnionId = userTmpJSON.optString("wechat_unionid");
                        }

                        // Saved with the nickname under the user-name key, as in the code-1 path.
                        getInstance().saveAccount(yid, nickName, userId);
                        boolean nameEmpty = TextUtils.isEmpty(AccountManager.getInstance().tmpNickName);
                    } else if (code == -6666) {
                    } else {
                        if (TextUtils.isEmpty(message)) {
                        } else {
                            Toast.makeText(AppContextHolder.getContext(), message, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    Logger.d("WxLogin OnFailed2", e.getMessage());
                }
            }
        });
    }

    private void showNotification() {
        Logger.d(TAG, ">>>showNotification>>" + AccountManager.getInstance().barMsg);
        // Needs a current activity, enabled notifications and a non-empty barMsg; any missing one
        // returns without changing notificationShown.
        Activity activity = ActivityHolder.getInstance().getActivity();
        if (activity == null) {
            return;
        }
        //如果关闭消息提示就不显示
        if (!PermissionReporter.areNotificationsEnabled2(activity)) {
            return;
        }
        if (TextUtils.isEmpty(AccountManager.getInstance().barMsg)) {
            return;
        }
        Logger.d(TAG, AccountManager.getInstance().barMsg + "    " + AccountManager.getInstance().barButton);
        // The first call shows the notification and tracks u_show_notification; later calls only
        // update its text.
        if (notificationShown) {
            ResidentNotification.updateResident(AccountManager.getInstance().barMsg, AccountManager.getInstance().barButton);
        } else {
            notificationShown = true;
            Tracker.reportEvent("u_show_notification", null);
            ResidentNotification.showResident(activity, AccountManager.getInstance().barMsg, AccountManager.getInstance().barButton);
        }

    }


    /**
     * Receives the outcome of auto-login and of tourist login; onLoginError gets the server code,
     * or -1 when the auto-login request itself fails.
     */
    public interface LoginCallback {
        void onLoginSuccess(String message);

        void onLoginError(int errorCode, String message);
    }

    public double getCashBalance() {
        return cashBalance;
    }

    public long getGoldCoinBalance() {
        return goldCoinBalance;
    }

    public String getCashDec() {
        return cashDec;
    }

    /**
     * Both text setters fire setTitleDesc on listeners through notifyTitleDescChanged.
     */
    public void setCashDec(String cashDec) {
        this.cashDec = cashDec;
        notifyTitleDescChanged();
    }

    public String getGoldCoinDec() {
        return goldCoinDec;
    }

    public void setGoldCoinDec(String goldCoinDec) {
        this.goldCoinDec = goldCoinDec;
        notifyTitleDescChanged();
    }

    public void notifyTitleDescChanged() {
        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (listeners) {
                        for (AccountListener listener : listeners) {
                            if (listener != null) {
                                listener.setTitleDesc();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Filled from game_info.extract_cash_enter by updateUserInfo.
     */
    public String cashDec = "";
    public String goldCoinDec = "";

    public int mainSsCount = 0;
    /**
     * Starts at "-1" until user info arrives; optString then gives an empty string when
     * readTimePlan is missing.
     */
    public String readTimePlan = "-1";

    public int getMainSsCount() {
        return mainSsCount;
    }

    public void setMainSsCount(int mainSsCount) {
        this.mainSsCount = mainSsCount;
    }

    /**
     * Changes only the local value, with no request to the server; a negative val subtracts.
     * Double arithmetic can leave sums such as 0.1 + 0.2 slightly off 0.3.
     */
    public void addCashBalance(double val) {
        cashBalance = cashBalance + val;
        notifyMoneyChanged();
    }

    /**
     * Local change only; listeners get addMoneyListener through notifyMoneyChanged.
     */
    public void addGoldCoinBalance(long val) {
        goldCoinBalance = goldCoinBalance + val;
        notifyMoneyChanged();
    }

    /**
     * Fans out addMoneyListener on the main thread to every registered listener.
     */
    public void notifyMoneyChanged() {
        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (listeners) {
                        for (AccountListener listener : listeners) {
                            if (listener != null) {
                                listener.addMoneyListener();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Passed to updateUserInfo, which calls it with true only after a fully parsed code-1
     * response.
     */
    public interface ResultCallback {
        void onResult(boolean success);
    }


    /**
     * Both default to on until user info sets them.
     */
    public boolean feedRecommend = true;
    public boolean smallVideoRecommend = true;

    /**
     * Each method is driven by one notify method: state and info by notifyAccountChanged,
     * addMoneyListener by notifyMoneyChanged, setTitleDesc by notifyTitleDescChanged,
     * refreshRedPot by notifyRedPotChanged and refreshCardValue by notifyCardValueChanged.
     */
    public interface AccountListener {
        void accountStateChange();

        void updateAccountInfo();

        /**
         * 金币变化回调
         */
        void addMoneyListener();

        void setTitleDesc();

        void refreshRedPot();

        void refreshCardValue();
    }

    private AccountManager() {
        context = AppContextHolder.getContext();
        // A missing stored yid reads as yid_read_failed, so isUserLogin stays false until a login
        // saves one; the static name and id are overwritten from preferences here.
        yid = SpUtils.getString("file_user_account_data", "key_user_account_yid", "yid_read_failed");
        userName = SpUtils.getString("file_user_account_data", "key_user_account_uname", "");
        userId = SpUtils.getString("file_user_account_data", "key_user_account_uid", "");
        // The cookie starts with the stored yid, or with yid_read_failed when none is stored.
        CookieUtils.addCookie("yid", this.getYid());
    }


    private String birthDay;

    //临时参数  切换账号用
    public long tmpGoldCoinBalance;
    /**
     * The tmp fields are filled only by the code-8888 binding response and hold the other
     * account's balances, head image, nickname and union id.
     */
    public double tmpCashBalance;
    public String tmpHeadImage;
    public String tmpNickName;
    public String tmpWechatUnionId;

    /**
     * Creates the instance lazily under LOCK; the second null check stops a thread that waited on
     * the lock from building a second instance.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }


    public int getTaskTip() {
        return taskTip;
    }

    /**
     * The three tip setters fire refreshRedPot; the clock-in value and limit setters fire
     * refreshCardValue instead.
     */
    public void setTaskTip(int taskTip) {
        this.taskTip = taskTip;
        notifyRedPotChanged();
    }

    public int taskTip = 0;

    public int getClockInTip() {
        return clockInTip;
    }

    public void setClockInTip(int clockInTip) {
        this.clockInTip = clockInTip;
        notifyRedPotChanged();
    }

    public int getClockInValue() {
        return clockInValue;
    }

    public void setClockInValue(int clockInValue) {
        this.clockInValue = clockInValue;
        notifyCardValueChanged();
    }

    public int getClockInLimit() {
        return clockInLimit;
    }

    public void setClockInLimit(int clockInLimit) {
        this.clockInLimit = clockInLimit;
        notifyCardValueChanged();
    }

    public int clockInLimit;
    public int clockInTip = 0;
    public int clockInValue = 0;

    public int getExtractCashTip() {
        return extractCashTip;
    }

    public void setExtractCashTip(int extractCashTip) {
        this.extractCashTip = extractCashTip;
        notifyRedPotChanged();
    }

    public int extractCashTip = 0;
    public String clockInDec = "";
    public int getTotalVideoCount() {
        return totalVideoCount;
    }

    /**
     * Unlike the tip setters, this and the other plain setters below notify no listener.
     */
    public void setTotalVideoCount(int totalVideoCount) {
        this.totalVideoCount = totalVideoCount;
    }

    //当前视频总数
    public int totalVideoCount = 0;

    //新手引导信息
    public boolean guide = false;

    public boolean isGuide() {
        return guide;
    }

    public void setGuide(boolean guide) {
        this.guide = guide;
    }

    //红点数
    public int redCircleCount = 0;

    public int getRedCircleCount() {
        return redCircleCount;
    }



    public int getBlessing1() {
        return blessing1;
    }


    /**
     * The add methods change the counter locally with plain int addition, without bounds, and
     * notify no listener.
     */
    public void addBlessing1(int val) {
        blessing1 = blessing1 + val;
    }

    public void setBlessing1(int blessing1) {
        this.blessing1 = blessing1;
    }

    public int getBlessing2() {
        return blessing2;
    }

    public void addBlessing2(int val) {
        blessing2 = blessing2 + val;
    }

    public void setBlessing2(int blessing2) {
        this.blessing2 = blessing2;
    }

    public int getBlessing3() {
        return blessing3;
    }

    public void addBlessing3(int val) {
        blessing3 = blessing3 + val;
    }

    public void setBlessing3(int blessing3) {
        this.blessing3 = blessing3;
    }

    public int getBlessing4() {
        return blessing4;
    }

    public void addBlessing4(int val) {
        blessing4 = blessing4 + val;
    }

    public void setBlessing4(int blessing4) {
        this.blessing4 = blessing4;
    }

    public int getLevel() {
        return level;
    }


    public void addLevel(int val) {
        level = level + val;
    }

    /**
     * Posted to the main thread; each registered listener gets refreshRedPot.
     */
    public void notifyRedPotChanged() {
        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (listeners) {
                        for (AccountListener listener : listeners) {
                            if (listener != null) {
                                listener.refreshRedPot();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Posted to the main thread; each registered listener gets refreshCardValue.
     */
    public void notifyCardValueChanged() {
        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (listeners) {
                        for (AccountListener listener : listeners) {
                            if (listener != null) {
                                listener.refreshCardValue();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Filled from game_info.blessing_data by updateUserInfo and changed locally by the add and set
     * methods.
     */
    public int blessing1, blessing2, blessing3, blessing4;
    public int level;

}
