/*
 * Queues events in memory under increasing ids. The uploader polls blocks of up to 50 of the
 * oldest events and removes them by id once they are sent. A block that is not removed is polled
 * again.
 */
package app.util;

import com.lannevel.stat.boxtracker.model.DataBlock;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stats events not yet sent, oldest first. A polled block stays stored until BoxTracker marks
 * its ids as sent.
 */
public class EventStore {
    private static final int BLOCK_SIZE = 50;
    private static final List<Map<String, Object>> events = new ArrayList<>();
    private static long nextId = 1;

    static synchronized void add(String eventId, String page, Map<String, String> params) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("id", nextId++);
        event.put("event_id", eventId);
        if (page != null) {
            event.put("act_page", page);
        }
        event.put("time", System.currentTimeMillis());
        // The params are copied so that later changes by the caller do not alter the stored event;
        // null becomes an empty map.
        event.put("params", params == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<>(params));
        events.add(event);
    }

    public static synchronized void clear() {
        events.clear();
    }

    public static synchronized long count() {
        return events.size();
    }

    public static synchronized DataBlock pollBlock() {
        // Copies the 50 oldest entries without removing them: with 120 stored, polling twice
        // before remove returns the same 50 both times; an empty store gives an empty block.
        List<Map<String, Object>> block = new ArrayList<>(events.subList(0, Math.min(BLOCK_SIZE, events.size())));
        List<Long> ids = new ArrayList<>();
        for (Map<String, Object> event : block) {
            ids.add((Long) event.get("id"));
        }
        return new DataBlock(block, ids);
    }

    public static synchronized void remove(List<Long> ids) {
        // Walks backwards so that removing by index does not skip the element after a removed one.
        for (int i = events.size() - 1; i >= 0; i--) {
            if (ids.contains(events.get(i).get("id"))) {
                events.remove(i);
            }
        }
    }
}
