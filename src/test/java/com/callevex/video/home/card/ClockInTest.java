/*
 * Checks the clock-in screens against the local backend's CardRoutes state for the tourist user
 * created in setUp. That user starts with a streak of 3 and 2 of 5 clock-ins today. showTab hosts
 * a CardFragment in a plain activity as the home pager would and waits for its three rows;
 * CardActivity shows the same header and rows. Claiming a reached row pays cash both on the
 * backend user and in AccountManager, and removes that row. Clicking an unreached row gives a
 * toast and sends no reward request.
 */
package com.callevex.video.home.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.callevex.video.home.task.TaskFragment;
import com.lannevel.box.Backstage;
import com.lannevel.box.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.AccountManager;
import backend.Backend;
import backend.CardRoutes;
import backend.State;

@RunWith(RobolectricTestRunner.class)
public class ClockInTest {

    private Backend backend;
    private State.User user;

    @Before
    public void setUp() throws Exception {
        backend = Backstage.start();
        // Logging out first makes loginAsTourists sign in again on this fresh backend, so its user
        // is the only entry in state.users.
        AccountManager.getInstance().logout(false);
        AccountManager.getInstance().loginAsTourists();
        Backstage.until(() -> AccountManager.getInstance().isUserLogin());
        user = backend.state.users.values().iterator().next();
        // Clock-in state is kept per user on the backend. Streak 3 reaches the 3-day row but not
        // the 7-day one, and todayValue 2 shows as 2/5.
        CardRoutes.ClockIn clockIn = CardRoutes.of(backend.state, user);
        clockIn.streak = 3;
        clockIn.todayValue = 2;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The clock-in tab as the home pager shows it. */
    private View showTab() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CardFragment fragment = new CardFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Marked visible after the add, as for a page already attached; the offline test covers
        // the reverse order.
        fragment.setUserVisibleHint(true);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_card);
        Backstage.until(() -> list.getChildCount() == 3);
        return fragment.getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aWatchedVideoFillsTodayAndReachesTheFirstRow() throws Exception {
        CardRoutes.ClockIn clockIn = CardRoutes.of(backend.state, user);
        clockIn.streak = 0;
        // Streak 0 and four of five today, so one more watched video completes the day.
        clockIn.todayValue = 4;
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TaskFragment tasks = new TaskFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tasks).commitNow();
        tasks.setUserVisibleHint(true);
        RecyclerView list = tasks.getView().findViewById(R.id.recycler_task);
        Backstage.until(() -> list.getChildCount() == 5);
        // The task list's button plays the video task, and the wait for 50 gold confirms the
        // backend paid it before the clock-in tab opens.
        tasks.getView().findViewById(R.id.ib_task_btn).performClick();
        Backstage.until(() -> user.gold == 50);

        View root = showTab();
        // Completing today's fifth clock-in lifts the streak from 0 to 1, and today then reads
        // 5/5.
        assertEquals("1", text(root, R.id.tv_continuous_count));
        assertTrue(text(root, R.id.tv_day_clock_in).contains("5/5次"));
        View first = ((RecyclerView) root.findViewById(R.id.recycler_card)).getChildAt(0);
        // With the streak at 1, the first row is reached and shows its animation.
        assertEquals(View.VISIBLE, first.findViewById(R.id.lottie).getVisibility());
    }

    @Test
    public void activityShowsStreakTodayAndRows() throws Exception {
        CardActivity activity = Robolectric.buildActivity(CardActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_card);
        Backstage.until(() -> list.getChildCount() == 3);
        assertEquals("3", text(activity.findViewById(android.R.id.content), R.id.tv_continuous_count));
        assertTrue(text(activity.findViewById(android.R.id.content), R.id.tv_day_clock_in).contains("2/5次"));
        View reached = list.getChildAt(1);
        // At streak 3 the 3-day row is reached: it shows its 1.0 reward and its animation.
        assertEquals("3日打卡领钱", text(reached, R.id.tv_title));
        assertEquals("1.0元", text(reached, R.id.tv_reward));
        assertEquals(View.VISIBLE, reached.findViewById(R.id.lottie).getVisibility());
        View notReached = list.getChildAt(2);
        // The 7-day row is not reached, so it shows progress 3/7 and no animation.
        assertEquals("3/7", text(notReached, R.id.tv_progress));
        assertEquals(View.GONE, notReached.findViewById(R.id.lottie).getVisibility());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void claimingAReachedRowPaysItsReward() throws Exception {
        View root = showTab();
        RecyclerView list = root.findViewById(R.id.recycler_card);
        list.getChildAt(1).performClick();
        // A paid row drops out of the list, leaving two rows.
        Backstage.until(() -> list.getChildCount() == 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("+1.0", ((TextView) dialog.findViewById(R.id.tv_reward)).getText().toString());
        assertEquals(1.0, user.cash, 1e-9);
        assertEquals(1.0, AccountManager.getInstance().getCashBalance(), 1e-9);
        // After the removal, the 7-day row has moved up to index 1.
        assertEquals("7日打卡领钱", text(list.getChildAt(1), R.id.tv_title));
    }

    @Test
    public void aRowNotReachedCannotBeClaimed() throws Exception {
        View root = showTab();
        RecyclerView list = root.findViewById(R.id.recycler_card);
        list.getChildAt(2).performClick();
        Backstage.until(() -> true);
        // No reward request reaches the backend for the unreached 7-day row.
        assertFalse(backend.asked("/clock_in/reward"));
        assertNotNull(ShadowToast.getLatestToast());
        // Cash stays at zero and all three rows remain.
        assertEquals(0.0, AccountManager.getInstance().getCashBalance(), 1e-9);
        assertEquals(3, list.getChildCount());
    }

    @Test
    public void offlineTheTabMadeVisibleBeforeItsViewShowsTheRetryPage() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the fragment.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CardFragment fragment = new CardFragment();
        // A pager marks its page visible before it adds it.
        fragment.setUserVisibleHint(true);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.layout_net_empty).getVisibility());
    }
}
