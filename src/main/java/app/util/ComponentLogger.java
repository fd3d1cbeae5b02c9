/*
 * Thin static aliases: logShow and logClick pass their arguments unchanged to the inherited
 * reportShow and reportClick.
 */
package app.util;

/** VideoEventReporter as the bubble names it. */
public class ComponentLogger extends VideoEventReporter {

    public static void logShow(String component, int position, String scene, VideoItem item) {
        reportShow(component, position, scene, item);
    }

    public static void logClick(String component, int position, String scene, VideoItem item) {
        reportClick(component, position, scene, item);
    }
}
