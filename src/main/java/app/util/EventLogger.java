package app.util;

/** DpEvent under the name its callers use. */
public class EventLogger extends DpEvent<EventLogger> {

    /**
     * The constructor is private, so instances come only from create.
     */
    private EventLogger(String category, String event, String scene) {
        super(category, event, scene);
    }

    public static EventLogger create(String category, String event, String scene) {
        return new EventLogger(category, event, scene);
    }
}
