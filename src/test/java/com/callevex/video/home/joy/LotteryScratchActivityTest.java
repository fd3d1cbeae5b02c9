/*
 * Exercises the two scratch layers of LotteryScratchActivity and the rule dialogs of
 * app.util.LotteryDialogUtils against a Backstage backend, using Robolectric's native graphics
 * mode. setUp registers a local-broadcast receiver for update_home that increments homeUpdates, so
 * a test can assert how many times home was told to refresh. stroke fakes a finger drag: one down,
 * moves every 10 px and one up. The scratch test needs a logged-in user and reads the expected
 * name and rewards from the backend's card 1.
 */
package com.callevex.video.home.joy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lannevel.box.Backstage;
import com.lannevel.box.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.AccountManager;
import backend.Backend;
import backend.LotteryState;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LotteryScratchActivityTest {

    private Backend backend;
    /**
     * Counts update_home broadcasts; each test gets a new instance, so it starts at zero.
     */
    private int homeUpdates;

    @Before
    public void setUp() throws Exception {
        backend = Backstage.start();
        // Registered through LocalBroadcastManager on the application, so only local broadcasts
        // with the action update_home reach it.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                homeUpdates++;
            }
        }, new IntentFilter("update_home"));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** A finger stroke across the view at the given height. */
    private static void stroke(View view, float y, float fromX, float toX) {
        // Every event of the stroke shares t as both down time and event time.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // Moves run from fromX in 10 px steps while x stays at most toX: 0 to 30 gives moves at 0,
        // 10, 20 and 30, and the up always lands on toX.
        for (float x = fromX; x <= toX; x += 10) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void scratchingBothLayersPaysThePrizeAndUpdatesHome() throws Exception {
        // The prize is credited to an account, so a tourist login is made and awaited first.
        AccountManager.getInstance().loginAsTourists();
        Backstage.until(() -> AccountManager.getInstance().isUserLogin());
        // Card 1 supplies the number, reward and reward type passed to the activity.
        LotteryState.Card card = backend.state.lottery.cards.get("1");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The static starter records an intent on host; the activity is then built from that
        // intent.
        LotteryScratchActivity.startLotteryActivity(host, card.num, card.reward, card.rewardType);
        ActivityController<LotteryScratchActivity> controller =
                Robolectric.buildActivity(LotteryScratchActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        LotteryScratchActivity activity = controller.get();
        TextView name = activity.findViewById(R.id.tv_name);
        Backstage.until(() -> name.getText().toString().contains("西瓜"));
        assertEquals("1000金币", ((TextView) activity.findViewById(R.id.tv_reward)).getText().toString());
        assertEquals("0.3元现金", ((TextView) activity.findViewById(R.id.tv_flash_coin)).getText().toString());

        View top = activity.findViewById(R.id.scratch_top);
        View bottom = activity.findViewById(R.id.scratch_bottom);
        // A 30 px stroke near the top edge is too little: the top layer stays visible.
        stroke(top, 10, 0, 30);
        assertEquals(View.VISIBLE, top.getVisibility());
        // Two full-width strokes, at a quarter and three quarters of the height, hide the top
        // layer, yet no submit request has gone out.
        stroke(top, top.getHeight() / 4f, 0, top.getWidth());
        stroke(top, top.getHeight() * 3 / 4f, 0, top.getWidth());
        assertEquals(View.GONE, top.getVisibility());
        assertFalse(backend.asked("/lottery/scratch_card_submit"));

        // One full-width stroke through the middle hides the bottom layer, after which the coins
        // and cash arrive.
        stroke(bottom, bottom.getHeight() / 2f, 0, bottom.getWidth());
        assertEquals(View.GONE, bottom.getVisibility());
        Backstage.until(() -> AccountManager.getInstance().getGoldCoinBalance() == 1000);
        assertEquals(0.3, AccountManager.getInstance().getCashBalance(), 1e-9);
        // The toast gives the coin gain and its cash value with two decimals.
        assertEquals("+1000金币=0.30元", ShadowToast.getTextOfLatestToast());
        assertEquals(1, homeUpdates);

        // Pausing, stopping and destroying the activity must not send a second update_home.
        controller.pause().stop().destroy();
        assertEquals(1, homeUpdates);
    }

    @Test
    public void theRulesDialogsShowTheBackendsRules() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The dialog shows only after the backend answers, hence the wait for any latest dialog.
        app.util.LotteryDialogUtils.fetchRules(host);
        Backstage.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("刮刮卡活动规则", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        androidx.recyclerview.widget.RecyclerView slots = dialog.findViewById(R.id.recyvlerview);
        // Five reward slots come from the backend's rules.
        assertEquals(5, slots.getAdapter().getItemCount());
        // The button closes the dialog.
        dialog.findViewById(R.id.tv_button).performClick();
        assertFalse(dialog.isShowing());

        app.util.LotteryDialogUtils.fetchGuessRules(host);
        // getLatestDialog still returns the closed rules dialog, so the wait is for a different
        // one.
        Backstage.until(() -> ShadowDialog.getLatestDialog() != dialog);
        Dialog guess = ShadowDialog.getLatestDialog();
        assertEquals("玩法说明", ((TextView) guess.findViewById(R.id.tv_guide)).getText().toString());
        androidx.recyclerview.widget.RecyclerView rules = guess.findViewById(R.id.lucky_guess_rules);
        // The row at index 1 is the one expected to show the top prize.
        View first = rules.getChildAt(1);
        assertEquals("最高88元", ((TextView) first.findViewById(R.id.tv_right)).getText().toString());
        assertTrue(guess.isShowing());
    }
}
