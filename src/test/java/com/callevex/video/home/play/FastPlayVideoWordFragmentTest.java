/*
 * Hosts FastPlayVideoWordFragment with the backend's blessingFlag on and checks the word game over
 * the feed. It covers the four-cell grid, words flying out of the ring and collected by a tap, the
 * reward after three circles, a full set claimed for a level's cash, a reward event before any
 * word, and the rebuilt view. setUp starts the backend, sets the flag and logs a tourist in. open
 * hosts a new fragment and runs 100 ms. flyingWord and cell read the two places a word shows, and
 * tests compare them with the backend user's blessings array.
 */
package com.callevex.video.home.play;

import static com.callevex.video.home.play.PlayHost.advance;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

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

import java.util.Arrays;

import app.util.AccountManager;
import app.util.AppConfig;
import backend.Backend;
import backend.State;

@RunWith(RobolectricTestRunner.class)
public class FastPlayVideoWordFragmentTest {

    private Backend backend;
    private State.User user;
    private ActivityController<AppCompatActivity> controller;
    private AppCompatActivity activity;
    /**
     * A new instance per open, kept for detach and attach and for scanning its root.
     */
    private FastPlayVideoWordFragment fragment;

    @Before
    public void setUp() throws Exception {
        backend = Backstage.start();
        // Set before login, whose wait includes AppConfig.blessingContent being filled.
        backend.state.blessingFlag = "s1";
        user = PlayHost.login(backend);
    }

    @After
    public void tearDown() {
        PlayHost.close(controller);
        backend.stop();
    }

    private void open() {
        fragment = new FastPlayVideoWordFragment();
        controller = PlayHost.host(fragment);
        activity = controller.get();
        // A short run lets the grid lay out before cells are read.
        advance(100);
    }

    /** The word that flies out of the ring (the grid's cells have a tv_word too). */
    private TextView flyingWord() {
        // Only direct children of the root are scanned, and null comes back when none has the id.
        ViewGroup root = (ViewGroup) fragment.getView();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == R.id.tv_word) return (TextView) root.getChildAt(i);
        }
        return null;
    }

    /** The count under the grid's cell for word i (0 to 3). */
    private String cell(int i) {
        RecyclerView grid = activity.findViewById(R.id.recycler_word);
        return ((TextView) grid.getChildAt(i).findViewById(R.id.tv_pro)).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aWordFromTheRingIsCollectedIntoItsCell() throws Exception {
        // Two seconds per circle.
        AppConfig.redCircleTime = 2;
        open();
        RecyclerView grid = activity.findViewById(R.id.recycler_word);
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals("福", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_word)).getText().toString());
        assertEquals("0/4", cell(0));

        // 2.5 s passes one circle, so a word is out.
        advance(2500);
        TextView word = flyingWord();
        assertEquals(View.VISIBLE, word.getVisibility());
        Backstage.screen(activity.getWindow().getDecorView(), "answer_word");
        // The word's place in the four-character string gives its grid cell and its index in the
        // backend's blessings array.
        int index = "福禄寿喜".indexOf(word.getText().toString());

        word.performClick();
        // Only that word's count must reach 1.
        PlayHost.until(() -> user.blessings[index] == 1);
        advance(1200);
        // 1.2 s later the word is hidden and its cell reads 1/4.
        assertEquals(View.GONE, word.getVisibility());
        assertEquals("1/4", cell(index));
        assertEquals(1, Arrays.stream(user.blessings).sum());
    }

    @Test
    public void threeCirclesWithTheirWordsBringTheWordRedPacket() throws Exception {
        AppConfig.redCircleTime = 2;
        open();
        // Two circles are collected by hand. Each pass waits for the word, taps it, then waits
        // until the circle count equals the pass number, 1 then 2.
        for (int circle = 1; circle <= 2; circle++) {
            // An effectively final copy for the lambda, since circle changes.
            int done = circle;
            PlayHost.until(() -> flyingWord().getVisibility() == View.VISIBLE);
            flyingWord().performClick();
            PlayHost.until(() -> user.redCircleCount == done);
            // Lets the word finish flying before the next circle.
            advance(1200);
        }
        // The third circle completes, and its reward is taken through btn_video.
        PlayHost.until(() -> user.redCircleCount == 3);
        PlayHost.tap(activity.findViewById(R.id.round_view));
        PlayHost.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_video).performClick();
        PlayHost.until(() -> user.gold == 100 && AccountManager.getInstance().getGoldCoinBalance() == 100);
        // After the reward there are three blessings in all and the counter is back to 0.
        assertEquals(3, Arrays.stream(user.blessings).sum());
        assertEquals(0, user.redCircleCount);
    }

    @Test
    public void aFullSetIsClaimedForTheLevelsCash() throws Exception {
        // Four of each word on the backend. refreshUserInfo pulls them into AccountManager, and
        // the wait on word 4 ensures they arrived before the tab opens.
        Arrays.fill(user.blessings, 4);
        AccountManager.getInstance().refreshUserInfo();
        Backstage.until(() -> AccountManager.getInstance().getBlessing4() == 4);
        open();
        // Cell 3 starts full.
        assertEquals("4/4", cell(3));

        // rl_word opens the set dialog, and rl_reward in it claims.
        activity.findViewById(R.id.rl_word).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_reward).performClick();
        // The level must reach 1 on the backend and in AccountManager.
        PlayHost.until(() -> user.blessingLevel == 1 && AccountManager.getInstance().getLevel() == 1);
        advance(100);
        // 8.88 in cash, and the label shows it with the 元 suffix.
        assertEquals(8.88, user.cash, 1e-9);
        assertEquals(8.88, AccountManager.getInstance().getCashBalance(), 1e-9);
        assertEquals("8.88元", ((TextView) activity.findViewById(R.id.tv_cash)).getText().toString());
        assertEquals("集齐2级祝福", ((TextView) activity.findViewById(R.id.tv_word_lv)).getText().toString());
        // The claim empties the set, so cell 3 drops back to 0/4.
        assertEquals("0/4", cell(3));
    }

    @Test
    public void aCashAndGoldRewardBeforeAnyWordFliesAndClearsItsLayer() throws Exception {
        open();
        // Posted right after open, before the test lets any circle run.
        EventBus.getDefault().post(new LottieRedMessageEvent(1, 0.01, 10));
        advance(4000);
        // After 4 s the animation layer must be empty.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.rl_cash_anim)).getChildCount());
    }

    @Test
    public void theTabsViewIsMadeAgainAfterThePagerDropsIt() throws Exception {
        open();
        // Detach destroys the view and attach builds it again. The new view's feed must load ten
        // items.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        RecyclerView feed = activity.findViewById(R.id.video_answer_recyclerview);
        PlayHost.until(() -> feed.getAdapter().getItemCount() == 10);
    }
}
