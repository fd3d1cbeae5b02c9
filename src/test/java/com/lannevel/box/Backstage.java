package com.lannevel.box;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.appbox.retrofithttp.RetrofitHttpManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Test help: the backend stand-in behind the app, and running the main looper until something holds. */
public class Backstage {

    private static int started;

    public static Backend start() throws Exception {
        Backend backend = Backend.start();
        RetrofitHttpManager.setBaseUrl(backend.url());
        // Robolectric's clock starts over with each test while the app's statics (such as the repeated-tap guard)
        // carry on: each test begins a minute per earlier test later, as a later session of the app would.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(++started));
        return backend;
    }

    /** Runs the main looper, its clock moving with real time, until the condition holds, for up to ten seconds. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
