/*
 * Checks under Robolectric that the news tab fills its list from the local backend, opens the
 * detail activity on a tap, and loads a second page on scrolling. Each test hosts a new
 * NewsFragment through DpHost, waits with DpHost.run until the RecyclerView has rows, then checks
 * the rows and the backend's request log in backend.state.dp.asked. setUp starts a backend per
 * test and tearDown stops it.
 */
package com.callevex.video.home.reviewing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.act.DPNewsDetailActivity;
import com.lannevel.box.Backstage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.DpHost;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backstage.start();
        DpHost.initSdk();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void newsTabListsTheBackendsNewsAndOpensAnItem() throws Exception {
        FragmentActivity activity = DpHost.host(new NewsFragment());
        // The list fills asynchronously, so the condition first checks that the view exists at all
        // and only then reads its adapter.
        DpHost.run(() -> {
            RecyclerView rv = activity.findViewById(R.id.ttdp_news_rv);
            return rv != null && rv.getAdapter().getItemCount() > 0;
        });
        RecyclerView list = DpHost.list(activity.getWindow().getDecorView(), R.id.ttdp_news_rv);
        TextView title = list.getChildAt(0).findViewById(R.id.ttdp_news_item_title);
        assertEquals(backend.state.dp.news.get(0).getString("title"), title.getText().toString());
        // The first page gives 11 rows. The next test relies on this count to know that row 10 is
        // the last one.
        assertEquals(11, list.getAdapter().getItemCount());

        list.getChildAt(0).performClick();
        Intent started = DpHost.nextStarted();
        assertEquals(DPNewsDetailActivity.class.getName(), started.getComponent().getClassName());
        // The log entry records the feed and page that the fragment asked for, so this proves the
        // first page came from the backend.
        assertTrue(backend.state.dp.asked.contains("news __all__ page 1"));
    }

    @Test
    public void scrollingToTheEndOfTheNewsTabLoadsTheNextPage() throws Exception {
        FragmentActivity activity = DpHost.host(new NewsFragment());
        DpHost.run(() -> {
            RecyclerView rv = activity.findViewById(R.id.ttdp_news_rv);
            return rv != null && rv.getAdapter().getItemCount() == 11;
        });
        RecyclerView list = activity.findViewById(R.id.ttdp_news_rv);
        // Scrolling to row 10, the last of the first page's 11, is what makes the fragment request
        // page 2. The wait then expects 21 rows, which is the 11 from page 1 plus 10 from page 2.
        list.smoothScrollToPosition(10);
        DpHost.run(() -> list.getAdapter().getItemCount() == 21);
        assertTrue(backend.state.dp.asked.contains("news __all__ page 2"));
    }
}
