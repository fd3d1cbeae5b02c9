/*
 * Rewrites http and https URLs whose host is a key in the rule's hostReplaceMap so they point at
 * the mapped replacement host, and keeps a per-host error count that can switch that rewrite off.
 * onNetError counts only hosts that appear as values of the map, and onNetSuccess zeroes a count
 * that already exists. filterUrl stops rewriting to a target once its count reaches three,
 * returning the original URL instead. reset clears every count and returns this for chaining.
 */
package app.util;

import android.text.TextUtils;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HostResolver {
    /**
     * Keyed by replacement (target) host, not by original host; entries are created only by
     * onNetError.
     */
    private Map<String, Integer> hostErrorCounts = new HashMap<>();

    /**
     * Maps host to its target and reports true once that target has 3 or more recorded errors; a
     * target with no count yields false. Callers must already have checked that
     * rule.hostReplaceMap is non-null.
     */
    private boolean isHostOverErrorLimit(String host, TncRule rule) {
        String v = rule.hostReplaceMap.get(host);
        return hostErrorCounts.get(v) != null && hostErrorCounts.get(v) >= 3;
    }

    public HostResolver reset() {
        hostErrorCounts.clear();
        return this;
    }

    public String filterUrl(String url, TncRule rule) {
        TncLog.log("TNCReplaceManager", "filterUrl", "TNC host: ", url);
        // URLs containing the config endpoint path are never redirected, so the request that
        // fetches the rules always goes to its own host.
        if (rule == null || TextUtils.isEmpty(url) || url.contains("/get_domains/v4")) {
            TncLog.log("TNCReplaceManager", "filterUrl", "TNC host ignore");
            return url;
        }

        String host = null;
        String scheme = null;
        try {
            URL _url = new URL(url);
            scheme = _url.getProtocol();
            host = _url.getHost();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // A URL that fails to parse leaves scheme and host null, so it ends up here and is
        // returned unchanged.
        if (TextUtils.isEmpty(scheme) || (!("http".equals(scheme) || "https".equals(scheme))) || TextUtils.isEmpty(host)) {
            TncLog.log("TNCReplaceManager", "filterUrl", "TNC host is bad");
            return url;
        }

        Map<String, String> hostReplaceMap = rule.hostReplaceMap;
        if (hostReplaceMap == null || !hostReplaceMap.containsKey(host)) {
            TncLog.log("TNCReplaceManager", "filterUrl", "TNC host not match 1");
            return url;
        }

        String targetHost = hostReplaceMap.get(host);
        if (!TextUtils.isEmpty(targetHost)) {
            if (isHostOverErrorLimit(host, rule)) {
                TncLog.log("TNCReplaceManager", "filterUrl", "TNC host number of failures over limit");
                return url;
            }

            TncLog.log("TNCReplaceManager", "filterUrl", "match, origin:", url);
            String origin = scheme + "://" + host;
            String targetOrigin = scheme + "://" + targetHost;
            if (url.startsWith(origin)) {
                url = url.replaceFirst(origin, targetOrigin);
            }
            TncLog.log("TNCReplaceManager", "filterUrl", "match, target:", url);
        } else {
            TncLog.log("TNCReplaceManager", "filterUrl", "TNC host not match 2");
        }

        return url;
    }

    public void onNetSuccess(String host) {
        TncLog.log("TNCReplaceManager", "onNetSuccess", "host:", host);
        if (TextUtils.isEmpty(host)) {
            return;
        }

        String tncLog;
        // Only hosts that already have a count are zeroed; a success for a host never seen by
        // onNetError adds no entry.
        if (hostErrorCounts.containsKey(host)) {
            hostErrorCounts.put(host, 0);
            tncLog = "host error count reset";
        } else {
            tncLog = "host not in hostReplaceMap";
        }

        TncLog.log("TNCReplaceManager", "onNetSuccess", tncLog);
    }

    public void onNetError(String host, TncRule rule) {
        TncLog.log("TNCReplaceManager", "onNetError", "host:", host);
        if (rule == null || TextUtils.isEmpty(host)) {
            return;
        }

        Map<String, String> hostReplaceMap = rule.hostReplaceMap;
        // Errors are counted against replacement hosts (map values), which are the keys
        // isHostOverErrorLimit reads.
        if (hostReplaceMap == null || !hostReplaceMap.containsValue(host)) {
            TncLog.log("TNCReplaceManager", "onNetError", "host not in hostReplaceMap");
            return;
        }

        // The first error stores 1 and later ones increment it, so the third error without an
        // intervening success reaches the limit checked in filterUrl.
        if (hostErrorCounts.get(host) == null) {
            hostErrorCounts.put(host, 1);
        } else {
            int error = hostErrorCounts.get(host);
            hostErrorCounts.put(host, ++error);
        }

        TncLog.log("TNCReplaceManager", "onNetError", "host error count", hostErrorCounts.get(host));
    }
}
