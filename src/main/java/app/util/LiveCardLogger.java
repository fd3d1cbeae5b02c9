/*
 * Sends live card analytics events through EventLogger: the exposure duration of each item and the
 * result of each feed load, each tagged with the category and a source supplied by the caller.
 */
package app.util;

/**
 * Function: 直播卡片日志上报类
 */

public class LiveCardLogger {

    /**
     * 曝光时长上报
     */
    public boolean reportClientShow(long groupId, long duration, long maxDuration, String from) {
        // -1 is the fragment's marker for an unknown group id; in that case nothing is sent and
        // false is returned.
        if (groupId == -1) {
            AppLog2.info( "LiveCardLog", "live card list show groupId exception");
            return false;
        }
        EventLogger.create(
                "saas_live_square_sati",
                "client_show",
                from
        ).put("category_name", "saas_live_square_sati")
                .put("group_id", groupId)
                .put("duration", duration)
                .put("max_duration", maxDuration)
                .put("from_gid", (long) 0)
                .send();
        return true;
    }

    /**
     * feed 加载上报
     */
    public void reportFeedLoad(long costTime, int counter, int code, String from) {
        // status is 0 on success or the API error code on failure, and action_type carries the
        // request counter 0, 1 or 2.
        EventLogger.create(
                "saas_live_square_sati",
                "feed_load",
                from
        ).put("category_name", "saas_live_square_sati")
                .put("cost_time", costTime)
                .put("action_type", (long) counter)
                .put("page_type", 1)
                .put("status", code)
                .send();
    }
}
