/*
 * Both methods append to EventStore; recordPageEvent also stores the page as act_page, while
 * recordEvent stores none.
 */
package app.util;

import android.content.Context;

import java.util.Map;

/**
 * Stores tracked events for the next upload.
 */
public class EventRecorder {

    public static void recordEvent(String eventId, Map data) {
        EventStore.add(eventId, null, data);
    }

    public static void recordPageEvent(Context context, String page, String eventId, Map data) {
        EventStore.add(eventId, page, data);
    }
}
