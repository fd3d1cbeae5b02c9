package com.callevex.video.home.play;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.lannevel.box.Backstage;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.util.AccountManager;
import app.util.AppConfig;
import backend.Backend;
import backend.State;

/** Test help for the answer tab: a fresh tourist, the tab hosted as the home pager hosts it, the clock, taps. */
public class PlayHost {

    /** Logs a fresh tourist in (after any earlier test's account) and waits for its info and the game config. */
    public static State.User login(Backend backend) throws Exception {
        AccountManager account = AccountManager.getInstance();
        // Clears any earlier account and both values awaited below, so the wait only passes on
        // this login's values.
        account.logout(true);
        account.setMainSsCount(0);
        AppConfig.blessingContent = "";
        account.loginAsTourists();
        Backstage.until(() -> account.getMainSsCount() > 0 && !AppConfig.blessingContent.isEmpty());
        // Takes the first user the backend holds, which is this tourist when the backend began
        // with none.
        return backend.state.users.values().iterator().next();
    }

    /**
     * Adds the tab to a plain activity and makes it the visible page. Animations follow the test clock (frames
     * come as advance moves it), so the ring fills with time as on a device.
     */
    static ActivityController<AppCompatActivity> host(Fragment fragment) {
        // Frames then come only as the looper's clock is advanced.
        ShadowChoreographer.setPaused(true);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Marked visible as the pager marks its current page.
        fragment.setUserVisibleHint(true);
        return controller;
    }

    /** Destroys the host and runs the removals the app posts (account listeners), before the looper is reset. */
    static void close(ActivityController<AppCompatActivity> controller) {
        if (controller != null) controller.pause().stop().destroy();
        // Runs the callbacks posted during destroy.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Like Backstage.until, but the test clock moves along with real time, so frames and timers come. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // At most ten seconds of real time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            advance(10);
            // The sleep gives other threads real time between steps.
            Thread.sleep(10);
        }
    }

    /** Moves the test clock on a frame (16 ms) at a time, running what falls due. */
    static void advance(long millis) {
        for (long done = 0; done < millis; done += 16) {
            // The last step is shorter so exactly millis pass. For example, 40 ms runs as 16, 16
            // and 8.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, millis - done)));
        }
    }

    public static void tap(View view) {
        // Ten pixels in from the top-left, inside any view of that size.
        tapAt(view, 10, 10);
    }

    static void tapAt(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Releasing 50 ms after the press keeps it a tap, not a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger drawn up the view in a tenth of a second, which flings a pager to its next page. */
    static void swipeUp(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // The finger goes from 80% to 20% of the height in ten moves 10 ms apart, fast enough to
        // fling.
        float from = view.getHeight() * 0.8f;
        float to = view.getHeight() * 0.2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, to, 0));
    }
}
