/*
 * Runs the config request and the tourist login against a local test backend, started before and
 * stopped after each test. It then checks what reaches the app's static config, the account
 * manager and preferences.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lannevel.box.Backstage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ConfigAndLoginTest {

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
    public void serverConfigFillsAppConfig() throws Exception {
        backend.state.reviewing = 1;
        backend.state.huoshanFlag = "s1";
        AppConfig.requestConfig();
        // Waits for the asynchronous config response to be applied, because the assertions that
        // follow depend on it.
        Backstage.until(() -> AppConfig.reviewing == 1);
        assertEquals("s1", AppConfig.huoshanFlag);
        assertEquals(backend.url() + "/h5/privacy", AppConfig.userPrivacyUrl);
        assertEquals(3, AppConfig.dishesCategoryList.length());
    }

    @Test
    public void touristLoginStoresTheYid() throws Exception {
        AccountManager.getInstance().loginAsTourists();
        Backstage.until(() -> AccountManager.getInstance().isUserLogin());
        // Takes the first user the backend holds, which the test expects to be the tourist account
        // just created.
        String yid = backend.state.users.keySet().iterator().next();
        assertEquals(yid, AccountManager.getInstance().getYid());
        assertEquals(yid, SpUtils.getString("file_user_account_data", "key_user_account_yid", ""));
        assertTrue(backend.asked("/login/tourists_submit"));
    }
}
