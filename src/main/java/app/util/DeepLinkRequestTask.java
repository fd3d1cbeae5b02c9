/*
 * Posts the token, aid and device id as UTF-8 JSON to the config's deep-link URL. It parses the
 * answer into DeepLinkData and reports to the listener exactly once, through onSuccess or
 * onFailure.
 */
package app.util;

import com.bytedance.applog.AppLog;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Asks the link service what a deep-link token stands for.
 */
public class DeepLinkRequestTask implements Runnable {
    private final LinkConfig config;
    private final String token;
    private final String aid;
    private final String did;
    private final LinkResponseListener listener;

    public DeepLinkRequestTask(LinkConfig config, String token, String aid, String did, LinkResponseListener listener) {
        this.config = config;
        this.token = token;
        this.aid = aid;
        this.did = did;
        this.listener = listener;
    }

    @Override
    public void run() {
        ApiResponse<DeepLinkData> response;
        try {
            JSONObject body = new JSONObject().put("token", token).put("aid", aid).put("device_id", did);
            String answer = AppLog.getNetClient().postWithContentType(config.getDeepLinkUrl(),
                    body.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
            response = ApiResponse.Companion.fromJson(answer, DeepLinkData.class);
        } catch (Exception e) {
            LinkLog.log("ALink:deep link request failed", e);
            // Any failure in building, sending or parsing becomes a failure response, so the
            // listener still hears exactly once.
            response = ApiResponse.Companion.failure();
        }
        // Success needs both code 0 and data. A code-0 answer without data still goes to
        // onFailure, with code 0.
        if (response.code == 0 && response.data != null) {
            listener.onSuccess(response.data);
        } else {
            listener.onFailure(response.code, response.message);
        }
    }
}
