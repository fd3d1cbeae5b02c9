package app.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Host replacements and the error limits that trigger a config refresh.
 */
public class TncRule {
    /**
     * Starts empty, never null; every limit starts at 0 until set.
     */
    public Map<String, String> hostReplaceMap = new HashMap<>();
    public int responseErrorLimit;
    public int responseHostLimit;
    public int responsePathLimit;
    public int requestErrorLimit;
    public int hostLimit;
    public int pathLimit;
}
