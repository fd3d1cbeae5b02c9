package app.util;

import java.util.LinkedHashMap;
import java.util.Map;

/** A map that keeps at most maxSize entries, dropping the least recently used. */
public class SizedCache<K, V> extends LinkedHashMap<K, V> {

    private final int maxSize;

    public SizedCache(int maxSize) {
        // True selects access order, so get also counts as a use.
        super(16, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // Checked after each put. Example with maxSize 2: put a, put b, get a, put c drops b. With
        // maxSize 0 or less, every entry is dropped at once.
        return size() > maxSize;
    }
}
