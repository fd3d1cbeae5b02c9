package com.lannevel.box;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.appbox.retrofithttp.RetrofitHttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Test help: the backend stand-in behind the app, and running the main looper until something holds. */
public class Backstage {

    /**
     * Counts the starts in this JVM: the first start moves the clock 1 minute, the third 3
     * minutes.
     */
    private static int started;

    public static Backend start() throws Exception {
        Backend backend = Backend.start();
        // Set before any request, so that every app call reaches this backend.
        RetrofitHttpManager.setBaseUrl(backend.url());
        // Robolectric's clock starts over with each test while the app's statics (such as the repeated-tap guard)
        // carry on: each test begins a minute per earlier test later, as a later session of the app would.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(++started));
        return backend;
    }

    /** Runs the main looper, its clock moving with real time, until the condition holds, for up to ten seconds. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time, and the condition is checked before each round.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            // Moves the looper 10 ms and sleeps 10 ms, so its clock keeps pace with real time and
            // background threads get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Runs the tasks already due, so callbacks posted along with the condition finish before
        // the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock moving with real time, for the given time. */
    public static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Built on until(), so a run longer than about 10000 ms fails with its timeout.
        until(() -> System.currentTimeMillis() >= end);
    }

    /** Saves a view (a window's decor) as target/screens/name.png; one not laid out yet is laid out at the screen size. */
    public static void screen(View root, String name) throws Exception {
        // A width of 0 means the view hasn't been laid out yet.
        if (root.getWidth() == 0) {
            DisplayMetrics screen = root.getResources().getDisplayMetrics();
            root.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, screen.widthPixels, screen.heightPixels);
        }
        // At least 1×1, because a bitmap can't be created with a zero size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; mkdirs does nothing if the directory
        // already exists.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            // PNG is lossless, so the quality value is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
