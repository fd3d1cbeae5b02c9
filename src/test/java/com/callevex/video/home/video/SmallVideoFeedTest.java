/*
 * Drives the video tab against a local backend started for each test, as a guest unless the test
 * logs in. The tab is hosted in a bare activity and made visible as the home pager would. Tests
 * then wait for its recommend child page and its list. They check that rows show the backend's
 * video fields and that like and follow change both the row and the backend. They also check that
 * scrolling snaps to the next video, loads a second page and plays it on a loop, that a guest's
 * like opens a login dialog without any request, and that the offline empty view loads once the
 * network is back.
 */
package com.callevex.video.home.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.lannevel.box.Backstage;
import com.lannevel.box.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.util.AccountManager;
import backend.Backend;
import backend.State;
import backend.VideoRoutes;

@RunWith(RobolectricTestRunner.class)
public class SmallVideoFeedTest {

    private Backend backend;
    /**
     * Set by open and read by the tests; list is the recommend page's recycler.
     */
    private SmallVideoRecommendFragment recommend;
    private RecyclerView list;
    private ActivityController<AppCompatActivity> host;

    @Before
    public void setUp() throws Exception {
        backend = Backstage.start();
        // Starts each test as a guest; tests that need an account call login.
        AccountManager.getInstance().logout(false);
    }

    @After
    public void tearDown() {
        // host is null when a test failed before open. Otherwise the activity is taken down and
        // the main looper drained, so its queued work runs before the backend stops.
        if (host != null) {
            host.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
        backend.stop();
    }

    /** Hosts the tab with no arguments, as the home pager shows it, until its recommend page is there. */
    private void open() throws Exception {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        VideoTabFragment tab = new VideoTabFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The hint is set after the commit, and the recommend page only appears later, so the loop
        // below polls for it.
        tab.setUserVisibleHint(true);
        Backstage.until(() -> {
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                // Matches the exact class rather than subclasses, keeping the last match among the
                // child pages.
                if (page.getClass() == SmallVideoRecommendFragment.class) recommend = (SmallVideoRecommendFragment) page;
            }
            // The view must exist too, because the recycler is looked up in it next.
            return recommend != null && recommend.getView() != null;
        });
        list = recommend.getView().findViewById(R.id.small_video_recycler);
    }

    /** Opens the tab and waits for the first video. */
    private void host() throws Exception {
        open();
        // The first row must show a nick name: the footer row has no nick view and reads as empty,
        // so it alone does not count.
        Backstage.until(() -> list.getChildCount() > 0 && text(list.getChildAt(0), R.id.user_nick_name).length() > 0);
    }

    private void login() throws Exception {
        // The tourist login completes later, so the test waits until the account reports a
        // logged-in user.
        AccountManager.getInstance().loginAsTourists();
        Backstage.until(() -> AccountManager.getInstance().isUserLogin());
    }

    /** The text of a view in the row, or "" where the row is the load-more footer. */
    private static String text(View view, int id) {
        TextView text = view.findViewById(id);
        return text == null ? "" : text.getText().toString();
    }

    @Test
    public void showsTheBackendsVideos() throws Exception {
        host();
        // The first page holds five entries.
        assertEquals(5, recommend.videoAdList.size());
        View item = list.getChildAt(0);
        // Looks up the row's video in the backend by its id to compare fields; the nick is shown
        // with an @ prefix, and the counts as plain numbers.
        VideoRoutes.Video video = backend.state.videos.video(recommend.videoAdList.get(0).smallVideoEntity.get_id());
        assertEquals("@" + video.nick, text(item, R.id.user_nick_name));
        assertEquals(video.title, text(item, R.id.tv_desc));
        assertEquals(String.valueOf(video.likeCount), text(item, R.id.tv_like_count));
        assertEquals(String.valueOf(video.shareCount), text(item, R.id.tv_share_count));
        assertEquals(View.VISIBLE, item.findViewById(R.id.layout_like).getVisibility());
        assertEquals(View.VISIBLE, item.findViewById(R.id.layout_share).getVisibility());
    }

