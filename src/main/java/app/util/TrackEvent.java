package app.util;

/** DpEvent under the name its callers use. */
public class TrackEvent extends DpEvent<TrackEvent> {

    /**
     * Private, so instances come only from create().
     */
    private TrackEvent(String category, String event, String scene) {
        super(category, event, scene);
    }

    public static TrackEvent create(String category, String event, String scene) {
        return new TrackEvent(category, event, scene);
    }
}
