package app.util;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.dp.IDPAdListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The content pages' ad layer. Requests register with their listener; a load asks for ads, and as this
 * stand-in fills none, each load ends in the listener's onDPAdRequestFail and no ad is ever ready.
 */
public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    /**
     * Keyed by getKey(), so a second request with the same code id and owner hash replaces the
     * first one's listener.
     */
    private final Map<String, Entry> requests = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    private static class Entry {
        AdRequest request;
        IDPAdListener listener;
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void addRequest(int type, AdRequest request, IDPAdListener listener) {
        if (request == null) {
            return;
        }
        Entry entry = new Entry();
        entry.request = request;
        entry.listener = listener;
        requests.put(request.getKey(), entry);
    }

    public void register(int type, AdRequest request, IDPAdListener listener) {
        addRequest(type, request, listener);
    }

    /** Registers the request and loads it. */
    public void load(int type, AdRequest request, IDPAdListener listener) {
        addRequest(type, request, listener);
        load(request, 0);
    }

    public void load(AdRequest request, int index) {
        // A request with no code id is never loaded, and its listener hears nothing.
        if (request == null || request.getAdId() == null || request.getAdId().isEmpty()) {
            return;
        }
        final Entry entry = requests.get(request.getKey());
        // Only a registered request with a listener loads; load(request, index) on an unregistered
        // request does nothing.
        if (entry == null || entry.listener == null) {
            return;
        }
        final Map<String, Object> map = new HashMap<>();
        map.put("ad_id", request.getAdId());
        map.put("category", request.getCategory());
        // onDPAdRequest runs at once on the caller's thread. The failure is posted to the main
        // thread, so it always arrives after it.
        entry.listener.onDPAdRequest(map);
        main.post(new Runnable() {
            @Override
            public void run() {
                // -3 is the code that ApiErrors maps to its empty-content text.
                entry.listener.onDPAdRequestFail(-3, "no ad", map);
            }
        });
    }

    public void preload(AdRequest request, int index) {
        load(request, index);
    }

    public boolean hasAd(AdRequest request, int index) {
        return false;
    }

    public AdObject obtainAd(AdRequest request) {
        return null;
    }

    public AdObject peek(AdRequest request) {
        return obtainAd(request);
    }

    /** What the feed request tells the server about ads: nothing, as none are loaded. */
    public String getAdExtra(AdRequest request) {
        return "";
    }

    /** Drops the requests of the widget with this params hash. */
    public void removeRequest(int hash) {
        Iterator<Entry> it = requests.values().iterator();
        while (it.hasNext()) {
            // Matches on the owner hash alone, so every code id registered by that widget is
            // dropped.
            if (it.next().request.getHash() == hash) {
                it.remove();
            }
        }
    }

    public void remove(int hash) {
        removeRequest(hash);
    }

    public void release(int hash) {
        removeRequest(hash);
    }
}
