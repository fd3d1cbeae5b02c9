package com.lannevel.box;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.appbox.retrofithttp.RetrofitHttpManager;

import java.util.function.BooleanSupplier;

import backend.Backend;

/** Test help: the backend stand-in behind the app, and running the main looper until something holds. */
public class Backstage {

    public static Backend start() throws Exception {
        Backend backend = Backend.start();
        RetrofitHttpManager.setBaseUrl(backend.url());
        return backend;
    }

    /** Runs the main looper (tasks and delays) until the condition holds, for up to ten seconds. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
