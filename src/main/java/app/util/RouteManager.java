/*
 * Counts failed requests and error responses and fires its listener once thresholds from the
 * TncRule are met. onError tracks failed requests, and onResponse tracks responses with a status
 * outside 200–399; each also tracks the distinct hosts and paths involved. A 2xx or 3xx response
 * clears all counts and re-arms focus. Only the first trigger after a success carries focus true;
 * later triggers carry false until another success.
 */
package app.util;

import java.util.HashMap;

public class RouteManager extends TncStrategy {
    private int requestCount = 0;
    /**
     * Used as sets: the stored value is always 0, and the map size is the number of distinct hosts
     * or paths.
     */
    private HashMap<String, Integer> hostCounts = new HashMap<>();
    private HashMap<String, Integer> pathCounts = new HashMap<>();
    private int responseErrorCount = 0;
    private HashMap<String, Integer> responseHosts = new HashMap<>();
    private HashMap<String, Integer> responsePaths = new HashMap<>();
    private boolean focusState = true;

    public RouteManager(TncConfig config) {
        super(config);
    }


    private void resetState() {
        TncLog.log("NetErrorStrategy", "resetTNCControlState", "reset data");
        // The maps only fill alongside a counter increment, so clearing can be skipped when both
        // counters are zero.
        if (requestCount > 0 || responseErrorCount > 0) {
            requestCount = 0;
            hostCounts.clear();
            pathCounts.clear();
            responseErrorCount = 0;
            responseHosts.clear();
            responsePaths.clear();
        }
    }

    private void triggerTnc() {
        TncLog.log("NetErrorStrategy", "triggerTNC", "strategy trigger focus: ", focusState);
        notifyListener(focusState);
        resetState();
        focusState = false;
    }

    public void onResponse(int statusCode, String host, String path, TncRule rule) {
        // Non-positive status codes are ignored entirely.
        if (statusCode > 0) {
            if (statusCode >= 200 && statusCode < 400) {
                TncLog.log("NetErrorStrategy", "onResponse", "success");
                resetState();
                focusState = true;

            } else {
                responseErrorCount++;
                responseHosts.put(host, 0);
                responsePaths.put(path, 0);
                TncLog.log("NetErrorStrategy", "onResponse", "net error mReqToCnt:", requestCount);

                // All three limits must hold at once; e.g. with limits 3, 2 and 1, three error
                // responses spread over two hosts trigger.
                if (responseErrorCount >= rule.responseErrorLimit && responseHosts.size() >= rule.responseHostLimit && responsePaths.size() >= rule.responsePathLimit) {
                    triggerTnc();
                }
            }
        }
    }

    public void onError(String host, String path, TncRule rule) {
        requestCount++;
        hostCounts.put(host, 0);
        pathCounts.put(path, 0);

        TncLog.log("NetErrorStrategy", "onError", "net error  mReqToCnt:", requestCount);
        // Same threshold scheme as onResponse, but for requests that failed without a response.
        if (requestCount >= rule.requestErrorLimit && hostCounts.size() >= rule.hostLimit && pathCounts.size() >= rule.pathLimit) {
            triggerTnc();
        }
    }
}
