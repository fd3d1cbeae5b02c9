/*
 * Covers PersonFragment's withdrawal grid, the switch from its cash tip to its gold tip on refresh
 * events, and the settings page it opens, for a backend user holding 1.5 cash. setUp waits until
 * AccountManager reports that balance and the cashing grid has its four options, so each test
 * starts with amounts known. pick idles the main looper briefly before tapping, so the grid's view
 * holders exist. The settings test uses click(page, id), which reads the intent recorded on that
 * page rather than on the host.
 */
package com.callevex.video.home.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.callevex.video.home.me.setting.AboutUsActivity;
import com.callevex.video.home.me.setting.PersonalSettingsActivity;
import com.callevex.video.home.me.withdraw.CashingRecordActivity;
import com.foodies.music.wxapi.WeChat;
import com.lannevel.box.Backstage;
import com.lannevel.box.R;
import com.lannevel.box.message.PersonRefreshMessageEvent;
import com.lannevel.box.x5Webview.X5WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import app.util.AccountManager;
import app.util.AppConfig;
import backend.Backend;
import backend.State;

@RunWith(RobolectricTestRunner.class)
public class PersonFragmentTest {

    private Backend backend;
    private State.User user;
    private AppCompatActivity activity;
    private View view;

    @Before
    public void setUp() throws Exception {
        backend = Backstage.start();
        user = backend.state.newUser(false);
        user.wechatOpenId = "openid_me";
        // 1.5 covers one 1-yuan withdrawal but not a 5-yuan one after it, which the withdrawal
        // test relies on.
        user.cash = 1.5;
        AccountManager.getInstance().setYid(user.yid);
        AccountManager.getInstance().refreshUserInfo();
        // Exact equality works because the app reports the same value the backend holds.
        Backstage.until(() -> AccountManager.getInstance().getCashBalance() == 1.5);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PersonFragment fragment = new PersonFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        view = fragment.getView();
        Backstage.until(() -> grid(R.id.grid_cashing).getAdapter().getItemCount() == 4);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private RecyclerView grid(int id) {
        return view.findViewById(id);
    }

    private void pick(int gridId, int position) {
        // findViewHolderForAdapterPosition returns null for rows not yet laid out; idling 100 ms
        // first lets pending layout run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        grid(gridId).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void withdrawsWhatTheBalanceCoversAndIsRefusedTheRest() throws Exception {
        // Position 1 is the 1-yuan option, as its tip title shows.
        pick(R.id.grid_cashing, 1);
        assertEquals("提现1元", text(view, R.id.cash_tip_title));
        view.findViewById(R.id.tv_cashing).performClick();
        // The result dialog appears only once the backend has answered.
        Backstage.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("1.0", text(result.getWindow().getDecorView(), R.id.tv_reward));
        // The backend has taken the 1 yuan: 1.5 - 1 = 0.5.
        assertEquals(0.5, user.cash, 0.001);
        result.findViewById(R.id.tv_close).performClick();
        // The app's own balance then catches up to 0.5.
        Backstage.until(() -> AccountManager.getInstance().getCashBalance() == 0.5);

        // The history shows the withdrawal.
        view.findViewById(R.id.rl_record).performClick();
        Intent record = shadowOf(activity).getNextStartedActivity();
        assertEquals(CashingRecordActivity.class.getName(), record.getComponent().getClassName());
        // The history activity asks the same backend for its records.
        CashingRecordActivity history = Robolectric.buildActivity(CashingRecordActivity.class, record).setup().get();
        RecyclerView rows = history.findViewById(R.id.reviewing_cashing_list);
        Backstage.until(() -> rows.getAdapter() != null);
        // Lets the fetched records reach the adapter before it is counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // One row, the withdrawal just made.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("1元", text(rows.getChildAt(0), R.id.tv_withdraw_count));

        // 5 yuan is more than the balance left: the tip, and no request.
        pick(R.id.grid_cashing, 2);
        view.findViewById(R.id.tv_cashing).performClick();
        // The refusal is a custom toast whose tv_desc holds the message, shown without asking the
        // backend.
        assertEquals("余额不足，继续赚钱哦~", text(ShadowToast.getLatestToast().getView(), R.id.tv_desc));
        // Exactly one extract_cash request, from the 1-yuan withdrawal; the 5-yuan tap sent none.
        assertEquals(1, Collections.frequency(backend.requests, "/behaviors/extract_cash"));
    }

    @Test
    public void refreshEventPreselectsGold() throws Exception {
        // Before any event the cash tip is shown.
        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_cash_tip).getVisibility());
        // After these two events, the gold tip must show and the cash tip must hide.
        EventBus.getDefault().post(new PersonRefreshMessageEvent(1, 2));
        EventBus.getDefault().post(new PersonRefreshMessageEvent(0));
        Backstage.until(() -> view.findViewById(R.id.rl_gold_tip).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view.findViewById(R.id.rl_cash_tip).getVisibility());
        assertEquals("新人专享提现0.3元", text(view, R.id.gold_tip_title));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void settingsOpenThePagesAndLogOut() throws Exception {
        // Settings needs the config's cancel URL, which setUp did not fetch here.
        AppConfig.requestConfig();
        Backstage.until(() -> AppConfig.userCancelUrl != null);
        view.findViewById(R.id.rl_setting).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalSettingsActivity.class.getName(), open.getComponent().getClassName());
        AppCompatActivity settings = Robolectric.buildActivity(PersonalSettingsActivity.class, open).setup().get();
        View page = settings.getWindow().getDecorView();
        Backstage.screen(page, "settings");
        assertEquals(AboutUsActivity.class.getName(), click(settings, R.id.item_about_us).getComponent().getClassName());
        Intent agreement = click(settings, R.id.item_customer_service);
        assertEquals(X5WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(backend.url() + "/h5/agreement", agreement.getStringExtra("url"));
        assertEquals("用户协议", agreement.getStringExtra("title"));
        assertEquals(backend.url() + "/h5/privacy", click(settings, R.id.item_customer_rules).getStringExtra("url"));
        assertEquals(backend.url() + "/h5/cancel", click(settings, R.id.item_unregister_account).getStringExtra("url"));

        assertEquals("退出登录", text(page, R.id.tv_logout));
        // Logging out from settings flips the same button to the login label.
        settings.findViewById(R.id.tv_logout).performClick();
        assertFalse(AccountManager.getInstance().isUserLogin());
        Backstage.until(() -> "立即登录".equals(text(page, R.id.tv_logout)));

        // Logged out, the same button offers the WeChat login (closed before its first frame: a blanked colour).
        settings.findViewById(R.id.tv_logout).performClick();
        // Logged out, the button opens the login dialog, read here as the latest dialog.
        Dialog login = ShadowDialog.getLatestDialog();
        login.findViewById(R.id.check_box).performClick();
        login.findViewById(R.id.ib_wx_login_btn).performClick();
        // The code matches the user's open id set in setUp, and the label returning to the logout
        // text shows the login went through.
        WeChat.authorize("me");
        Backstage.until(() -> "退出登录".equals(text(page, R.id.tv_logout)));
    }

    /**
     * Taps a view on the given page and returns the intent that page recorded, or null if none.
     */
    private Intent click(AppCompatActivity page, int id) {
        page.findViewById(id).performClick();
        return shadowOf(page).getNextStartedActivity();
    }
}
