/*
 * Checks PersonFragment2 for a logged-in user: the nickname and id it shows, logging out and back
 * in through WeChat, and the intents its menu items start. setUp makes a backend user with a
 * WeChat open id, points AccountManager at that user's yid and waits until both the user info and
 * the config's cancel URL have loaded before building the fragment. click taps a view and returns
 * the next intent the host activity recorded, or null if the tap started nothing.
 */
package com.callevex.video.home.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.callevex.video.home.me.setting.AboutUsActivity;
import com.foodies.music.wxapi.WeChat;
import com.lannevel.box.Backstage;
import com.lannevel.box.R;
import com.lannevel.box.x5Webview.X5WebViewActivity;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import app.util.AccountManager;
import app.util.AppConfig;
import backend.Backend;
import backend.State;

@RunWith(RobolectricTestRunner.class)
public class PersonFragment2Test {

    private Backend backend;
    private State.User user;
    private AppCompatActivity activity;
    private View view;

    @Before
    public void setUp() throws Exception {
        backend = Backstage.start();
        AppConfig.requestConfig();
        user = backend.state.newUser(false);
        // The open id ends with the same code later passed to WeChat.authorize, and the login test
        // expects that code to lead back to this user's yid.
        user.wechatOpenId = "openid_code-me";
        user.nickName = "小厨";
        AccountManager.getInstance().setYid(user.yid);
        AccountManager.getInstance().refreshUserInfo();
        Backstage.until(() -> AccountManager.getInstance().userInfoLoaded && AppConfig.userCancelUrl != null);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PersonFragment2 fragment = new PersonFragment2();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        view = fragment.getView();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private Intent click(int id) {
        view.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void logsOutAndBackInWithWeChat() throws Exception {
        assertEquals("小厨", text(R.id.txt_user_nick_name));
        assertEquals("id:" + user.id, text(R.id.txt_user_id));
        // One button serves both ways: logged in it logs out, then its label turns to the login
        // text.
        view.findViewById(R.id.tv_logout).performClick();
        assertFalse(AccountManager.getInstance().isUserLogin());
        assertEquals("立即登录", text(R.id.tv_logout));

        view.findViewById(R.id.tv_logout).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        // The check box is ticked before the WeChat button is pressed.
        login.findViewById(R.id.check_box).performClick();
        login.findViewById(R.id.ib_wx_login_btn).performClick();
        // Delivers the authorization code the login waits for; the label turning back to the
        // logout text marks the login as done.
        WeChat.authorize("code-me");
        Backstage.until(() -> "退出登录".equals(text(R.id.tv_logout)));
        assertEquals(user.yid, AccountManager.getInstance().getYid());
        assertEquals("id:" + user.id, text(R.id.txt_user_id));
    }

    @Test
    public void opensThePagesAndCustomerService() throws Exception {
        // The customer-service item opens the user agreement in X5WebViewActivity, with its URL
        // and title passed as extras.
        Intent agreement = click(R.id.item_customer_service);
        assertEquals(X5WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(backend.url() + "/h5/agreement", agreement.getStringExtra("url"));
        assertEquals("用户协议", agreement.getStringExtra("title"));
        assertEquals(backend.url() + "/h5/privacy", click(R.id.item_customer_rules).getStringExtra("url"));
        assertEquals(backend.url() + "/h5/cancel", click(R.id.item_unregister_account).getStringExtra("url"));
        assertEquals(AboutUsActivity.class.getName(), click(R.id.item_about_us).getComponent().getClassName());

        Intent chat = click(R.id.btn_personal_kefu);
        assertEquals(MQConversationActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent carries a client-info map whose userId must equal the backend user's id.
        assertEquals(user.id, ((Map<?, ?>) chat.getSerializableExtra(MQConversationActivity.CLIENT_INFO)).get("userId"));
    }
}
