/*
 * Checks the stats path from report to upload against a local backend that each test starts and
 * stops. Tracked events leave the store and reach the backend in order. A tracker on the batch
 * policy still uploads after a flush with nothing stored. A tab built on BaseFragment reports
 * leave and entry as its host hides and shows it. The batch test changes static BoxTracker
 * settings, so it puts them back in a finally block.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.lannevel.box.Backstage;
import com.lannevel.box.fragment.BaseFragment;
import com.lannevel.stat.boxtracker.core.BoxTracker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;
import backend.LibRoutes;

@RunWith(RobolectricTestRunner.class)
public class StatsUploadTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backstage.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void trackedEventsReachTheUploadOnTheInterval() throws Exception {
        // Both reporting tests set the first-enter flag in user data to false before any event is
        // reported.
        SpUtils.put("file_user_data", "is_first_enter", false);
        Map<String, String> params = new HashMap<>();
        params.put("position", "2");
        Tracker.reportEvent("b_page_select", params);
        Tracker.reportEntryPage("home", new HashMap<String, String>());

        // Advances the main looper's clock by 30 seconds so a timed upload can run; the wait below
        // then needs both events at the backend and none left in the store.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        List<JSONObject> events = LibRoutes.state(backend).statEvents;
        Backstage.until(() -> events.size() == 2 && EventStore.count() == 0);
        // Events arrive in report order: first the select event with its params nested under
        // "params", then the entry event with the page name in act_page.
        assertEquals("b_page_select", events.get(0).getString("event_id"));
        assertEquals("2", events.get(0).getJSONObject("params").getString("position"));
        assertEquals("b_entry_page", events.get(1).getString("event_id"));
        assertEquals("home", events.get(1).getString("act_page"));
    }

    @Test
    public void aFlushWithNothingStoredLeavesTheBatchUploadsWorking() throws Exception {
        // Batch policy with a batch size of 2: three events fill one batch and leave one pending,
        // so exactly one upload is expected.
        BoxTracker.a = BoxTracker.UploadPolicy.UPLOAD_POLICY_BATCH;
        BoxTracker.batchSize = 2;
        final List<String> uploads = new CopyOnWriteArrayList<>();
        StatsTrackerImpl tracker = new StatsTrackerImpl(RuntimeEnvironment.getApplication(), uploads::add);
        try {
            tracker.start();
            tracker.flush();
            // Waits for an empty task on the stats executor before any event is sent, so the flush
            // of an empty store has its turn first.
            StatsExecutor.getInstance().submit(() -> { }).get();
            for (int i = 0; i < 3; i++) {
                tracker.onEvent("b_page_select", new HashMap<String, String>());
            }
            Backstage.until(() -> uploads.size() == 1);
        } finally {
            // The policy and batch size are static, so they are restored even when the wait fails,
            // leaving the interval policy and a size of 20 for other tests.
            BoxTracker.a = BoxTracker.UploadPolicy.UPLOAD_POLICY_INTERVAL;
            BoxTracker.batchSize = 20;
        }
    }

    /**
     * Names its page "tab"; BaseFragment skips reporting when the page id is empty, so a name is
     * needed for any event to be stored.
     */
    public static class Tab extends BaseFragment {
        @Override
        public String getPageName() {
            return "tab";
        }
    }

    @Test
    public void aTabHiddenByItsHostLeavesThePageAndReportsNoVisitUntilShown() {
        SpUtils.put("file_user_data", "is_first_enter", false);
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        FragmentManager fragments = host.get().getSupportFragmentManager();
        Tab tab = new Tab();
        fragments.beginTransaction().add(android.R.id.content, tab).commitNow();
        // Once added and resumed with the default visible hint, the tab reports an entry; clearing
        // the store drops it so only later events are checked.
        EventStore.clear();

        // Hiding calls onHiddenChanged while the tab is resumed and visible, which reports the
        // leave; the pause and resume after it report nothing because the page is marked hidden.
        fragments.beginTransaction().hide(tab).commitNow();
        host.pause().resume();
        assertEquals(Arrays.asList("b_leave_page"), storedEventIds());
        // Showing reports the entry again, stored after the leave.
        fragments.beginTransaction().show(tab).commitNow();
        assertEquals(Arrays.asList("b_leave_page", "b_entry_page"), storedEventIds());
    }

    private static List<String> storedEventIds() {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> event : EventStore.pollBlock().getEvent()) {
            ids.add((String) event.get("event_id"));
        }
        return ids;
    }
}
