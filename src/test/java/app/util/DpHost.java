package app.util;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test help for the content pages: the host's part (a plain activity, the SDK's init) and a clock that moves. */
public class DpHost {

    /** Starts the content SDK as WelcomeActivity does, and waits for its settings. */
    public static void initSdk() throws InterruptedException {
        // Init goes through the app's widget factory, as the app itself starts the SDK.
        DrawWidgetFactory.getInstance().init((Application) RuntimeEnvironment.getApplication());
        run(() -> com.bytedance.sdk.dp.DPSdk.isInitSuccess());
    }

    /** A plain activity showing this fragment. */
    public static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow so the fragment's views exist when this returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** Runs the main looper, its clock moving 50 ms a turn, until the condition holds (at most ten seconds of real time). */
    public static void run(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time, while the looper's clock moves 50 ms a turn; a 2 s
        // delay needs 40 turns.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The short sleep lets work on other threads post its results to the looper.
            Thread.sleep(5);
        }
        // A final idle runs whatever the last turn posted for now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the looper for this long. */
    public static void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The list's item views (no footers), once laid out. */
    public static RecyclerView list(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        // An exact 1080 x 1920 size, so the list lays out its children in a test with no screen.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** Opens the news tab in a plain activity, waits for its list and taps the item at this position. */
    public static android.app.Activity openNewsItem(int position) throws InterruptedException {
        FragmentActivity tab = host(new com.callevex.video.home.reviewing.NewsFragment());
        run(() -> {
            RecyclerView rv = tab.findViewById(com.bytedance.sdk.dp.R.id.ttdp_news_rv);
            return rv != null && rv.getAdapter().getItemCount() > position;
        });
        RecyclerView list = list(tab.getWindow().getDecorView(), com.bytedance.sdk.dp.R.id.ttdp_news_rv);
        // The click only records the start intent; the detail page is then built from it by hand.
        list.getChildAt(position).performClick();
        android.app.Activity page = Robolectric.buildActivity(com.bytedance.sdk.dp.act.DPNewsDetailActivity.class,
                nextStarted()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** A tap (down and up) on a view. */
    public static void tap(View view) {
        // Both events at (5, 5), 10 ms apart, so the view reads a tap, not a drag or long press.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** Saves the activity's screen as target/screens/name.png. */
    public static void shot(android.app.Activity activity, String name) throws Exception {
        shot(activity.getWindow().getDecorView(), name);
    }

    /** Saves this view (a window's decor) as target/screens/name.png. */
    public static void shot(View root, String name) throws Exception {
        com.lannevel.box.Backstage.screen(root, name);
    }

    /** The activity the app started last. */
    public static Intent nextStarted() {
        // Each call takes the intent off Robolectric's queue, so the next call returns the one
        // after, or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static View child(ViewGroup group, int index) {
        return group.getChildAt(index);
    }
}
