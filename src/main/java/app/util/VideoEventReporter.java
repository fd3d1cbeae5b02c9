/*
 * Sends component_show and component_click events through EventLogger, each with the component's
 * position in the list and the item's group id.
 */
package app.util;

/** Shows and clicks of an element's video, to the event log. */
public class VideoEventReporter {

    public static void reportShow(String component, int position, String scene, VideoItem item) {
        report("component_show", component, position, scene, item);
    }

    public static void reportClick(String component, int position, String scene, VideoItem item) {
        report("component_click", component, position, scene, item);
    }

    /**
     * Both public methods build their events here; a null item is sent with group_id -1.
     */
    private static void report(String event, String component, int position, String scene, VideoItem item) {
        EventLogger.create(component, event, scene)
                .put("component_position", position)
                .put("group_id", item == null ? -1L : item.getGroupId())
                .send();
    }
}
