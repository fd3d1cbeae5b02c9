// Stand-in for the device-security SDK: the probes by aid.
package com.bytedance.mobsec.metasec.ml;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MSManagerUtils {

    private static final Map<String, MSManager> managers = new HashMap<>();

    public static synchronized void init(Context context, MSConfig config) {
        managers.put(config.aid, new MSManager(config));
    }

    /** Null when init was not run for this aid. */
    public static synchronized MSManager get(String aid) {
        return managers.get(aid);
    }
}
