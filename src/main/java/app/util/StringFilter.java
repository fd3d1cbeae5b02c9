package app.util;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The event filter: a set of event names and, per event, a set of parameter names.
 */
public abstract class StringFilter {
    /**
     * Both collections are kept as passed, not copied, so later changes by the caller show in
     * matching.
     */
    protected HashSet<String> keys;
    protected HashMap<String, HashSet<String>> params;

    public StringFilter(HashSet<String> keys, HashMap<String, HashSet<String>> params) {
        this.keys = keys;
        this.params = params;
    }

    public abstract boolean isMatch(String value);

    public abstract boolean isMatchIn(HashSet<String> set, String value);
}
