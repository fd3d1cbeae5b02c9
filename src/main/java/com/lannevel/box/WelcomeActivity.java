/*
 * Runs the splash screen. On the first launch it shows a privacy dialog, and only after the user
 * accepts does it start cookies, config requests, tourist login, crash reporting and
 * customer-service setup before going home. On later launches it makes the config and login
 * requests at once and goes through initData, which either waits a fixed delay or tries a splash
 * ad with a 5-second fallback message. Every route ends in jumpToHome, and AccountEvent posts from
 * EventBus can also open home or reshow the login dialog. The is_first_enter flag in
 * file_user_data gates the first-run path here and in initBugly; handlers, the EventBus
 * registration and the OAID receiver are released in onDestroy.
 */
package com.lannevel.box;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.appbox.baseutils.GlobalConfig;
import com.appbox.retrofithttp.CookieUtils;
import com.lannevel.box.base.AppBoxBaseActivity;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.callevex.video.home.HomeActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.WebView;

import app.util.AccountManager;
import app.util.TrackParams;
import app.util.Tracker;
import app.util.AppConfig;
import app.util.DialogManager;
import app.util.AccountEvent;
import app.util.ActivityHolder;
import app.util.DrawWidgetFactory;
import app.util.CustomerServiceLauncher;
import app.util.AppKeys;
import app.util.PriorityThreadFactory;
import app.util.ChatCallback;
import app.util.AdManager2;
import app.util.SafeHandler;
import app.util.TabIndexManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.util.ChannelHelper;
import app.util.Logger;
import app.util.SpUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements HandlerCallback so that messages sent through messageHandler come back to handleMsg.
 */
public class WelcomeActivity extends AppBoxBaseActivity implements SafeHandler.HandlerCallback {

    /**
     * Carries the delayed message 1 back to handleMsg, which acts as the 5-second fallback that
     * leaves the splash if no ad has shown.
     */
    private final SafeHandler messageHandler = new SafeHandler(this);
    private OAIDReceiver oaidReceiver;
    private Dialog dialog;

    /**
     * Set by the ad callbacks when the ad shows or errors; while it is true, handleMsg ignores the
     * fallback message.
     */
    private boolean adClicked = false;

    /**
     * Main-looper handler for the first-run init chain and the no-ad delay; it is cleared in
     * onDestroy so its posted runnables do not run after the activity is gone.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Picks the first-run path or the normal path from the saved is_first_enter flag, which reads
     * as true when it has never been written.
     */
    private void checkPrivacyAndInit() {
        boolean isFirstEnter = SpUtils.get("file_user_data", "is_first_enter", true);
        if (isFirstEnter) {
            // A one-element array lets the anonymous cancel listener set a flag that the dismiss
            // listener reads later. The cancel click itself dismisses the dialog, and this flag
            // keeps that dismissal from counting as acceptance.
            final boolean[] isFirstClickCancel = {false};
            dialog = DialogManager.showOpenInfoProtectedDialog(this, new DialogManager.CancelClickListener() {
                @Override
                public void onCancelClick() {
                    isFirstClickCancel[0] = true;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Declining closes the splash without saving the flag, so the dialog appears
                    // again on the next launch.
                    finish();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Logger.debug("WelcomeActivityTag", "infoProtectedDialog onDismiss");
                    // Any dismissal that did not come from the cancel button counts as acceptance.
                    if (!isFirstClickCancel[0]) {
                        Logger.debug("WelcomeActivityTag", "infoProtectedDialog onDismiss1");
                        // The flag is cleared before the delayed step runs so that initBugly,
                        // which returns early while the flag is true, really starts crash
                        // reporting below.
                        SpUtils.put("file_user_data", "is_first_enter", false);
                        reportCachedEvents();

                        CookieUtils.init();
                        TabIndexManager.requestConfig();

                        // Config requests, tourist login and SDK setup run 500 ms after
                        // acceptance, and jumpToHome follows 1500 ms after that, so home opens
                        // about 2 s after the dialog closes. This path never calls initData and
                        // shows no splash ad.
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppConfig.requestConfig();
                                AppConfig.requestBehaviorConfig(null);
                                AccountManager.getInstance().loginAsTourists();

                                // When key_watch_rule is true, the forced agreement request and
                                // the privacy-policy report are sent once, and then the flag is
                                // reset so they are not repeated.
                                boolean isOldUser = SpUtils.get("file_user_data", "key_watch_rule", false);
                                if (isOldUser) {
                                    AppConfig.requestAgreementForce();
                                    AppConfig.reportPrivacyPolicy();
                                    SpUtils.put("file_user_data", "key_watch_rule", false);
                                }

                                initBugly();
                                initMeiqia();
                                DrawWidgetFactory.getInstance().init(getApplication());
                                mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        jumpToHome();
                                    }
                                }, 1500);
                            }
                        }, 500);

