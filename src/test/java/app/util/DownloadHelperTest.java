/*
 * Checks the download starter against Robolectric's DownloadManager. A first call enqueues one
 * request and records its id, and progress reaches the caller's handler when the downloads content
 * URI changes. A repeat call during a running download enqueues nothing, and success drops the id.
 * A leftover empty file with the target name does not stop a new download.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** An ad's download button plays the starter; the test plays the download provider's progress (Robolectric's
 * download cursor reads sizes only as longs, so the percentage is not checked). */
@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {

    @Test
    public void downloadIsQueuedAndItsProgressReachesTheHandler() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Message> progress = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain copies the message, because the looper recycles the original once
                // handleMessage returns.
                progress.add(Message.obtain(msg));
            }
        };
        String url = "https://cdn.example/apps/game.apk";
        DownloadHelper.startDownload(activity, url, "game_ad", handler);
        assertEquals("当前任务正在下载中，可在通知栏查看", ShadowToast.getTextOfLatestToast());
        // downloadIds maps the URL to the request id, and savedPaths maps the given key to the
        // file path; both are static maps the test reads directly.
        int id = DownloadHelper.downloadIds.get(url);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(id));
        assertEquals(DownloadHelper.savedPaths.get("game_ad"), request.getDestination().getPath());

        request.setStatus(DownloadManager.STATUS_RUNNING);
        // The helper watches this downloads URI. Notifying it and then idling the main looper
        // delivers one progress message, with what set to 1, the status in arg1 and the URL in
        // obj.
        activity.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads/" + id), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, progress.get(0).what);
        assertEquals(DownloadManager.STATUS_RUNNING, progress.get(0).arg1);
        assertEquals(url, progress.get(0).obj);

        DownloadHelper.startDownload(activity, url, "game_ad", handler);
        assertEquals("当前任务正在下载，请在通知栏查看", ShadowToast.getTextOfLatestToast());
        // Still one request: a second start for a URL already in progress only shows a different
        // toast.
        assertEquals(1, shadowOf(manager).getRequestCount());

        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        activity.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads/" + id), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DownloadManager.STATUS_SUCCESSFUL, progress.get(1).arg1);
        // Success removes the URL from downloadIds.
        assertFalse(DownloadHelper.downloadIds.containsKey(url));
    }

    @Test
    public void anEmptyLeftoverFileIsDownloadedAgain() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "https://cdn.example/apps/broken.apk";
        // Creates a zero-byte file in the download directory under the URL's file name. A null
        // handler is passed below because this test reads no progress.
        assertTrue(new File(DownloadPathHelper.getDownloadDir(activity) + "broken.apk").createNewFile());
        DownloadHelper.startDownload(activity, url, "broken_ad", null);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertTrue(DownloadHelper.downloadIds.containsKey(url));
    }
}
