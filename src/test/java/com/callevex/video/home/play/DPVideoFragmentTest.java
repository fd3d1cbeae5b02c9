/*
 * Drives the answer tab under Robolectric against a local backend whose huoshanFlag is "s1",
 * checking that the content SDK's draw feed plays under the game. setUp starts the backend and
 * gives every media source a 20000 ms duration. Each test calls open first. open logs a tourist
 * in, waits for the fetched flag, builds the tab from the class name TabFragmentHelper returns for
 * position 0, and hosts it through PlayHost. Tests then move the clock with advance or
 * PlayHost.until and compare views with the backend's user record. tearDown closes the host and
 * then stops the backend.
 */
package com.callevex.video.home.play;

import static com.callevex.video.home.play.PlayHost.advance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.dp.core.vod.DPPlayerView;
import com.lannevel.box.Backstage;
import com.lannevel.box.R;
import com.lannevel.box.message.LottieRedMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.DecimalFormat;
import java.util.Arrays;

import app.util.AccountManager;
import app.util.AppConfig;
import app.util.DpHost;
import app.util.TabFragmentHelper;
import backend.Backend;
import backend.State;

/** The answer tab when the backend's huoshan flag is "s1": the content SDK's draw feed under the game. */
@RunWith(RobolectricTestRunner.class)
public class DPVideoFragmentTest {

    /**
     * Started fresh for each test. Its state holds the flags the app fetches and the user records
     * the tests assert on.
     */
    private Backend backend;
    /**
     * The backend's own record of the tourist logged in by open. Tests read its counters directly
     * rather than the app's copy.
     */
    private State.User user;
    /**
     * Stays null until open runs, and PlayHost.close accepts null, so a test that fails early
     * still reaches backend.stop.
     */
    private ActivityController<AppCompatActivity> controller;
    private AppCompatActivity activity;
    /**
     * Built by reflection, so its concrete type depends on the fetched flags. Each test asserts
     * the type it expects before relying on it.
     */
    private Fragment tab;

    @Before
    public void setUp() throws Exception {
        backend = Backstage.start();
        // Set before open, so the config requested there carries it.
        backend.state.huoshanFlag = "s1";
        // Every source reports a 20000 ms duration and prepares after 100 ms, so the feed's player
        // can get going in the shadow media player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 100));
    }

    @After
    public void tearDown() {
        // Closing first runs the app's posted removals while the backend is still up.
        PlayHost.close(controller);
        backend.stop();
    }

    /** Logs in, loads the config and starts the content SDK as the start does, then opens the answer tab. */
    private void open(int secondsPerCircle) throws Exception {
        user = PlayHost.login(backend);
        // Written before requestConfig and before the tab is built. The reward test passes 1 and
        // expects fewer than three circles after about two seconds of play.
        AppConfig.redCircleTime = secondsPerCircle;
        AppConfig.requestConfig();
        // Blocks until the fetched flag reaches AppConfig, since the class chosen on the next
        // lines is read only after this.
        Backstage.until(() -> "s1".equals(AppConfig.huoshanFlag));
        DpHost.initSdk();
        // Position 0 with a null argument yields a class name. newInstance uses the no-arg
        // constructor, and the cast requires a Fragment.
        tab = (Fragment) Class.forName(TabFragmentHelper.getFragmentClassName(0, null)).newInstance();
        controller = PlayHost.host(tab);
        activity = controller.get();
    }

    /** Waits until the draw feed's player plays the feed's first video. */
    private void untilTheFeedPlays() throws Exception {
        // Each step is null-guarded because the pager, its first page and the player slot appear
        // only after the SDK lays out. A missing step counts as not yet, and the wait polls again
        // until PlayHost.until's ten seconds run out.
        PlayHost.until(() -> {
            RecyclerView feed = activity.findViewById(com.bytedance.sdk.dp.R.id.ttdp_draw_pager);
            View page = feed == null ? null : feed.getChildAt(0);
            ViewGroup slot = page == null ? null : page.findViewById(com.bytedance.sdk.dp.R.id.ttdp_draw_item_player);
            // The slot's first child is cast to DPPlayerView, and its h() must return true.
            return slot != null && slot.getChildCount() > 0 && ((DPPlayerView) slot.getChildAt(0)).h();
        });
    }

    /**
     * Saves the screen. The player's TextureView is hidden meanwhile: drawn into a software canvas (as here) it
     * paints the whole window white, while on a device it shows the video.
     */
    private void shot(String name) throws Exception {
        RecyclerView feed = activity.findViewById(com.bytedance.sdk.dp.R.id.ttdp_draw_pager);
        // Only page 0 is touched, the same page untilTheFeedPlays checked.
        ViewGroup slot = feed.getChildAt(0).findViewById(com.bytedance.sdk.dp.R.id.ttdp_draw_item_player);
        // The view hidden is the first child of the player, which is itself the slot's first
        // child.
        View texture = ((ViewGroup) slot.getChildAt(0)).getChildAt(0);
        texture.setVisibility(View.INVISIBLE);
        Backstage.screen(activity.getWindow().getDecorView(), name);
        // Restored right after the capture, so later checks in the test see the player as it was.
        texture.setVisibility(View.VISIBLE);
    }