                        // Reports the request start time together with the key_request_config
                        // counter from file_answer_data, read as 1 when unset; this code only
                        // reads that counter.
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("start_request", "" + System.currentTimeMillis());
                        int getCfgCount = SpUtils.get("file_answer_data", "key_request_config", 1);
                        hashMap.put("get_count", getCfgCount + "");
                        Tracker.reportEvent("u_start_request", hashMap);
                    }
                }
            });
            // Back key events with repeat count 0 are consumed, so a single Back press cannot
            // close the dialog; other key events go to the dialog's default handling.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
                }
            });

            // Logs the privacy dialog impression before showing it, with every tracking field
            // passed as null.
            Map<String, String> params = TrackParams.buildTrackMap(null, null, null, null, null);
            Tracker.reportEvent("b_provicy_show", params);

            dialog.show();
        } else {
            // Returning users get the same config and login requests as the first-run path, but
            // with no delay, and initData then handles the splash ad.
            TabIndexManager.requestConfig();
            AppConfig.requestBehaviorConfig(null);
            AppConfig.requestConfig();
            AccountManager.getInstance().loginAsTourists();

            boolean isOldUser = SpUtils.get("file_user_data", "key_watch_rule", false);
            if (isOldUser) {
                AppConfig.requestAgreementForce();
                AppConfig.reportPrivacyPolicy();
                SpUtils.put("file_user_data", "key_watch_rule", false);
            }

            initData();
        }
    }

    /**
     * Replays tracking events saved under key_tracker_cache on a separate thread. Each array
     * element is a JSON string holding event_name and params, and a missing params becomes an
     * empty map. The cache is emptied afterwards, even when it was already empty.
     */
    private void reportCachedEvents() {
        PriorityThreadFactory.createThread("tracker_cache", new Runnable() {
            @Override
            public void run() {
                String trackerCache = SpUtils.get("file_user_data", "key_tracker_cache", "");
                if (!TextUtils.isEmpty(trackerCache)) {
                    JSONArray array = JSONArray.parseArray(trackerCache);
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject obj = JSON.parseObject(array.getString(i));
                        if (obj != null) {
                            String eventName = obj.getString("event_name");
                            Map<String, String> params = JSONObject.parseObject(obj.getString("params"), Map.class);
                            if (params == null) {
                                params = new HashMap<>();
                            }
                            Logger.debug("saveString", eventName + "  " + params.toString());
                            Tracker.reportEvent(eventName, params);
                        }
                    }
                }
                SpUtils.put("file_user_data", "key_tracker_cache", "");
            }
        }).start();
    }

    /**
     * 加载开屏广告后跳转首页
     */
    private void initData() {
        Logger.debug("WelcomeActivityTag", "initData");
        // Closes the privacy dialog if one is still held, before any splash ad is placed in
        // rootView.
        if (dialog != null) {
            dialog.dismiss();
        }

        // When isReviewingSplashAd returns true, no ad is loaded and home opens after a fixed 1000
        // ms.
        if (AppConfig.isReviewingSplashAd()) {
            // 不展示开屏广告，直接跳转
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    jumpToHome();
                }
            }, 1000);
        } else {
            // Fallback: message 1 fires after 5000 ms and jumps to home unless an ad has shown or
            // errored. It covers an ad that never loads, and the case where isAdInit is false.
            messageHandler.sendEmptyMessageDelayed(1, 5000);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // When HomeActivity.isAdInit is false, the ad load is skipped and only the
                    // 5-second fallback remains.
                    if (!HomeActivity.isAdInit) {
                        return;
                    }
                    AdManager2.getInstance().loadSplashAd2(rootView, new AdManager2.SplashCallback() {
                        @Override
                        public void onSplashSkip() {
                            jumpToHome();
                        }

                        @Override
                        public void onSplashTimeout() {
                            jumpToHome();
                        }

                        @Override
                        public void onSplashTimeOver() {
                            jumpToHome();
                        }

                        @Override
                        public void onSplashError() {
                            // Cancels the fallback before jumping so that home is not opened
                            // twice.
                            messageHandler.removeCallbacksAndMessages(null);
                            adClicked = true;
                            jumpToHome();
                        }

                        @Override
                        public void onSplashShow() {
                            // Once the ad is visible, the fallback is cancelled; the skip, timeout
                            // or time-over callback then makes the jump.
                            messageHandler.removeCallbacksAndMessages(null);
                            adClicked = true;
                        }
                    });
                }
            }, 500);
        }
    }

    /**
     * View the splash ad is loaded into; it is set in onCreate before startFlow runs.
     */
    private RelativeLayout rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("WelcomeActivityTag", "onCreate");
        // Registered before the flow starts so AccountEvent posts are received while the splash is
        // open.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_welcome);

        rootView = findViewById(R.id.root_view);
        ImageView imgDesc = findViewById(R.id.img_launcher_desc);
        imgDesc.setBackgroundResource(R.drawable.launcher_desc);

        // Listens for the get_oaid broadcast for the activity's whole life; it is unregistered in
        // onDestroy.
        oaidReceiver = new OAIDReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("get_oaid");
        registerReceiver(oaidReceiver, filter);

        startFlow();
    }

    private void startFlow() {
        checkPrivacyAndInit();
    }

    /**
     * Shared exit for every splash path. With no logged-in user it stays on this screen with the
     * login dialog, and onMessageEvent opens home later on an event of type 1.
     */
    private void jumpToHome() {
        if (AccountManager.getInstance().isUserLogin()) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        } else {
            DialogManager.showWxLoginDialog(this, false);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        // Only message 1 is acted on, and only while no ad has shown or failed.
        if (1 == msg.what && !adClicked) {
            Logger.debug("WelcomeActivityTag", "jump to plugin main activity");
            jumpToHome();
        }
    }

    @Override
    protected String getPageId() {
        return "p_splash";
    }

    /**
     * Runs on the main thread because it starts activities and shows dialogs. Type 2 reshows the
     * login dialog if the user is still not logged in, type 1 opens home and closes the splash,
     * and any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AccountEvent event) {
        int type = event.type;
        switch (type) {
            case 2:
                if (!AccountManager.getInstance().isUserLogin()) {
                    DialogManager.showWxLoginDialog(this, false);
                }
                break;
            case 1:
                startActivity(new Intent(this, HomeActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        messageHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(oaidReceiver);
    }

    private void initBugly() {
        // Returns early while is_first_enter is true. In this activity it is called only from the
        // acceptance path, which clears the flag first.
        boolean bFirstEnter = SpUtils.get("file_user_data", "is_first_enter", true);
        if (bFirstEnter) {
            return;
        }

        Logger.debug("test_start", "appboxapplication initBugLy--------------start");
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());

        // Device id and channel are each set in their own try block, so a failure in one leaves
        // the other and the rest of the setup untouched.
        try {
            String deviceId = GlobalConfig.b().s();
            Logger.debug("initBugLy", deviceId);
            strategy.setDeviceID(deviceId);
        } catch (Exception e) {
            Logger.info("initBugLy exception");
        }

        try {
            String channel = ChannelHelper.getChannel(getApplicationContext());
            strategy.setAppChannel(channel);
        } catch (Exception e) {

        }

        //添加Crash后的回调处理
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                // Adds crash_activity and the WebView crash extra message to the crash report;
                // each is left out when unavailable or when reading it throws.
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                if (ActivityHolder.getInstance().getActivity() != null) {
                    map.put("crash_activity", String.valueOf(ActivityHolder.getInstance().getActivity().getComponentName()));
                }
                try {
                    String msg = WebView.getCrashExtraMessage(BaseApplication.getContext());
                    map.put("x5crashInfo", msg);
                } catch (Exception e) {
                }
                return map;
            }
        });

        strategy.setUploadProcess(true);
        CrashReport.initCrashReport(getApplicationContext(), AppKeys.getBuglyAppId(), false, strategy);

        // If getUserId throws, the fixed id UNKNOWN|UNKNOWN is set instead.
        try {
            CrashReport.setUserId(AccountManager.getInstance().getUserId());
        } catch (Exception e) {
            CrashReport.setUserId("UNKNOWN|UNKNOWN");
        }
        Logger.debug("test_start", "appboxapplication initBugLy--------------end");
    }

    private void initMeiqia() {

        Context application = BaseApplication.getContext();
        // Both callbacks are empty, so the result of this setup is ignored.
        MQConfig.a(application, CustomerServiceLauncher.appKey, new ChatCallback() {

            @Override
            public void onSuccess(String clientId) {
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    /**
     * An inner class so it can reach the activity. On each get_oaid broadcast it sets
     * AppConfig.oaidFlag to 1 and reports the get_time extra, which is -1 when absent, along with
     * a saved count.
     */
    public class OAIDReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Objects.equals(intent.getAction(), "get_oaid")) {
                AppConfig.oaidFlag = 1;

                long getTime = intent.getLongExtra("get_time", -1);

                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("get_oaid_time", getTime + "");
                int countGetOaid = SpUtils.get("file_answer_data", "key_get_oaid", 1);
                hashMap.put("get_count", countGetOaid + "");

                Tracker.reportEvent("u_get_oaid", hashMap);
                // The pre-increment stores the next count: a counter of 1 is reported as 1 and
                // saved as 2.
                SpUtils.put("file_answer_data", "key_get_oaid", ++countGetOaid);
            }
        }
    }

}
