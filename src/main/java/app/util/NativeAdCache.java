/*
 * Process-wide cache of SDK native content data, keyed by each item's group id, with one map for
 * feed items and one for draw items. Adding replaces any earlier entry with the same group id,
 * removal goes by that id, and null items are ignored. ConcurrentHashMap lets several threads add
 * and remove without outside locking.
 */
package app.util;

import com.bytedance.sdk.dp.IDPNativeData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NativeAdCache {

    // 单例
    private static volatile NativeAdCache INSTANCE;

    private Map<Long,IDPNativeData> dataMap;
    private Map<Long,IDPNativeData> cachedDataMap;

    private NativeAdCache() {
        dataMap = new ConcurrentHashMap<>();
        cachedDataMap = new ConcurrentHashMap<>();
    }

    /**
     * Double-checked creation: the volatile field lets threads that skip the lock see a fully
     * built cache.
     */
    public static NativeAdCache getInstance() {
        if (INSTANCE == null) {
            synchronized (NativeAdCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NativeAdCache();
                }
            }
        }
        return INSTANCE;
    }

    public void addFeedData(IDPNativeData data) {
        if (data == null) {
            return;
        }
        dataMap.put(data.getGroupId(), data);
    }

    /**
     * Removes whatever is stored under this group id, even a different object that has the same
     * id.
     */
    public void removeFeedData(IDPNativeData data) {
        if (data == null) {
            return;
        }
        dataMap.remove(data.getGroupId());
    }

    public void addDrawData(IDPNativeData data) {
        if (data == null) {
            return;
        }
        cachedDataMap.put(data.getGroupId(), data);
    }

    public void removeDrawData(IDPNativeData data) {
        if (data == null) {
            return;
        }
        cachedDataMap.remove(data.getGroupId());
    }

}
