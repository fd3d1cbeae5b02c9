/*
 * Runnable that posts the attribution params as UTF-8 JSON to the configured attribution URL, with
 * the app id as the aid query parameter, through AppLog's network client. It hands the parsed
 * answer's data to the listener or reports the failure. The request and the listener call both
 * happen on whatever thread runs it.
 */
package app.util;

import com.bytedance.applog.AppLog;
import com.bytedance.bdtracker.i;

import java.nio.charset.StandardCharsets;

/**
 * Asks the link service for the install's deferred deep link.
 */
public class AttributionTask implements Runnable {
    private final LinkConfig config;
    private final AttributionParams params;
    private final String aid;
    private final LinkResponseListener listener;

    public AttributionTask(LinkConfig config, AttributionParams params, String aid, LinkResponseListener listener) {
        this.config = config;
        this.params = params;
        this.aid = aid;
        this.listener = listener;
    }

    @Override
    public void run() {
        ApiResponse<i> response;
        try {
            String answer = AppLog.getNetClient().postWithContentType(config.getAttributionUrl() + "?aid=" + aid,
                    params.toJson().toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
            response = ApiResponse.Companion.fromJson(answer, i.class);
        } catch (Exception e) {
            LinkLog.log("ALink:attribution request failed", e);
            response = ApiResponse.Companion.failure();
        }
        // A zero code that comes with no data still counts as a failure and goes to onFailure.
        if (response.code == 0 && response.data != null) {
            listener.onSuccess(response.data);
        } else {
            listener.onFailure(response.code, response.message);
        }
    }
}
