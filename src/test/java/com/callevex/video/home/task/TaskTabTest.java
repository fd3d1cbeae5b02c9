/*
 * Exercises the task tab against a local backend. setUp logs in as a tourist and sets that user's
 * red_video_count to 3 on the backend. It then hosts a TaskFragment in a plain AppCompatActivity
 * and waits for five rows. The tests read the texts of the header and rows, tap the buttons, and
 * check both the backend's user record and AccountManager's balances, so a paid reward has to
 * reach both. One test builds its own offline fragment, and another collects EventBus events
 * around a single click.
 */
package com.callevex.video.home.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.Backstage;
import com.lannevel.box.R;
import com.lannevel.box.message.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.util.AccountManager;
import backend.Backend;
import backend.State;
import backend.TaskRoutes;

@RunWith(RobolectricTestRunner.class)
public class TaskTabTest {

    private Backend backend;
    private State.User user;
    private View root;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        backend = Backstage.start();
        // AccountManager is a shared instance, so this logs out first to make each test begin with
        // a fresh tourist login.
        AccountManager.getInstance().logout(false);
        AccountManager.getInstance().loginAsTourists();
        Backstage.until(() -> AccountManager.getInstance().isUserLogin());
        // Takes the first user the new backend holds, which the test treats as the tourist that
        // was just logged in.
        user = backend.state.users.values().iterator().next();
        // With 3 red videos counted, the first task ("观看3次红包视频") is already complete, so row 0
        // shows progress 3 and the claim button.
        TaskRoutes.of(backend.state, user).counts.put("red_video_count", 3);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TaskFragment fragment = new TaskFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The hint is set after commitNow, so the view already exists when the fragment becomes
        // visible. The offline test uses the reverse order.
        fragment.setUserVisibleHint(true);
        root = fragment.getView();
        list = root.findViewById(R.id.recycler_task);
        // Five rows are expected: four tasks, with the next-level description row at index 4.
        Backstage.until(() -> list.getChildCount() == 5);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void offlineTheTabMadeVisibleBeforeItsViewShowsTheRetryPage() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TaskFragment fragment = new TaskFragment();
        // A pager marks its page visible before it adds it.
        fragment.setUserVisibleHint(true);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The retry page must show even though visibility arrived before the fragment had a view.
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.layout_net_empty).getVisibility());
    }

    @Test
    public void showsTasksWithProgressAndTheNextLevelRow() {
        // Before any video is watched, 20 watches remain for the day and no countdown text is
        // shown. theWatchVideoTaskPaysGoldAndStartsTheCountdown expects 19 after one watch.
        assertEquals("今日剩余20次", text(root, R.id.tv_coin_count));
        assertEquals("", text(root, R.id.tv_reward_time));
        View done = list.getChildAt(0);
        assertEquals("观看3次红包视频", text(done, R.id.tv_task_title));
        assertEquals("x0.05元", text(done, R.id.tv_reward_num));
        assertEquals("3", text(done, R.id.tv_progress));
        assertEquals("领取奖励", text(done, R.id.ib_task_btn));
        View open = list.getChildAt(1);
        assertEquals("0", text(open, R.id.tv_progress));
        assertEquals("/5", text(open, R.id.tv_progress_all));
        assertEquals("去完成", text(open, R.id.ib_task_btn));
        assertEquals("领取“累计转圈5次”任务后解锁新任务", text(list.getChildAt(4), R.id.tv_next_desc));
    }

    @Test
    public void claimingAFinishedTaskWithItsVideoPaysCashAndGold() throws Exception {
        list.getChildAt(0).findViewById(R.id.ib_task_btn).performClick();
        // The claim opens a dialog, and its video button is the path that pays.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_video).performClick();
        // The claimed task leaves the list, so the row count drops from 5 to 4 and "累计转圈5次" moves
        // up to row 0.
        Backstage.until(() -> list.getChildCount() == 4);
        // Cash 0.05 matches the "x0.05元" shown on the row. It is checked on both the backend user
        // and the app's account.
        assertEquals(0.05, user.cash, 1e-9);
        assertEquals(20, user.gold);
        assertEquals(0.05, AccountManager.getInstance().getCashBalance(), 1e-9);
        assertEquals(20, AccountManager.getInstance().getGoldCoinBalance());
        assertEquals("+20", text(root, R.id.tv_toast_gold));
        assertEquals("累计转圈5次", text(list.getChildAt(0), R.id.tv_task_title));
    }

    @Test
    public void theWatchVideoTaskPaysGoldAndStartsTheCountdown() throws Exception {
        // findViewById returns the first matching view under root. The test relies on that being
        // the header's watch-video button, not a row's.
        root.findViewById(R.id.ib_task_btn).performClick();
        // The count shown goes from 20 to 19, and the countdown text ending in "后恢复" appears.
        Backstage.until(() -> text(root, R.id.tv_coin_count).equals("今日剩余19次"));
        Backstage.until(() -> text(root, R.id.tv_reward_time).endsWith("后恢复"));
        assertEquals(50, user.gold);
        assertEquals(50, AccountManager.getInstance().getGoldCoinBalance());
        assertEquals("+50", text(root, R.id.tv_toast_gold2));
    }

    @Test
    public void anUnfinishedTaskSendsTheUserToTheAnswerTab() throws Exception {
        Listener listener = new Listener();
        // @Subscribe without a thread mode delivers on the posting thread. Because of that, the
        // event is already recorded when performClick returns and the listener is unregistered.
        EventBus.getDefault().register(listener);
        list.getChildAt(1).findViewById(R.id.ib_task_btn).performClick();
        EventBus.getDefault().unregister(listener);
        assertEquals(1, listener.events.size());
        // An unfinished task posts one MessageEvent carrying code 2 and the key of the answer tab.
        assertEquals(2, listener.events.get(0).messageCode);
        assertEquals("key_answer_page", listener.events.get(0).value);
        // No reward request is sent and no cash is paid for an unfinished task.
        assertFalse(backend.asked("/game/public_reward"));
        assertTrue(user.cash == 0);
    }

    public static class Listener {
        final List<MessageEvent> events = new ArrayList<>();

        @Subscribe
        public void onMessage(MessageEvent event) {
            events.add(event);
        }
    }
}
