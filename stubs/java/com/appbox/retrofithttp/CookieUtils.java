// Stand-in for the maker's HTTP library: the cookies that go out with every request.
package com.appbox.retrofithttp;

import java.util.LinkedHashMap;
import java.util.Map;

public class CookieUtils {

    private static final Map<String, String> cookies = new LinkedHashMap<>();

    public static void init() {
    }

    public static synchronized void addCookie(String name, String value) {
        cookies.put(name, value);
    }

    public static synchronized void removeCookie(String name) {
        cookies.remove(name);
    }

    public static synchronized String header() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : cookies.entrySet()) {
            if (sb.length() > 0) sb.append("; ");
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
