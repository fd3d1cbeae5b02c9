package com.lannevel.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.callevex.video.home.HomeActivity;
import com.foodies.music.wxapi.WeChat;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import app.util.AccountManager;
import app.util.SpUtils;
import backend.Backend;

/** In name order: the tab config is requested once per process, and the first test is the first launch. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WelcomeActivityTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backstage.start();
        // The consent dialog can't be drawn: its link spans call Color.parseColor("") (a blanked literal), which
        // throws. Frames come only as the clock moves, so each test answers the dialog before its first frame.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Robolectric records starts; this waits for one and consumes it, so the next call sees the
     * following start.
     */
    private static Intent nextStarted(WelcomeActivity activity) throws Exception {
        Backstage.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void acceptingThePrivacyConsentLogsInAndOpensHome() throws Exception {
        // The first test by name order, so this is the first launch and the consent dialog shows.
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.dialog_ok).performClick();

        Intent home = nextStarted(activity);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Accepting the consent clears the first-launch flag, so later launches skip the dialog.
        assertTrue(!SpUtils.get("file_user_data", "is_first_enter", true));
        // Accepting triggers the config and tourist-login requests.
        assertTrue(backend.asked("/behaviors/dish_navigation_config"));
        assertTrue(backend.asked("/config"));
        assertTrue(backend.asked("/behaviors/config"));
        assertTrue(backend.asked("/login/tourists_submit"));
    }

    @Test
    public void cancellingThePrivacyConsentClosesTheApp() throws Exception {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(SpUtils.get("file_user_data", "is_first_enter", true));
        // Cancelling sends no request at all.
        assertTrue(backend.requests.isEmpty());
    }

    @Test
    public void laterLaunchGoesHomeWithoutTheConsent() throws Exception {
        // Marks the app as entered before, so the consent dialog is skipped.
        SpUtils.put("file_user_data", "is_first_enter", false);
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Dialog state starts empty in each test, so null means that no dialog was shown.
        assertNull(ShadowDialog.getLatestDialog());
        Intent home = nextStarted(activity);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }

    /**
     * Ticks the login dialog that shows next and plays WeChat's answer with the code. The dialog can't be drawn
     * (Color.parseColor("")), so it is answered before its first frame, and the dialogs that the earlier tests'
     * welcome screens (never destroyed, still on the bus) show are closed too.
     */
    private static void weChatLogin(String code) throws Exception {
        // The login dialog appears only after the tourist login fails, so this waits for a dialog
        // that is showing.
        Backstage.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog login = ShadowDialog.getLatestDialog();
        login.findViewById(R.id.check_box).performClick();
        login.findViewById(R.id.ib_wx_login_btn).performClick();
        // After the reset, getLatestDialog returns only dialogs shown from here on.
        for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
        ShadowDialog.reset();
        WeChat.authorize(code);
    }

    @Test
    public void touristLoginFailingLeavesWeChatLoginWhichRetriesAfterARefusal() throws Exception {
        SpUtils.put("file_user_data", "is_first_enter", false);
        // Clears the session, so this launch has to log in.
        AccountManager.getInstance().logout(true);
        // The tourist login answers with an error, which sends the welcome screen to WeChat login.
        backend.on("/login/tourists_submit", call -> Backend.fail(-1, "busy"));
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The first answer is refused; the login dialog shows again for the second answer.
        weChatLogin("");
        weChatLogin("code-welcome");
        Intent home = nextStarted(activity);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The openid is formed from the code: "code-welcome" gives "openid_code-welcome".
        assertEquals("openid_code-welcome", backend.state.users.get(AccountManager.getInstance().getYid()).wechatOpenId);
    }
}
