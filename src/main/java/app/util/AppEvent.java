package app.util;

/** DpEvent under the name its callers use. */
public class AppEvent extends DpEvent<AppEvent> {

    /**
     * Private, so instances come only from create, which returns this type for chained puts.
     */
    private AppEvent(String category, String event, String scene) {
        super(category, event, scene);
    }

    public static AppEvent create(String category, String event, String scene) {
        return new AppEvent(category, event, scene);
    }
}
