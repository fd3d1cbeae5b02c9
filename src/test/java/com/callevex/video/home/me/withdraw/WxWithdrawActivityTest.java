/*
 * Tests WxWithdrawActivity's form checks and submission against a backend user holding 1.5 cash
 * and a WeChat open id. open starts the activity through its static starter from a host activity,
 * passing real_name and id_card as field lists and a reject reason; an empty reason lets the form
 * submit. cash reads user.cash inside synchronized(backend.state), so the read is ordered with any
 * backend code that locks the same object.
 */
package com.callevex.video.home.me.withdraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.lannevel.box.Backstage;
import com.lannevel.box.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import app.util.AccountManager;
import backend.Backend;
import backend.State;

@RunWith(RobolectricTestRunner.class)
public class WxWithdrawActivityTest {

    private Backend backend;
    private State.User user;

    @Before
    public void setUp() throws Exception {
        backend = Backstage.start();
        user = backend.state.newUser(false);
        user.wechatOpenId = "openid_wx";
        user.cash = 1.5;
        AccountManager.getInstance().setYid(user.yid);
        AccountManager.getInstance().refreshUserInfo();
        // Waits until the refreshed user info has given AccountManager a non-empty open id.
        Backstage.until(() -> !AccountManager.getInstance().getWechatOpenId().isEmpty());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private double cash() {
        synchronized (backend.state) {
            return user.cash;
        }
    }

    private WxWithdrawActivity open(String rejectDesc) {
        // The same two field names are passed for both field-list parameters.
        ArrayList<String> fields = new ArrayList<>(Arrays.asList("real_name", "id_card"));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // An amount of 1 against 1.5 cash leaves 0.5 when a withdrawal goes through.
        WxWithdrawActivity.startWithDrawActivity(host, 1, "p_user", "wx", "", fields, fields, rejectDesc);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(WxWithdrawActivity.class, intent).setup().get();
    }

    @Test
    public void asksForTheNameThenWithdraws() throws Exception {
        WxWithdrawActivity activity = open("");
        // An empty name is refused in the app with a toast, and no request is sent.
        activity.findViewById(R.id.tv_withdraw_btn).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.asked("/behaviors/extract_cash"));

        ((EditText) activity.findViewById(R.id.account_name_text)).setText("张三");
        ((EditText) activity.findViewById(R.id.et_id_card_text)).setText("110101199001011234");
        activity.findViewById(R.id.tv_withdraw_btn).performClick();
        // The answer is left undelivered: the success dialog it opens throws on a blanked colour
        // (DialogManager.showWithdrawSuccessDialog, Color.parseColor("")).
        for (int i = 0; i < 500 && cash() != 0.5; i++) {
            Thread.sleep(10);
        }
        // The loop polls up to 500 times at 10 ms, about five seconds; by then the backend's
        // balance must be 1.5 - 1 = 0.5.
        assertEquals(0.5, cash(), 0.001);
    }

    @Test
    public void aRejectReasonBlocksTheWithdrawal() throws Exception {
        // A non-empty reject reason is shown as the toast instead of submitting.
        WxWithdrawActivity activity = open("实名信息有误");
        ((EditText) activity.findViewById(R.id.account_name_text)).setText("张三");
        ((EditText) activity.findViewById(R.id.et_id_card_text)).setText("110101199001011234");
        activity.findViewById(R.id.tv_withdraw_btn).performClick();
        assertEquals("实名信息有误", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.asked("/behaviors/extract_cash"));
    }

    @Test
    public void aSuccessWithoutDataClosesThePage() throws Exception {
        // The route is made to answer code 1 and a message with no data field; the page must then
        // finish itself.
        backend.on("/behaviors/extract_cash", call -> new JSONObject().put("code", 1).put("message", "success"));
        WxWithdrawActivity activity = open("");
        ((EditText) activity.findViewById(R.id.account_name_text)).setText("张三");
        ((EditText) activity.findViewById(R.id.et_id_card_text)).setText("110101199001011234");
        activity.findViewById(R.id.tv_withdraw_btn).performClick();
        Backstage.until(() -> backend.asked("/behaviors/extract_cash"));
        // Finishing follows the request, so the wait for isFinishing comes after it.
        Backstage.until(activity::isFinishing);
    }
}
