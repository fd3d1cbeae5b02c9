// Stand-in for the maker's stats SDK (com.lannevel.stat, not served): its upload format setting.
package com.lannevel.stat.boxtracker.constants;

public class StaticsConfig {

    /** The key under which an upload carries its events. */
    public static String eventsArray = "events";

    public static String getEventsArray() {
        return eventsArray;
    }
}