    @Test
    public void aUserLikesFollowsAndPagesOn() throws Exception {
        login();
        host();
        // Takes the first user the backend holds, whose yid keys its likes and follows.
        State.User user = backend.state.users.values().iterator().next();
        VideoRoutes.Video video = backend.state.videos.video(recommend.videoAdList.get(0).smallVideoEntity.get_id());
        // The count is read before the tap; the row is then awaited at one more, and the backend's
        // count and like set must agree with it.
        int likes = video.likeCount;
        View item = list.getChildAt(0);
        item.findViewById(R.id.layout_like).performClick();
        // Row 0 is looked up again on each poll because the list may rebind it after the like.
        Backstage.until(() -> text(list.getChildAt(0), R.id.tv_like_count).equals(String.valueOf(likes + 1)));
        assertEquals(likes + 1, video.likeCount);
        assertTrue(backend.state.videos.likes(user.yid).contains(video.id));

        // Following hides the attention button and records the author under the user.
        item.findViewById(R.id.tv_attention).performClick();
        Backstage.until(() -> list.getChildAt(0).findViewById(R.id.tv_attention).getVisibility() == View.GONE);
        assertTrue(backend.state.videos.follows(user.yid).contains(video.authorId));

        list.smoothScrollToPosition(1);
        // Advances the looper up to 200 frames of 16 ms each, with a short real sleep so work off
        // the main thread can answer. It stops once the scroll settles and a second page has grown
        // the list to 10.
        for (int i = 0; i < 200 && (list.getScrollState() != RecyclerView.SCROLL_STATE_IDLE || recommend.videoAdList.size() < 10); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(5);
        }
        // The snapped view is at position 1 and shows the second video; the current player plays
        // that video from the first of its urls, on a loop.
        assertEquals(1, list.getChildViewHolder(recommend.currentSnapView).getLayoutPosition());
        assertEquals("@" + recommend.videoAdList.get(1).smallVideoEntity.getNick(), text(recommend.currentSnapView, R.id.user_nick_name));
        assertEquals(10, recommend.videoAdList.size());
        SmallVideoPlayer player = recommend.currentSnapView.findViewById(R.id.small_video);
        assertEquals(Jzvd.CURRENT_JZVD, player);
        assertEquals(recommend.videoAdList.get(1).smallVideoEntity.getVideo_url().get(0), player.jzDataSource.getCurrentUrl());
        assertTrue(player.jzDataSource.looping);
    }

    @Test
    public void aGuestWhoTapsLikeGetsTheLoginDialog() throws Exception {
        host();
        // The like count is kept to show that the tap changes nothing.
        String likes = text(list.getChildAt(0), R.id.tv_like_count);
        list.getChildAt(0).findViewById(R.id.layout_like).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.ib_wx_login_btn));
        // The dialog's rules text has a blanked colour (Color.parseColor("")) that throws when drawn.
        dialog.dismiss();
        // Draining the looper lets any work the tap queued run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(backend.asked("/content/video/like"));
        assertEquals(likes, text(list.getChildAt(0), R.id.tv_like_count));
    }

    @Test
    public void offlineShowsTheEmptyViewWhoseTapLoadsOnceOnline() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so it can be restored; setting the active network to null
        // makes the app see no connection.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Uses open rather than host, since no video can load while offline.
        open();
        View empty = recommend.getView().findViewById(R.id.layout_net_empty);
        View refresh = recommend.getView().findViewById(R.id.swipeRefresh);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, refresh.getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // With the network back, tapping the empty view loads the first page and swaps the two
        // views back.
        empty.performClick();
        Backstage.until(() -> list.getChildCount() > 0 && text(list.getChildAt(0), R.id.user_nick_name).length() > 0);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, refresh.getVisibility());
    }
}
