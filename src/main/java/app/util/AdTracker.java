/*
 * Turns each step of an ad's life into a named event in the event log: click, show, play start,
 * pause, continue and complete. Each event is tagged with the request's category, scene and code
 * id.
 */
package app.util;

/** Ad events of the content pages, to the event log. */
public class AdTracker {

    private static final AdTracker INSTANCE = new AdTracker();

    public static AdTracker getInstance() {
        return INSTANCE;
    }

    private void report(String event, AdRequest request) {
        // A null request is dropped without an event, so callers may pass the request of a slot
        // that has none.
        if (request != null) {
            EventLogger.create(request.getCategory(), event, request.getScene()).put("ad_id", request.getAdId()).send();
        }
    }

    public void reportClick(AdRequest request) {
        report("ad_click", request);
    }

    public void reportShow(AdRequest request) {
        report("ad_show", request);
    }

    public void reportPlayStart(AdRequest request) {
        report("ad_play", request);
    }

    public void reportPlayPause(AdRequest request) {
        report("ad_pause", request);
    }

    public void reportPlayContinue(AdRequest request) {
        report("ad_continue", request);
    }

    public void reportPlayComplete(AdRequest request) {
        report("ad_complete", request);
    }
}
