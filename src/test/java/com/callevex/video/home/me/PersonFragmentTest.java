package com.callevex.video.home.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.callevex.video.home.me.withdraw.CashingRecordActivity;
import com.lannevel.box.Backstage;
import com.lannevel.box.R;
import com.lannevel.box.message.PersonRefreshMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import app.util.AccountManager;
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
        user.cash = 1.5;
        AccountManager.getInstance().setYid(user.yid);
        AccountManager.getInstance().refreshUserInfo();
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        grid(gridId).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void withdrawsWhatTheBalanceCoversAndIsRefusedTheRest() throws Exception {
        pick(R.id.grid_cashing, 1);
        assertEquals("提现1元", text(view, R.id.cash_tip_title));
        view.findViewById(R.id.tv_cashing).performClick();
        Backstage.until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("1.0", text(result.getWindow().getDecorView(), R.id.tv_reward));
        assertEquals(0.5, user.cash, 0.001);
        result.findViewById(R.id.tv_close).performClick();
        Backstage.until(() -> AccountManager.getInstance().getCashBalance() == 0.5);

        // The history shows the withdrawal.
        view.findViewById(R.id.rl_record).performClick();
        Intent record = shadowOf(activity).getNextStartedActivity();
        assertEquals(CashingRecordActivity.class.getName(), record.getComponent().getClassName());
        CashingRecordActivity history = Robolectric.buildActivity(CashingRecordActivity.class, record).setup().get();
        RecyclerView rows = history.findViewById(R.id.reviewing_cashing_list);
        Backstage.until(() -> rows.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("1元", text(rows.getChildAt(0), R.id.tv_withdraw_count));

        // 5 yuan is more than the balance left: the tip, and no request.
        pick(R.id.grid_cashing, 2);
        view.findViewById(R.id.tv_cashing).performClick();
        assertEquals("余额不足，继续赚钱哦~", text(ShadowToast.getLatestToast().getView(), R.id.tv_desc));
        assertEquals(1, Collections.frequency(backend.requests, "/behaviors/extract_cash"));
    }

    @Test
    public void refreshEventPreselectsGold() throws Exception {
        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_cash_tip).getVisibility());
        EventBus.getDefault().post(new PersonRefreshMessageEvent(1, 2));
        EventBus.getDefault().post(new PersonRefreshMessageEvent(0));
        Backstage.until(() -> view.findViewById(R.id.rl_gold_tip).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view.findViewById(R.id.rl_cash_tip).getVisibility());
        assertEquals("新人专享提现0.3元", text(view, R.id.gold_tip_title));
    }
}
