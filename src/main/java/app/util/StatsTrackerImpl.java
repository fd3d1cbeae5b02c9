/*
 * Records page and custom events into EventStore and ships them through an UploadListener. start
 * clears the store and creates the scheduler, so it must run before scheduleUpload. Every
 * recording method first checks whether a batch upload is due, then records the event. upload runs
 * on StatsExecutor: it polls one DataBlock, converts it to JSON, hands the string to the listener,
 * and passes the block's event ids to BoxTracker.a.
 */
package app.util;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.lannevel.stat.boxtracker.constants.StaticsConfig;
import com.lannevel.stat.boxtracker.core.BoxTracker;
import com.lannevel.stat.boxtracker.model.DataBlock;

import java.util.Map;

public class StatsTrackerImpl implements StatsTracker {

    private static final String TAG = StatsTrackerImpl.class.getSimpleName();

    private Context context;

    private UploadListener listener;

    private long batchCount;

    private boolean uploading = false;

    private UploadScheduler scheduler;

    public StatsTrackerImpl(Context context, UploadListener listener) {
        this.context = context;
        this.listener = listener;
        // This writes a shared static field, so the most recently built instance sets the event
        // list for the converter.
        StatsDataConverter.eventsArray = StaticsConfig.getEventsArray();
    }

    @Override
    public boolean start() {
        //清空上个周期数据
        EventStore.clear();
        scheduler = new UploadScheduler(this);
        // Returns false in every case.
        return false;
    }

    private void uploadIfBatchFull() {
        if (BoxTracker.a == BoxTracker.UploadPolicy.UPLOAD_POLICY_BATCH) {
            batchCount = EventStore.count();
            StatsLog.log("batchCount = " + batchCount);
            // When BoxTracker.a equals UPLOAD_POLICY_BATCH and at least BoxTracker.c() events are
            // stored, an upload is queued. The uploading flag stops a second one from being queued
            // until the worker polls. For example, with a threshold of 50, events 50, 51 and 52
            // queue one upload.
            if (batchCount >= BoxTracker.c() && !uploading) {
                upload();
            }
        }
    }

    @Override
    public void scheduleUpload() {

        // Development mode with UploadScheduler.enabled uses a 5000 ms interval. Any other
        // non-batch policy, including development with scheduling off, uses 30000 ms. Batch
        // schedules nothing and relies on uploadIfBatchFull.
        if (UploadScheduler.enabled && BoxTracker.a == BoxTracker.UploadPolicy.UPLOAD_POLICY_DEVELOPMENT) {
            scheduler.schedule(5 * 1000);
            StatsLog.log("Schedule is start");
        }
        else if (BoxTracker.a != BoxTracker.UploadPolicy.UPLOAD_POLICY_BATCH) {
            scheduler.schedule(30 * 1000);
        }
    }

    @Override
    public void upload() {
        // Set before the task is submitted, so the worker's clear always comes after it.
        uploading = true;
        StatsExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //需要上传
                DataBlock dataBlock = EventStore.pollBlock();
                // The uploading flag is cleared before sending, and also when the poll is empty.
                uploading = false;
                // A null block, or a block with no events, sends nothing.
                if (dataBlock != null && dataBlock.getEvent() != null && !dataBlock.getEvent().isEmpty()) {
                    JSONObject statsData = StatsDataConverter.toJson(dataBlock);
                    StatsLog.log("BoxTracker >> report is Start");

                    if (listener != null) {

                        listener.onUpload(statsData.toJSONString());
                    }
                    //更新状态
                    BoxTracker.a(dataBlock.getEventIds());
                }
            }
        });
    }

    @Override
    public void onPagePause(Map data) {
        uploadIfBatchFull();
        // Leaving a page goes through recordEvent with no page name, unlike entry, which uses
        // recordPageEvent.
        StatsLog.log(TAG, "onRecordPagePause");
        EventRecorder.recordEvent("b_leave_page", data);

    }

    @Override
    public void onPageEntry(String pageName, Map data) {
        uploadIfBatchFull();
        logEvent(data, pageName, "b_entry_page");
    }

    /**
     * args must hold at least two values, passed on in order; onPageEntry passes the page name,
     * then b_entry_page. Through onPageEntry, the batch check runs twice.
     */
    public void logEvent(Map<String, String> data, String... args) {
        uploadIfBatchFull();
        EventRecorder.recordPageEvent(context, args[0], args[1], data);
    }

    @Override
    public void onEvent(String eventId, Map<String, String> data) {
        uploadIfBatchFull();
        EventRecorder.recordEvent(eventId,data);
    }

    /**
     * Forces one upload whatever the policy or the batch size.
     */
    public void flush() {
        upload();
    }
}
