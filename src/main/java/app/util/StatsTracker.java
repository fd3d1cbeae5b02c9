package app.util;

import java.util.Map;

/**
 * Statistics collector. Callers report page and event data; the implementation decides when to
 * upload.
 */
public interface StatsTracker {

    /**
     * 初始化统计
     *
     * @return true or false
     */
    boolean start();

    /**
     * 定时事件
     */
    void scheduleUpload();

    /**
     * 上传数据
     */
    void upload();

    /**
     * 页面暂停统计
     */
    void onPagePause(Map data);

    /**
     * 页面进入统计
     */
    void onPageEntry(String pageName, Map data);

    /**
     * 页面事件统计
     *
     * @param eventId 事件ID
     * @param data    事件携带数据
     */
    void onEvent(String eventId, Map<String, String> data);
}
