// Stand-in for the maker's stats SDK (com.lannevel.stat, not served): one block of stored events and their ids.
package com.lannevel.stat.boxtracker.model;

import java.util.List;
import java.util.Map;

public class DataBlock {

    private final List<Map<String, Object>> events;
    private final List<Long> eventIds;

    public DataBlock(List<Map<String, Object>> events, List<Long> eventIds) {
        this.events = events;
        this.eventIds = eventIds;
    }

    public List<Map<String, Object>> getEvent() {
        return events;
    }

    public List<Long> getEventIds() {
        return eventIds;
    }
}
