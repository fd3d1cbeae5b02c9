/*
 * Takes a tourist who holds 1.5 cash on the backend through WeChat login from the My tab. The
 * steps are: tap withdraw, tick the agreement in the login dialog, tap the WeChat button, then let
 * WeChat.authorize answer with a code. The test then checks that the app called the tourist-bind
 * route, and that the backend user stopped being a tourist while keeping the same yid and balance.
 */
package com.foodies.music.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;

import com.callevex.video.home.me.PersonFragment;
import com.lannevel.box.Backstage;
import com.lannevel.box.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.util.AccountManager;
import app.util.FileConstants;
import backend.Backend;
import backend.State;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backstage.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void touristLogsInWithWeChatFromTheMyTab() throws Exception {
        AccountManager account = AccountManager.getInstance();
        account.loginAsTourists();
        // Waiting for userInfoLoaded as well as login makes sure the tourist's record exists
        // before its cash is changed.
        Backstage.until(() -> account.isUserLogin() && account.userInfoLoaded);
        State.User tourist = backend.state.users.get(account.getYid());
        // Cash is set on the backend record so that, after binding, a balance of 1.5 shows the
        // tourist account was kept rather than replaced.
        tourist.cash = 1.5;

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PersonFragment fragment = new PersonFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        // The dashboard request shows that the visible fragment has loaded before its withdraw
        // button is tapped.
        Backstage.until(() -> backend.asked("/behaviors/extract_cash_dashboard"));

        // A tourist can't withdraw: the login dialog asks for the agreement's tick first.
        fragment.getView().findViewById(R.id.tv_cashing).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        login.findViewById(R.id.check_box).performClick();
        login.findViewById(R.id.ib_wx_login_btn).performClick();
        // The WeChat button leaves FileConstants.emptyText as "login_weChat". This shows the tap
        // reached the WeChat login path.
        assertEquals("login_weChat", FileConstants.emptyText);

        WeChat.authorize("code-tourist");
        // Both conditions are needed because the bind completes only once the account is no longer
        // a tourist and carries a WeChat open id.
        Backstage.until(() -> !account.isTourist() && !account.getWechatOpenId().isEmpty());
        assertTrue(backend.asked("/login/tourists_bind_wechat"));
        assertFalse(tourist.tourist);
        assertEquals(tourist.yid, account.getYid());
        assertEquals(1.5, account.getCashBalance(), 0.001);
    }
}
