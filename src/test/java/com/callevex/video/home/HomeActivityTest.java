/*
 * Runs HomeActivity against the local backend once a tourist login and the tab config request have
 * both finished with six tabs. The tab helper selects a tab by posting a type-2 MessageEvent with
 * the tab key on EventBus. It then lets 300 ms of work run and finds the fragment by the tag
 * FragmentPagerAdapter gives the current pager item. Backend flags set before
 * AppConfig.requestConfig decide which fragment class a tab shows. Each variant therefore needs a
 * fresh request, a poll for the new flag values and a fresh activity.
 */
package com.callevex.video.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.callevex.video.home.me.PersonFragment2;
import com.callevex.video.home.play.DPVideoFragment;
import com.callevex.video.home.play.FastPlayVideoWordFragment;
import com.callevex.video.home.play.PlayHost;
import com.lannevel.box.Backstage;
import com.lannevel.box.R;
import com.lannevel.box.message.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import app.util.AccountManager;
import app.util.AppConfig;
import app.util.TabIndexManager;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private Backend backend;
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() throws Exception {
        backend = Backstage.start();
        // Paused so frame callbacks do not run by themselves while a test drives the activity.
        ShadowChoreographer.setPaused(true);
        AccountManager.getInstance().loginAsTourists();
        TabIndexManager.requestConfig();
        // The tests assume the login and all six tab settings are loaded before HomeActivity is
        // built.
        Backstage.until(() -> AccountManager.getInstance().isUserLogin() && TabIndexManager.indexSettingsList.size() == 6);
    }

    @After
    public void tearDown() {
        // Skipped when a test never got as far as building an activity.
        if (home != null) home.pause().stop().destroy();
        backend.stop();
    }

    /** The fragment home shows for a tab key, once that tab is selected. */
    private Fragment tab(String key) throws Exception {
        EventBus.getDefault().post(new MessageEvent(2, key));
        ViewPager pager = home.get().findViewById(R.id.home_pager);
        Backstage.run(300);
        Fragment fragment = home.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.home_pager + ":" + pager.getCurrentItem());
        // A tab counts as shown only when its fragment is marked user-visible and already has a
        // view.
        assertTrue(fragment.getUserVisibleHint() && fragment.getView() != null);
        return fragment;
    }

    @Test
    public void aTabKeyOnTheBusSelectsThatTab() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        ViewPager pager = home.get().findViewById(R.id.home_pager);
        assertEquals(6, pager.getAdapter().getCount());
        tab("key_task_page");
        // key_task_page is the pager's third item, index 2.
        assertEquals(2, pager.getCurrentItem());
        // Called with no argument, this moves the pager to the last of the six items, index 5.
        home.get().setCurrentItem();
        Backstage.run(100);
        assertEquals(5, pager.getCurrentItem());
        assertTrue(HomeActivity.isAdInit);
    }

    @Test
    public void theBackendsFlagsPickTheTabVariants() throws Exception {
        // huoshanFlag s1 with reviewing 1 makes the answer tab a DPVideoFragment and the my tab a
        // PersonFragment2.
        backend.state.huoshanFlag = "s1";
        backend.state.reviewing = 1;
        AppConfig.requestConfig();
        Backstage.until(() -> AppConfig.reviewing == 1);
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(DPVideoFragment.class, tab("key_answer_page").getClass());
        assertEquals(PersonFragment2.class, tab("key_my_page").getClass());
        // Closed here because a second activity is built below, and tearDown closes only the one
        // left in home.
        home.pause().stop().destroy();

        backend.state.huoshanFlag = "s0";
        backend.state.blessingFlag = "s1";
        AppConfig.requestConfig();
        AppConfig.requestBehaviorConfig(null);
        // Both new flag values must have reached AppConfig before the next activity reads them.
        Backstage.until(() -> "s0".equals(AppConfig.huoshanFlag) && "s1".equals(AppConfig.blessingFlag));
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(FastPlayVideoWordFragment.class, tab("key_answer_page").getClass());
    }

    @Test
    public void theAnswerTabsRingFillsOnceHomeOpensAndAFullRingOffersTheReward() throws Exception {
        AppConfig.requestConfig();
        PlayHost.login(backend);
        Backstage.until(() -> AppConfig.reviewing == 0 && "s0".equals(AppConfig.huoshanFlag));
        AppConfig.redCircleTime = 1;
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        Backstage.run(500);
        // The ring is full when the counter reads 3/3.
        PlayHost.until(() -> "3/3".equals(((TextView) home.get().findViewById(R.id.tv_round_count)).getText().toString()));
        PlayHost.tap(home.get().findViewById(R.id.round_view));
        PlayHost.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Tapping a full ring opens a dialog with its video button shown.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_video).isShown());
        ShadowDialog.getLatestDialog().dismiss();
    }
}
