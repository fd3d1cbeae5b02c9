// Stand-in for the video cache proxy (danikula videocache, not served): it caches nothing and hands each URL back
// as it is. a is the obfuscated name of getProxyUrl.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    /**
     * The library returns a local caching proxy address here, not the URL itself.
     */
    public String getProxyUrl(String url) {
        return url;
    }

    public String a(String url) {
        return getProxyUrl(url);
    }
}
