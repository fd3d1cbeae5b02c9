/*
 * Forwards SDK startup calls to com.bytedance.sdk.dp.DPInitProxy by reflection, naming the class
 * on every call, so this code builds and runs whether or not that class is present. Each method
 * catches any Throwable: init prints the stack trace, getVodVersion falls back to "0.0", and the
 * rest log under the tag RInitHelper.
 */
package app.util;

import android.content.Context;

import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.proguard.bw.Reflector;

/**
 * Reflects into DPInitProxy
 */
public class DPInitHelper {

    /**
     * Reflect to init method
     */
    public static void init(Context context, DPSdkConfig config) {
        try {
            // The parameter types given to method() must match the target signature exactly for
            // the lookup to succeed; a mismatch ends in the catch block, not at compile time.
            Reflector.forName("com.bytedance.sdk.dp.DPInitProxy")
                    .method("init", Context.class, DPSdkConfig.class)
                    .invoke(context, config);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reflect to get vod version method
     */
    public static String getVodVersion() {
        try {
            return Reflector.forName("com.bytedance.sdk.dp.DPInitProxy")
                    .method("getVodVersion")
                    .invoke();
        } catch (Throwable e) {
            // Any failure, such as the class or method being absent, yields "0.0" instead of
            // propagating.
            return "0.0";
        }
    }

    /**
     * Reflect to set token result
     */
    public static void setTokenResult(boolean result) {
        try {
            // boolean.class names the primitive parameter, so the target must declare
            // setTokenResult(boolean), not setTokenResult(Boolean).
            Reflector.forName("com.bytedance.sdk.dp.DPInitProxy")
                    .method("setTokenResult", boolean.class)
                    .invoke(result);
        } catch (Throwable e) {
            AppLog2.info("RInitHelper", "setTokenResult reflect error: ", e);
        }
    }

    public static void drawPreload() {
        try {
            Reflector.forName("com.bytedance.sdk.dp.DPInitProxy")
                    .method("drawPreload").invoke();
        } catch (Throwable e) {
            AppLog2.info("RInitHelper", "drawPreload reflect error: ", e);
        }
    }

    public static void drawPreload2() {
        try {
            Reflector.forName("com.bytedance.sdk.dp.DPInitProxy")
                    .method("drawPreload2").invoke();
        } catch (Throwable e) {
            AppLog2.info("RInitHelper", "drawPreload2 reflect error: ", e);
        }
    }

}
