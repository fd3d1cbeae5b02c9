/*
 * Drives AttributionManager through its two link paths against the local backend. The first is a
 * deferred link fetched from the attribution URL; the second is a deep-link token resolved through
 * the deep-link URL. setUp initialises AppLog, resets the static requested flag and installs a
 * callback that stores each result in one of two AtomicReferences the tests poll. Requests run on
 * a HandlerThread worker. The tests then read the entries saved under deferred_deep_link and
 * deep_link in PrefsHolder.prefs, and the tracer data AppLog now carries.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.bytedance.applog.AppLog;
import com.lannevel.box.Backstage;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.LibRoutes;

/** applog's part is played here: its init, then its link handling's calls into AttributionManager. */
@RunWith(RobolectricTestRunner.class)
public class LinkAttributionTest {

    private static final LinkConfig LINKS = new LinkConfig("https://alink.example/alink/attribution",
            "https://alink.example/alink/deep_link");
    /**
     * The callback may run off the test thread; AtomicReference makes the stored map visible to
     * the polling test thread.
     */
    private final AtomicReference<Map<String, String>> deferred = new AtomicReference<>();
    private final AtomicReference<Map<String, String>> direct = new AtomicReference<>();
    private Backend backend;
    private Handler worker;

    @Before
    public void setUp() throws Exception {
        backend = Backstage.start();
        AppLog.init(RuntimeEnvironment.getApplication(), AppKeys.getDpAppId(), "test");
        // requested is static, so without this reset its value would carry over from an earlier
        // test in the same JVM.
        AttributionManager.requested.set(false);
        AttributionManager.instance.setCallback(new AttributionCallback() {
            public void onDeepLinkResult(Map<String, String> result, Exception error) { direct.set(result); }
            public void onDeferredDeepLinkResult(Map<String, String> result, Exception error) { deferred.set(result); }
        });
        HandlerThread thread = new HandlerThread("applog");
        thread.start();
        worker = new Handler(thread.getLooper());
    }

    @After
    public void tearDown() {
        // Quits the worker's looper so its thread ends with the test.
        worker.getLooper().quit();
        backend.stop();
    }

    @Test
    public void deferredLinkIsRequestedStoredAndDelivered() throws Exception {
        LibRoutes.state(backend).installLink.put("utm_source", "feed_ad").put("utm_campaign", "spring");
        AttributionManager.instance.requestAttribution(worker, LINKS, AppLog.getHeader(), 1);
        AttributionManager.instance.requestAttribution(worker, LINKS, AppLog.getHeader(), 2);
        // Advances Robolectric's paused main looper by 500 ms so any delayed main-thread work from
        // the two requests runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Backstage.until(() -> deferred.get() != null);
        assertEquals("spring", deferred.get().get("utm_campaign"));
        JSONObject stored = new JSONObject(PrefsHolder.prefs.getString("deferred_deep_link", null));
        assertFalse(stored.getBoolean("pending"));
        // A delivered deferred link is saved as no longer pending with expire_ts -1, while a deep
        // link below gets an expiry in the future.
        assertEquals(-1, stored.getLong("expire_ts"));
        assertEquals("feed_ad", AppLog.getTracerData().getString("utm_source"));
        // The install id AppLog reports is also copied into the app prefs.
        assertEquals(AppLog.getIid(), PrefsHolder.prefs.getString("iid", null));
    }

    @Test
    public void deepLinkTokenIsResolvedStoredAndReplayed() throws Exception {
        LibRoutes.state(backend).deepLinks.put("tk7", new JSONObject().put("utm_source", "share").put("path", "/video/7"));
        AttributionManager.instance.handleDeepLink("tk7", LINKS, worker);
        Backstage.until(() -> direct.get() != null);
        assertEquals("/video/7", direct.get().get("path"));
        JSONObject stored = new JSONObject(PrefsHolder.prefs.getString("deep_link", null));
        assertEquals("tk7", stored.getString("token"));
        assertTrue(stored.getLong("expire_ts") > System.currentTimeMillis());
        // A deep link's utm fields reach the tracer data under a re_ prefix, unlike the deferred
        // link's plain utm_source.
        assertEquals("share", AppLog.getTracerData().getString("re_utm_source"));

        // The same token again is answered from the stored link, without asking the service.
        direct.set(null);
        // Request count before the replay; the assertion below requires that it does not grow.
        int asked = backend.requests.size();
        AttributionManager.instance.handleDeepLink("tk7", LINKS, worker);
        Backstage.until(() -> direct.get() != null);
        assertEquals("/video/7", direct.get().get("path"));
        assertEquals(asked, backend.requests.size());
    }
}
