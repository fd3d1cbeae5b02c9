/*
 * Checks that refreshing user info from the local backend posts the resident notification with id
 * 1, and that its bar works. A new user with 2.5 cash is created on the backend, then
 * AccountManager is pointed at that yid and refreshes. The test polls the shadow
 * NotificationManager until notification 1 exists. Its RemoteViews are inflated into a plain
 * activity so the texts can be read and the home area clicked. That click must start HomeActivity
 * with the action start_home.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.callevex.video.home.HomeActivity;
import com.lannevel.box.Backstage;
import com.lannevel.box.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.State;

@RunWith(RobolectricTestRunner.class)
public class ResidentNotificationTest {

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
    public void userInfoRefreshShowsTheBarMessageAndItsTapOpensHome() throws Exception {
        State.User user = backend.state.newUser(true);
        user.cash = 2.5;
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A plain activity only gives RemoteViews.apply a context and a parent to inflate into.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The yid is set before refreshUserInfo so the refresh asks the backend about this user.
        AccountManager.getInstance().setYid(user.yid);
        AccountManager.getInstance().refreshUserInfo();
        Backstage.until(() -> shadowOf(manager).getNotification(1) != null);

        Notification notification = shadowOf(manager).getNotification(1);
        View bar = notification.contentView.apply(activity, new FrameLayout(activity));
        // The amount in the bar text is the 2.5 set on user.cash above.
        assertEquals("今日现金 2.5 元", ((TextView) bar.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("去提现", ((TextView) bar.findViewById(R.id.tv_btn)).getText().toString());

        bar.findViewById(R.id.lay_home).performClick();
        // The click is read back as the next activity Robolectric recorded as started on the
        // application.
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("start_home", home.getStringExtra("action"));
    }
}
