// Stand-in for the maker's stats SDK (com.lannevel.stat, not served): it starts app.util.StatsTrackerImpl on the
// first call and posts each upload as JSON to uploadUrl (sent to the backend stand-in like every request).
// b, a and d are its obfuscated event, page-entry / page-leave and flush calls; a(ids) marks events as sent; c() is
// the batch size.
package com.lannevel.stat.boxtracker.core;

import android.util.Log;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.lannevel.box.BaseApplication;

import java.util.List;
import java.util.Map;

import app.util.EventStore;
import app.util.StatsTrackerImpl;
import app.util.UploadListener;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class BoxTracker {

    private static final String TAG = "BoxTracker";

    public enum UploadPolicy { UPLOAD_POLICY_BATCH, UPLOAD_POLICY_DEVELOPMENT, UPLOAD_POLICY_INTERVAL }

    /** Settings: the upload policy, the batch size under the batch policy and the upload address. */
    public static UploadPolicy a = UploadPolicy.UPLOAD_POLICY_INTERVAL;
    public static long batchSize = 20;
    public static String uploadUrl = "https://stat.example/boxtracker/upload";

    private static StatsTrackerImpl tracker;

    private static synchronized StatsTrackerImpl tracker() {
        if (tracker == null) {
            tracker = new StatsTrackerImpl(BaseApplication.getContext(), new UploadListener() {
                @Override
                public void onUpload(String json) {
                    post(json);
                }
            });
            tracker.start();
            tracker.scheduleUpload();
        }
        return tracker;
    }

    public static long c() {
        return batchSize;
    }

    public static void a(List<Long> eventIds) {
        EventStore.remove(eventIds);
    }

    public static void b(String event, Map<String, String> params) {
        tracker().onEvent(event, params);
    }

    public static void a(String page, Map<String, String> params) {
        tracker().onPageEntry(page, params);
    }

    public static void a(Map<String, String> params) {
        tracker().onPagePause(params);
    }

    public static void d() {
        tracker().flush();
    }

    private static void post(String json) {
        Request request = new Request.Builder().url(RetrofitHttpManager.resolve(uploadUrl))
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).build();
        try (Response response = RetrofitHttpManager.getClient().newCall(request).execute()) {
            Log.d(TAG, "upload " + response.code());
        } catch (Exception e) {
            Log.w(TAG, "upload failed", e);
        }
    }
}
