/*
 * Base activity that records page analytics from the lifecycle. Each resume reports a page entry
 * and each pause reports a page leave with the time spent, using the subclass's getPageId and the
 * optional fixed getPageParams, both read once in onCreate. Subclasses add per-event values
 * through putExtraInfo, which is called on both entry and leave. Launch origin travels as intent
 * extras: setFrom writes a source string and a JSON array of single-entry objects, and
 * getExtraInfo turns them back into a flat map. Auto login and TCAgent page timing run only once
 * is_first_enter is false, and phone-state permission results are forwarded to PermissionRequest.
 */
package com.lannevel.box.base;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.lannevel.stat.boxtracker.core.BoxTracker;
import com.tendcloud.tenddata.TCAgent;

import com.gyf.immersionbar.ImmersionBar;
import app.util.AccountManager;
import app.util.Tracker;
import app.util.DialogManager;
import app.util.ActivityHolder;
import app.util.PermissionRequest;
import app.util.PermissionReporter;
import app.util.OnPermissionDenied;
import app.util.OnPermissionGranted;
import app.util.OnNeverAskAgain;
import app.util.ReportEvents;
import app.util.Logger;
import app.util.SpUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AppBoxBaseActivity extends AppCompatActivity {
    public static final String key_from = "key_from";
    public static final String key_extra_info = "key_extra_info";
    public static final String key_extra_scene_info = "local_click_from";
    /**
     * Request code shared by onRequestPermissionsResult and the three annotated phone-state
     * handlers.
     */
    public static final int PHONESTATUS_PERMISSION_REQUEST_CODE = 4113;

    /**
     * Static, so across all instances it holds the class name of the most recent activity of this
     * type to resume.
     */
    public static String currentActivityName = "";

    public String mFrom = "";
    public String pageId = "";
    public boolean isAdx = false;

    /**
     * Set to false at the end of the base onResume, so it is true only until the first resume
     * completes.
     */
    protected boolean firstResume = true;

    public boolean isResumed = true;

    @OnPermissionGranted(requestCode = PHONESTATUS_PERMISSION_REQUEST_CODE)
    public void grantedPhoneStatus() {
        Logger.debug("bobge", "grantedPhoneStatus");
        // Granting resets ActivityHolder, while denial and never-ask mark it loaded instead.
        ActivityHolder.getInstance().reset();
    }

    @OnPermissionDenied(requestCode = PHONESTATUS_PERMISSION_REQUEST_CODE)
    public void deniedPhoneStatus() {
        Logger.debug("bobge", "deniedPhoneStatus");
        ActivityHolder.getInstance().markLoaded();
        PermissionReporter.reportDeniedPermissions(false,
                new String[]{Manifest.permission.READ_PHONE_STATE});
    }

    @OnNeverAskAgain(requestCode = PHONESTATUS_PERMISSION_REQUEST_CODE)
    public void neverAskPhoneStatus() {
        Logger.debug("bobge", "neverAskPhoneStatus");
        // Never-ask also shows a dialog about the phone permission, then reports the denial with
        // its first argument set to true.
        DialogManager.createPermissionNeverAskDialog(this,
                getResources().getString(R.string.dialog_phone_permission_content)).show();
        ActivityHolder.getInstance().markLoaded();
        PermissionReporter.reportDeniedPermissions(true,
                new String[]{Manifest.permission.READ_PHONE_STATE});
    }

    private long resumeTime = -1;

    private String extraInfo = "";

    /**
     * Each map entry becomes its own one-key JSON object; for entries a=1 and b=2 the array holds
     * {"a":"1"} and {"b":"2"}. The extra is written only when at least one entry was added, and a
     * null intent simply skips the puts.
     */
    public static void setFrom(Intent intent, String from, Map<String, String> extraInfo) {
        Logger.debug("setFrom", "from=" + from);
        if (intent != null) {
            intent.putExtra(AppBoxBaseActivity.key_from, from);
        }

        if (extraInfo != null) {
            Iterator<Map.Entry<String, String>> iterator = extraInfo.entrySet().iterator();
            JSONArray result = new JSONArray();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(key, value);
                    result.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (result.length() > 0) {
                Logger.debug("AppBoxBaseActivity", "setFrom from=" + from + "   result=" + result.toString());
                if (intent != null) {
                    intent.putExtra(AppBoxBaseActivity.key_extra_info, result.toString());
                }
            }
        }

    }

    /**
     * Fixed parameters merged into every entry and leave event; filled once from getPageParams in
     * onCreate.
     */
    protected HashMap<String, String> pageParams = null;

    /**
     * Set on each page entry; trackLeavePage subtracts it to get the duration.
     */
    protected long enterTime = 0;

    protected abstract String getPageId();

    protected HashMap<String, String> getPageParams() {
        return null;
    }

    /**
     * Hook called with fromEnter true on entry and false on leave, and the map it fills is the one
     * sent to the tracker. The base version adds nothing.
     */
    public void putExtraInfo(boolean fromEnter, HashMap<String, String> params) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.info("onCreate  setStatusBar start-------------");
        initImmersionBar();
        Logger.info("onCreate  setStatusBar end-------------");

        // extraInfo and mFrom become null when the extras are absent; the TextUtils.isEmpty checks
        // that read them accept null.
        if (getIntent() != null) {
            extraInfo = getIntent().getStringExtra(key_extra_info);
            mFrom = getIntent().getStringExtra(key_from);
        }

        if (!SpUtils.get("file_user_data", "is_first_enter", true)) {
            AccountManager.getInstance().autoLogin(0);
        }

        // Read only here, so pageId and pageParams stay fixed for the rest of the activity's life.
        this.pageId = getPageId();
        this.pageParams = getPageParams();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }



    @Override
    public void onResume() {
        super.onResume();

        if (!SpUtils.get("file_user_data", "is_first_enter", true)) {
            TCAgent.onPageStart(BaseApplication.getHostContext(), pageId);
        }

        currentActivityName = getClass().getName();

        resumeTime = System.currentTimeMillis();

        // Pages with an empty or null id skip entry tracking; onPause applies the same check to
        // leave tracking.
        if (!TextUtils.isEmpty(pageId)) {
            trackEnterPage();
        }

        firstResume = false;

        isResumed = true;
    }

    /**
     * 上报进入页面
     */
    private void trackEnterPage() {
        enterTime = System.currentTimeMillis();
        Logger.debug("AppBoxBaseActivity", "enterPage:" + pageId);
        // 进入页面时的参数
        HashMap<String, String> HashMap = new HashMap<>();

        if (pageParams != null) {
            HashMap.putAll(pageParams);
        }

        putExtraInfo(true, HashMap);

        Tracker.reportEntryPage(pageId, HashMap);
        Logger.debug("AppBoxBaseActivity enterPage params", HashMap.toString());
    }

    public void initImmersionBar() {
        ImmersionBar.with(this).init();
    }

    /**
     * 上报离开页面
     */
    private void trackLeavePage() {
        // 离开页面时的参数
        HashMap<String, String> HashMap = new HashMap<>();
        if (pageParams != null) {
            HashMap.putAll(pageParams);
        }
        putExtraInfo(false, HashMap);
        // Duration in ms since the last entry: entering at 10000 and leaving at 13500 reports
        // 3500. It is put after putExtraInfo, so any duration value from a subclass is
        // overwritten.
        long time = System.currentTimeMillis() - enterTime;
        Logger.debug("AppBoxBaseActivity", "leavePage:" + pageId + "===duration==" + time + "======key_extra_scene_info===" + HashMap.get(key_extra_scene_info));
        HashMap.put("duration", String.valueOf(time));
        Tracker.reportLeavePage(pageId, HashMap);
        // The same leave is reported twice, to Tracker with all parameters and to ReportEvents
        // with just the id and duration.
        ReportEvents.reportLeavePage(pageId, time);
        Logger.debug("AppBoxBaseActivity leavePage params", HashMap.toString());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (!TextUtils.isEmpty(pageId)) {
            trackLeavePage();
        }
        if (!SpUtils.get("file_user_data", "is_first_enter", true)) {
            TCAgent.onPageEnd(BaseApplication.getHostContext(), pageId);
        }
        BoxTracker.d();

        isResumed = false;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public Map<String, String> getExtraInfo() {
        Map<String, String> HashMap = new HashMap<>();

        // Flattens the stored array back into one map; later entries overwrite earlier ones with
        // the same key, and an exception keeps the entries read so far.
        if (!TextUtils.isEmpty(extraInfo)) {
            try {
                JSONArray data = new JSONArray(extraInfo);
                int length = data.length();
                for (int i = 0; i < length; i++) {
                    JSONObject obj = data.optJSONObject(i);
                    Iterator<String> keys = obj.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = obj.optString(key);
                        Logger.debug("AppBoxBaseActivity", "getExtraInfo key=" + key + "   value=" + value);
                        HashMap.put(key, value);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A non-empty source is added under the key from.
        if (!TextUtils.isEmpty(mFrom)){
            HashMap.put("from", mFrom);
        }

        return HashMap;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            // Only the phone-state code is forwarded to PermissionRequest; any other request code
            // gets just the superclass handling.
            case PHONESTATUS_PERMISSION_REQUEST_CODE:
                PermissionRequest.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
                break;
            default:
                break;
        }
    }
}
