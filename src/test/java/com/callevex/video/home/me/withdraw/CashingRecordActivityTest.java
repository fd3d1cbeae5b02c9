/*
 * Checks how CashingRecordActivity lists a user's withdrawal history from the backend: row labels
 * by status and type, and the empty view when there is none. Records are added to the backend
 * before the activity is opened, because open waits for the extract_cash_record request and then
 * idles the main looper 100 ms so the answer is bound to the list.
 */
package com.callevex.video.home.me.withdraw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.Backstage;
import com.lannevel.box.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.util.AccountManager;
import backend.Backend;
import backend.PersonRoutes;
import backend.State;

@RunWith(RobolectricTestRunner.class)
public class CashingRecordActivityTest {

    private Backend backend;
    private State.User user;

    @Before
    public void setUp() throws Exception {
        backend = Backstage.start();
        user = backend.state.newUser(false);
        // Only the yid is set; the history request needs no loaded user info.
        AccountManager.getInstance().setYid(user.yid);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Builds the activity, waits for its record request and gives the answer time to reach the
     * list.
     */
    private CashingRecordActivity open() throws Exception {
        CashingRecordActivity activity = Robolectric.buildActivity(CashingRecordActivity.class).setup().get();
        Backstage.until(() -> backend.asked("/behaviors/extract_cash_record"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsCheckingAndPaidRows() throws Exception {
        // The first record added is expected as the first row with the checking status and
        // gold-coin type, the second as the paid cash row.
        PersonRoutes.withdrawals(backend.state, user).add(new PersonRoutes.Withdrawal(0, "gold_coin", 3, "2026-01-02 10:00"));
        PersonRoutes.withdrawals(backend.state, user).add(new PersonRoutes.Withdrawal(2, "cash", 1, "2026-01-01 09:00"));
        CashingRecordActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.reviewing_cashing_list);
        assertEquals(View.GONE, activity.findViewById(R.id.no_cashing_record).getVisibility());
        View checking = list.getChildAt(0);
        assertEquals("审核中", text(checking, R.id.tv_withdraw_status));
        assertEquals("元宝提现", text(checking, R.id.tv_withdraw_type));
        View paid = list.getChildAt(1);
        assertEquals("现金提现", text(paid, R.id.tv_withdraw_title));
        assertEquals("1元", text(paid, R.id.tv_withdraw_count));
        // A paid row hides its tips layout.
        assertEquals(View.GONE, paid.findViewById(R.id.layout_tips).getVisibility());
    }

    @Test
    public void emptyHistoryShowsTheEmptyView() throws Exception {
        CashingRecordActivity activity = open();
        // With no records added, the empty view is what shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_cashing_record).getVisibility());
    }
}
