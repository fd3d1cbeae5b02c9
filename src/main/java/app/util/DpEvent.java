package app.util;

import org.json.JSONObject;

/**
 * One analytics event of the content pages: category, event name, scene and its parameters. send() hands it
 * to the SDK's event log (AppLog). EventLogger, AppEvent and TrackEvent are its three names.
 */
public abstract class DpEvent<T extends DpEvent<T>> {

    private final String event;
    private final JSONObject params = new JSONObject();

    /**
     * Category and scene go into the params first, and put adds to the same object.
     */
    protected DpEvent(String category, String event, String scene) {
        this.event = event;
        JsonUtils.put(params, "category", category);
        JsonUtils.put(params, "scene", scene);
    }

    @SuppressWarnings("unchecked")
    public T put(String key, Object value) {
        JsonUtils.put(params, key, value);
        return (T) this;
    }

    public void send() {
        com.bytedance.applog.AppLog.onEventV3(event, params);
    }
}