    /**
     * The id must name a TextView that is present in the activity's hierarchy.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawFeedPlaysAndTheRingFillsToAReward() throws Exception {
        // One second per circle.
        open(1);
        assertTrue(tab instanceof DPVideoFragment);
        untilTheFeedPlays();
        RecyclerView feed = activity.findViewById(com.bytedance.sdk.dp.R.id.ttdp_draw_pager);
        TextView title = feed.getChildAt(0).findViewById(com.bytedance.sdk.dp.R.id.ttdp_draw_item_title);
        // The title on page 0 must equal the first draw the backend serves, tying the feed to this
        // backend.
        assertEquals(backend.state.dp.draws.get(0).getString("title"), title.getText().toString());
        // Lets playback and the ring run 1.5 s before the screenshot.
        advance(1500);
        shot("answer_dp");

        // The ring waits while the feed's video is paused and goes on when the widget reports it continues.
        controller.pause();
        advance(500);
        int circles = user.redCircleCount;
        // The ring must not yet have finished three circles when the activity pauses.
        assertTrue(circles < 3);
        // Three paused seconds would be three circles at one per second, so an unchanged count
        // shows the ring held still.
        advance(3000);
        assertEquals(circles, user.redCircleCount);
        controller.resume();
        // After resume the ring has to reach three circles, the count the tests reach before
        // tapping round_view.
        PlayHost.until(() -> user.redCircleCount == 3);
        PlayHost.tap(activity.findViewById(R.id.round_view));
        PlayHost.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // btn_video in the dialog leads to the grant checked next: 100 gold, both on the backend
        // and in AccountManager.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_video).performClick();
        PlayHost.until(() -> user.gold == 100 && AccountManager.getInstance().getGoldCoinBalance() == 100);
        // Gives the UI a moment to pick up the new balances before the labels are read.
        advance(100);
        // The expected total is 0.0509, and the 1e-9 delta absorbs floating-point error in the
        // sum.
        assertEquals(0.0009 + 0.05, user.cash, 1e-9);
        // DecimalFormat("0.00") renders 0.0509 as "0.05", so the label must read that with the 元
        // suffix.
        assertEquals(new DecimalFormat("0.00").format(user.cash) + "元", text(R.id.tv_cash));
        assertEquals("100", text(R.id.tv_gold));
        // After the claim, the round counter reads 0/3 again.
        assertEquals("0/3", text(R.id.tv_round_count));
    }

    /** The count under the grid's cell for word i (0 to 3). */
    private String cell(int i) {
        // getChildAt counts laid-out children, not adapter positions, so cell i must be on screen.
        RecyclerView grid = activity.findViewById(R.id.recycler_word);
        return ((TextView) grid.getChildAt(i).findViewById(R.id.tv_pro)).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNewUsersFirstWordIsCollectedThroughItsGuide() throws Exception {
        // With blessingFlag also "s1", the same position-0 lookup must give DPVideoWordFragment,
        // as asserted below.
        backend.state.blessingFlag = "s1";
        open(2);
        assertTrue(tab instanceof DPVideoWordFragment);
        // The guide flag is set after the tab is hosted and before the first word flies.
        AccountManager.getInstance().setGuide(true);
        advance(100);
        RecyclerView grid = activity.findViewById(R.id.recycler_word);
        // Four words in the grid, the first being 福, with word 1 at 0/4.
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals("福", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_word)).getText().toString());
        assertEquals("0/4", cell(1));

        untilTheFeedPlays();
        ViewGroup root = (ViewGroup) tab.getView();
        View word = null;
        // Grid cells also contain a tv_word, so only direct children of the tab's root are
        // checked, and the last match wins.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == R.id.tv_word) word = root.getChildAt(i);
        }
        // The lambda needs an effectively final copy, because word is reassigned inside the loop.
        View flying = word;
        PlayHost.until(() -> flying.getVisibility() == View.VISIBLE);
        advance(1200);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The guide is taken as the last child added to the content frame, above the tab.
        View guide = content.getChildAt(content.getChildCount() - 1);
        assertTrue(guide.findViewById(R.id.rl_desc).isShown());
        shot("answer_dp_word");

        int[] at = new int[2];
        word.getLocationInWindow(at);
        // The tap goes to the decor view at the word's centre in window coordinates, so it passes
        // through whatever lies above the word, as a finger would.
        PlayHost.tapAt(activity.getWindow().getDecorView(), at[0] + word.getWidth() / 2, at[1] + word.getHeight() / 2);
        // The collected word is expected at index 1, the same cell checked before.
        PlayHost.until(() -> user.blessings[1] == 1);
        advance(1200);
        // After collection, the guide is detached and the flying word is GONE.
        assertNull(guide.getParent());
        assertEquals(View.GONE, word.getVisibility());
        assertEquals("1/4", cell(1));
        // Exactly one blessing in all, so no other word was counted.
        assertEquals(1, Arrays.stream(user.blessings).sum());
    }

    @Test
    public void theDrawFeedTabSurvivesItsViewBeingMadeAgain() throws Exception {
        open(1);
        assertTrue(tab instanceof DPVideoFragment);
        untilTheFeedPlays();
        // Detach destroys the tab's view, and attach builds it again. commitNow runs each step at
        // once, and the feed must play again in the new view.
        activity.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        untilTheFeedPlays();
    }

    @Test
    public void aCashAndGoldRewardBeforeAnyWordFliesAndClearsItsLayer() throws Exception {
        backend.state.blessingFlag = "s1";
        open(2);
        assertTrue(tab instanceof DPVideoWordFragment);
        // Only 100 ms in, with two seconds per circle, so no word has flown yet.
        advance(100);
        // Posted straight on the default bus, where the tab receives it.
        EventBus.getDefault().post(new LottieRedMessageEvent(1, 0.01, 10));
        advance(4000);
        // After 4 s the animation layer must have no children left.
        assertEquals(0, ((ViewGroup) tab.getView().findViewById(R.id.rl_cash_anim)).getChildCount());
    }
}
