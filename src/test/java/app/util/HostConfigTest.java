/*
 * Checks that the host-rewrite config from the local backend reaches a MainProcessTncManager and a
 * ProcessTncManager, and that request failures undo the rewrite. Each test starts a fresh backend
 * whose config maps api.example to api2.example. It then initialises a manager with the SDK-mode
 * config from sdkConfig and polls resolveUrl until the rewrite appears. configFetches counts hits
 * on the config endpoint. That count shows whether the second manager needed its own fetch and
 * whether the failures forced a new one.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.location.Address;


import com.lannevel.box.Backstage;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.LibRoutes;

/** The ad SDK's network layer plays its part: init with its config, resolveUrl per request, onError after. */
@RunWith(RobolectricTestRunner.class)
public class HostConfigTest {

    private static final String URL = "https://api.example/feed/list?page=1";
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backstage.start();
        // Set before any manager is initialised, so the first config fetch already carries this
        // mapping.
        LibRoutes.state(backend).hostReplaceMap.put("api.example", "api2.example");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static TncConfig sdkConfig() {
        return new TncConfig() {
            public Context getContext() { return RuntimeEnvironment.getApplication(); }
            public Address getLocationAddress(Context context) { return null; }
            public boolean isSdkMode() { return true; }
            public String getAid() { return "5001"; }
            public int getVersionCode() { return 100; }
            public String getChannel() { return "test"; }
            public String getCustomInfo() { return null; }
            public String[] getConfigServers() { return new String[]{"", "tnc.example"}; }
            public TncDataProvider getDataProvider() { return new AdTncDefaultProvider(); }
        };
    }

    private long configFetches() {
        // Matches recorded requests against the config path exactly, so a request with anything
        // appended would not be counted.
        return backend.requests.stream().filter("/get_domains/v4/"::equals).count();
    }

    @Test
    public void refreshRewritesTheHostForThisAndOtherProcesses() throws Exception {
        TncManager tnc = new MainProcessTncManager().init(sdkConfig());
        // The test relies on init returning before the config arrives, so the first resolve still
        // gives the unchanged URL.
        assertEquals(URL, tnc.resolveUrl(URL));
        Backstage.until(() -> !URL.equals(tnc.resolveUrl(URL)));
        assertEquals("https://api2.example/feed/list?page=1", tnc.resolveUrl(URL));

        TncManager other = new ProcessTncManager().init(sdkConfig());
        Backstage.until(() -> !URL.equals(other.resolveUrl(URL)));
        assertEquals("https://api2.example/feed/list?page=1", other.resolveUrl(URL));
        // One fetch across both managers: the second manager got the rewrite without asking the
        // backend again.
        assertEquals(1, configFetches());
    }

    @Test
    public void failuresOnTheReplacementFallBackAndForceARefresh() throws Exception {
        TncManager tnc = new MainProcessTncManager().init(sdkConfig());
        Backstage.until(() -> !URL.equals(tnc.resolveUrl(URL)));
        // Three failures on one host over two paths: the error, host (1) and path (2) limits are all reached.
        for (String path : new String[]{"/feed/list", "/feed/more", "/feed/more"}) {
            tnc.onError(new TncRequest("https://api2.example" + path, "10.0.0.2"), new IOException("reset"));
        }
        // Once the limits are reached, the manager falls back to the original host straight away.
        assertEquals(URL, tnc.resolveUrl(URL));
        // The fallback also forces a second config fetch, and after it arrives the rewrite is back
        // in place.
        Backstage.until(() -> configFetches() == 2 && !URL.equals(tnc.resolveUrl(URL)));
    }
}
