/*
 * Logs one event for each list ad slot left empty, with the slot's layout values and its position
 * in the list.
 */
package app.util;

/** Reports an ad slot of a list that had no ad to fill it. */
public class AdFillReporter {

    private static final AdFillReporter INSTANCE = new AdFillReporter();

    public static AdFillReporter getInstance() {
        return INSTANCE;
    }

    public void reportFillFail(AdRequest request, int firstPos, int followSep, int followPos, int position) {
        // With no request there is no category, scene or code id to log, so nothing is sent.
        if (request == null) {
            return;
        }
        EventLogger.create(request.getCategory(), "ad_fill_fail", request.getScene())
                .put("ad_id", request.getAdId())
                .put("ad_first_pos", firstPos)
                .put("ad_follow_sep", followSep)
                .put("ad_follow_pos", followPos)
                .put("position", position)
                .send();
    }
}
