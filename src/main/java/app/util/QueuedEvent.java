package app.util;

import org.json.JSONObject;

/**
 * An event waiting in EventQueue for the log sender: its name, parameters and time.
 */
public class QueuedEvent {
    public final String name;
    public final JSONObject params;
    public final long time;

    public QueuedEvent(String name, JSONObject params) {
        this.name = name;
        this.params = params;
        // Stamped when the event is queued, not when it is sent.
        this.time = System.currentTimeMillis();
    }
}
