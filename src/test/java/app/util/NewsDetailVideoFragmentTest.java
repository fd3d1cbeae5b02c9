/*
 * Opens news item 3 from the local backend's feed as a video detail page and walks its player
 * controls. It toggles play, drags the seek bar, enters fullscreen and presses back twice.
 * ShadowMediaPlayer reports every source as 60 000 ms long, which gives the seek checks fixed
 * expected values. The order of steps matters: fullscreen is entered before the first back press,
 * so that press leaves fullscreen instead of closing the page.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.view.DPSeekBar;
import com.bytedance.sdk.dp.core.vod.DPPlayerView;
import com.lannevel.box.Backstage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsDetailVideoFragmentTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backstage.start();
        DpHost.initSdk();
        // The device's decoder: every video is a minute long and takes 200 ms to prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 200));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void videoPlaysPausesSeeksAndGoesFullscreenAndBack() throws Exception {
        JSONObject item = backend.state.dp.news.get(3);
        Activity page = DpHost.openNewsItem(3);
        assertEquals(item.getString("title"), ((TextView) page.findViewById(R.id.ttdp_detail_video_title)).getText().toString());
        DPPlayerView player = page.findViewById(R.id.ttdp_detail_video_player);
        DpHost.run(player::h);

        DpHost.shot(page, "dp_video");
        View play = page.findViewById(R.id.ttdp_layer_bottom_play_btn);
        play.performClick();
        assertFalse(player.h());
        play.performClick();
        assertTrue(player.h());

        DPSeekBar seekBar = page.findViewById(R.id.ttdp_layer_bottom_seekbar);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        // The expected 30 000 ms is half of the 60 000 ms duration, so progress 50 is taken as the
        // bar's midpoint.
        seekBar.setProgress(50);
        drag.onStopTrackingTouch(seekBar);
        // Lets 100 ms of player work run so the seek completes before the position is read; the
        // check accepts any position at or past 30 000 ms.
        DpHost.runFor(100);
        assertTrue(player.getCurrentPosition() >= 30000);
        // Only the first five characters are compared, as mm:ss for 30 s, so the label may carry
        // more text after them.
        assertEquals("00:30", ((TextView) page.findViewById(R.id.ttdp_layer_bottom_current)).getText().toString().substring(0, 5));

        page.findViewById(R.id.ttdp_layer_bottom_fullscreen).performClick();
        // Fullscreen requests sensor landscape, stretches the video area to the full height and
        // hides the scroller below it.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, page.getRequestedOrientation());
        View area = page.findViewById(R.id.ttdp_detail_video_layout);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, area.getLayoutParams().height);
        assertEquals(View.GONE, page.findViewById(R.id.ttdp_detail_video_scroller_layout).getVisibility());

        page.onBackPressed();
        // The first back press only leaves fullscreen: the page stays open in portrait, and the
        // scroller and close button come back.
        assertFalse(page.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ttdp_detail_video_scroller_layout).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ttdp_detail_video_close).getVisibility());
        page.onBackPressed();
        // With fullscreen already left, the second back press closes the page.
        assertTrue(page.isFinishing());
    }
}
