/*
 * Hosts FastPlayVideoFragment directly and checks the plain answer feed against a local backend.
 * It covers the video list and swiping, the ring's reward dialog, the circle task, the gold box
 * cycle, offline and failed-load retries, the barrage, the withdraw guide and the rebuilt view.
 * setUp starts the backend and logs a fresh tourist in before any test runs. Each test sets
 * AppConfig or backend flags before calling open, so the values are in place when the fragment
 * starts. Tests drive the clock through PlayHost and compare views with the backend's user record.
 * tearDown closes the host and then stops whichever backend the field holds.
 */
package com.callevex.video.home.play;

import static com.callevex.video.home.play.PlayHost.advance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.callevex.video.customview.BarrageView2;
import com.callevex.video.home.task.TaskFragment;
import com.lannevel.box.Backstage;
import com.lannevel.box.R;
import com.lannevel.box.message.BarrageMessageEvent;
import com.lannevel.box.message.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.text.DecimalFormat;
import java.util.Collections;

import app.util.AccountManager;
import app.util.AppConfig;
import backend.Backend;
import backend.State;
import cn.jzvd.Jzvd;

@RunWith(RobolectricTestRunner.class)
public class FastPlayVideoFragmentTest {

    /**
     * Reassigned by aFailedLoadIsRetriedWithOneTap, so tearDown stops the instance that is
     * current.
     */
    private Backend backend;
    /**
     * The backend's record of the tourist logged in by setUp, read directly for cash, gold and
     * counters.
     */
    private State.User user;
    private ActivityController<AppCompatActivity> controller;
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = Backstage.start();
        // Login runs before open in every test, so the tab always starts with an account.
        user = PlayHost.login(backend);
    }

    @After
    public void tearDown() {
        PlayHost.close(controller);
        backend.stop();
    }

    private void open() {
        // The class is built directly, so no fetched flag decides it.
        controller = PlayHost.host(new FastPlayVideoFragment());
        activity = controller.get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String playingUrl() {
        // Jzvd.CURRENT_JZVD is a static that holds no player until one is current, and null is
        // returned in that case.
        return Jzvd.CURRENT_JZVD == null ? null : Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void feedSetsUpTheBackendsVideosAndASwipeMovesOn() throws Exception {
        open();
        RecyclerView feed = activity.findViewById(R.id.video_answer_recyclerview);
        // Both must hold at once: ten items in the feed and video1 as the current URL.
        PlayHost.until(() -> feed.getAdapter().getItemCount() == 10
                && (backend.url() + "/media/video1.mp4").equals(playingUrl()));
        advance(3000);
        Backstage.screen(activity.getWindow().getDecorView(), "answer_plain");

        // The fling moves the pager to page 2, so after 2 s the current player must point at
        // video2.
        PlayHost.swipeUp(feed);
        advance(2000);
        assertEquals(backend.url() + "/media/video2.mp4", playingUrl());
    }

    @Test
    public void ringRewardThroughTheVideoCreditsWhatTheBackendGranted() throws Exception {
        // One second per circle, set before the fragment exists.
        AppConfig.redCircleTime = 1;
        open();
        // 3.5 s covers three one-second circles, and until absorbs any slack.
        advance(3500);
        PlayHost.until(() -> user.redCircleCount == 3);
        PlayHost.tap(activity.findViewById(R.id.round_view));
        PlayHost.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_video).performClick();
        PlayHost.until(() -> user.gold == 100 && AccountManager.getInstance().getGoldCoinBalance() == 100);
        advance(100);
        // The expected total is 0.0509, and the backend and AccountManager must agree on it.
        assertEquals(0.0009 + 0.05, user.cash, 1e-9);
        assertEquals(user.cash, AccountManager.getInstance().getCashBalance(), 1e-9);
        // "0.00" formats 0.0509 as "0.05".
        assertEquals(new DecimalFormat("0.00").format(user.cash) + "元", text(R.id.tv_cash));
        assertEquals("100", text(R.id.tv_gold));
        assertEquals("0/3", text(R.id.tv_round_count));
    }

    @Test
    public void turnedCirclesMakeTheCircleTaskClaimable() throws Exception {
        // With adVideoFlag off, the dialog is answered through tv_only_cash rather than btn_video.
        backend.state.adVideoFlag = false;
        AppConfig.redCircleTime = 1;
        open();
        PlayHost.until(() -> user.redCircleCount == 3);
        PlayHost.tap(activity.findViewById(R.id.round_view));
        PlayHost.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_only_cash).performClick();
        // Claiming cash only takes the counter from 3 to 2, not to 0.
        PlayHost.until(() -> user.redCircleCount == 2);
        // The expected cash is 0.0115.
        assertEquals(0.0015 + 0.01, user.cash, 1e-9);

        TaskFragment tasks = new TaskFragment();
        // TaskFragment is laid over the feed in the same content frame and marked visible, the way
        // PlayHost.host treats a tab.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tasks).commitNow();
        tasks.setUserVisibleHint(true);
        RecyclerView list = tasks.getView().findViewById(R.id.recycler_task);
        // The task list must show five rows.
        PlayHost.until(() -> list.getChildCount() == 5);
        View circles = list.getChildAt(1);
        // Row 1, held as circles, shows progress 5.
        assertEquals("5", ((TextView) circles.findViewById(R.id.tv_progress)).getText().toString());
        circles.findViewById(R.id.ib_task_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_video).performClick();
        // The claimed row leaves the list, taking it from 5 to 4, and cash grows by 0.1 to 0.1115.
        PlayHost.until(() -> list.getChildCount() == 4);
        assertEquals(0.0015 + 0.01 + 0.1, user.cash, 1e-9);
    }

    @Test
    public void goldBoxVideoCreditsGoldAndRestartsTheCycle() throws Exception {
        // With mainSsTtl at 2, the box is expected to show 2500 ms after open.
        AppConfig.mainSsTtl = 2;
        open();
        View goldBox = activity.findViewById(R.id.rl_gold);
        advance(2500);
        assertEquals(View.VISIBLE, goldBox.getVisibility());
        goldBox.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn).performClick();
        // The box's reward takes gold from 100 to 200.
        PlayHost.until(() -> user.gold == 200 && AccountManager.getInstance().getGoldCoinBalance() == 200);
        advance(100);
        // The backend count must be 2 after this claim. Login only waited for it to rise above 0.
        assertEquals(2, user.mainSsCount);
        assertEquals("200", text(R.id.tv_gold));
        // The box hides on claim and shows again after another 2500 ms, which is the cycle
        // restarting.
        assertEquals(View.GONE, goldBox.getVisibility());
        advance(2500);
        assertEquals(View.VISIBLE, goldBox.getVisibility());
    }

    @Test
    public void offlineShowsTheRetryPageAndRetryReloads() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the same network can be restored before the retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the tab starts offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        open();
        View retry = activity.findViewById(R.id.btn_try);
        assertTrue(retry.isShown());
        RecyclerView feed = activity.findViewById(R.id.video_answer_recyclerview);
        // Nothing is loaded while offline.
        assertEquals(0, feed.getAdapter().getItemCount());

        shadowOf(cm).setActiveNetworkInfo(online);
        retry.performClick();
        PlayHost.until(() -> feed.getAdapter().getItemCount() == 10);
        assertFalse(retry.isShown());
    }

    @Test
    public void aFailedLoadIsRetriedWithOneTap() throws Exception {
        // Stopping the backend before open makes the first load fail.
        backend.stop();
        open();
        // The retry page is polled for, because it comes only after the failed request.
        PlayHost.until(() -> activity.findViewById(R.id.btn_try) != null);
        View retry = activity.findViewById(R.id.btn_try);
        assertTrue(retry.isShown());

        // The new backend replaces the field, so tearDown stops this one.
        backend = Backstage.start();
        retry.performClick();
        RecyclerView feed = activity.findViewById(R.id.video_answer_recyclerview);
        PlayHost.until(() -> feed.getAdapter().getItemCount() == 10);
        assertFalse(retry.isShown());
    }

    @Test
    public void theBarrageLoadsANewBatchAfterTwoWinMessagesAndClosesWhileOneSlides() throws Exception {
        open();
        BarrageView2 barrage = activity.findViewById(R.id.barrage_view);
        // The barrage starts with three items on screen.
        PlayHost.until(() -> barrage.getChildCount() == 3);
        EventBus.getDefault().post(new BarrageMessageEvent(1, "用户1", "", 1));
        EventBus.getDefault().post(new BarrageMessageEvent(1, "用户2", "", 1));
        // 22 s on the clock lets the barrage scroll. The wait then needs exactly two requests to
        // /game/scroll_msg so far.
        advance(22000);
        PlayHost.until(() -> Collections.frequency(backend.requests, "/game/scroll_msg") == 2);

        // Back to three children once the new batch is in.
        PlayHost.until(() -> barrage.getChildCount() == 3);
        EventBus.getDefault().post(new BarrageMessageEvent(1, "用户3", "", 1));
        advance(2000);
        // checkbox_icon is clicked 2 s after a third message was posted, while that message is
        // still sliding.
        activity.findViewById(R.id.checkbox_icon).performClick();
        advance(1000);
        assertEquals(0, barrage.getChildCount());
        // Closed means no children and INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, barrage.getVisibility());
    }

    /**
     * Keeps the value of the last MessageEvent with code 2. EventBus invokes subscriber methods by
     * reflection, and they must be public.
     */
    public static class TabSwitches {
        public String key;

        @Subscribe
        public void on(MessageEvent event) {
            // Other codes leave key unchanged.
            if (event.messageCode == 2) key = event.value;
        }
    }

    @Test
    public void withdrawGuideHighlightsTheCashAndOpensMyTab() throws Exception {
        open();
        advance(100);
        // Posts code 1. 1.6 s later the guide, the content frame's last child, must show rl_desc.
        EventBus.getDefault().post(new MessageEvent(1));
        advance(1600);
        ViewGroup content = activity.findViewById(android.R.id.content);
        View guide = content.getChildAt(content.getChildCount() - 1);
        assertTrue(guide.findViewById(R.id.rl_desc).isShown());

        TabSwitches tabs = new TabSwitches();
        // Registered only around the tap and unregistered before the asserts, so the shared
        // default bus does not keep delivering to it in later tests.
        EventBus.getDefault().register(tabs);
        View cash = activity.findViewById(R.id.title_left);
        int[] at = new int[2];
        cash.getLocationInWindow(at);
        // The centre of title_left is tapped through the decor view, so the guide lying on top
        // receives the touch first.
        PlayHost.tapAt(activity.getWindow().getDecorView(), at[0] + cash.getWidth() / 2, at[1] + cash.getHeight() / 2);
        advance(100);
        EventBus.getDefault().unregister(tabs);
        // The tap must post key_my_page under code 2 and remove the guide.
        assertEquals("key_my_page", tabs.key);
        assertNull(guide.getParent());
    }

    @Test
    public void theTabsViewIsMadeAgainAfterThePagerDropsIt() throws Exception {
        // Hosted without open, and detached and attached right away with no advance in between.
        // The rebuilt view must still fill the feed to ten.
        FastPlayVideoFragment tab = new FastPlayVideoFragment();
        controller = PlayHost.host(tab);
        activity = controller.get();
        activity.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        RecyclerView feed = activity.findViewById(R.id.video_answer_recyclerview);
        PlayHost.until(() -> feed.getAdapter().getItemCount() == 10);
    }
}
