package app.util;

import static org.junit.Assert.assertEquals;

import com.bytedance.applog.AppLog;
import com.bytedance.mobsec.metasec.ml.MSManagerUtils;
import com.lannevel.box.Backstage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import backend.Backend;

/** The SDKs start on the manifest's ids (placeholders): the device-security probe and the video engine. */
@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {

    @Test
    public void theSdksStartOnTheManifestIds() throws Exception {
        // The backend is started and stopped inside the test, since this class has no setup or
        // teardown methods.
        Backend backend = Backstage.start();
        DpHost.initSdk();
        // The probe that BaseApplication set up hears of applog's ids through its observer.
        DpHost.run(() -> AppLog.getDid().equals(MSManagerUtils.get("YOUR_MS_APP_ID").getDeviceId()));
        // The engine took its app info (a numeric app id) without an error.
        assertEquals("DPVod init success", ShadowLog.getLogsForTag("DPVodManager").get(0).msg);
        backend.stop();
    }
}
