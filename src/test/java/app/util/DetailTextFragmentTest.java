/*
 * Drives the content SDK's news article page end to end under Robolectric. Each test starts the
 * local backend, switches on a news tag setting, initializes the SDK and opens the first item from
 * the news tab. The tests check the page's text and web views, the like and favourite buttons with
 * the caches they write, and how the back key unwinds a reply panel opened through the comment
 * page's script bridge.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.bunewsdetail.DPNewsRelatedView;
import com.bytedance.sdk.dp.core.web.DPWebView;
import com.lannevel.box.Backstage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailTextFragmentTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backstage.start();
        // The setting is put in the backend before init, so the SDK picks it up with the rest of
        // its settings.
        backend.state.dp.settings.put("news_tag_switch", 1);
        DpHost.initSdk();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void articleShowsTitleBodyRelatedAndTrendingWords() throws Exception {
        JSONObject item = backend.state.dp.news.get(0);
        Activity page = DpHost.openNewsItem(0);
        assertEquals(item.getString("title"), ((TextView) page.findViewById(R.id.ttdp_detail_text_title)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.ttdp_detail_text_source)).getText().toString().startsWith(item.getString("source")));
        DPWebView body = page.findViewById(R.id.ttdp_detail_text_web_news);
        // The first news item's article is expected under id 1001, the same id the like and
        // favourite checks look for in the caches.
        assertEquals(backend.url() + "/dp/article/1001", shadowOf(body).getLastLoadedUrl());

        // The web engine's part: the article page finishes loading, and the action bar shows.
        shadowOf(body).getWebViewClient().onPageFinished(body, backend.url() + "/dp/article/1001");
        assertEquals(View.VISIBLE, page.findViewById(R.id.ttdp_news_bottom_layout).getVisibility());

        DPNewsRelatedView related = page.findViewById(R.id.ttdp_detail_text_related_view);
        // The related list and the trending words fill asynchronously, so the looper is run until
        // each appears before it is read.
        DpHost.run(() -> related.getChildCount() > 0);
        assertEquals(backend.state.dp.news.get(1).getString("title"), ((TextView) related.getChildAt(0)).getText().toString());
        RecyclerView words = page.findViewById(R.id.ttdp_search_recycler_view);
        DpHost.run(() -> words.getVisibility() == View.VISIBLE);
        assertEquals(2, words.getAdapter().getItemCount());
        DpHost.shot(page, "dp_article");
    }

    @Test
    public void likeAndFavorToggleAndReachTheNewsTab() throws Exception {
        Activity page = DpHost.openNewsItem(0);
        ViewGroup bar = page.findViewById(R.id.ttdp_news_bottom_layout);
        View like = bar.getChildAt(0);
        View favor = bar.getChildAt(1);
        TextView likeText = like.findViewById(R.id.ttdp_news_detail_like_text);
        assertEquals("点赞", likeText.getText().toString());

        // Like is tapped with touch events rather than performClick. Each tap flips both the label
        // and the 1001 entry in the like store and the data cache.
        DpHost.tap(like);
        assertEquals("已赞", likeText.getText().toString());
        assertTrue(LikeStore.getInstance().isLiked(1001));
        assertTrue(cache("dataMap").containsKey(1001L));
        DpHost.tap(like);
        assertEquals("点赞", likeText.getText().toString());
        assertFalse(cache("dataMap").containsKey(1001L));

        // Favourite is a plain click, and it writes to a different cache map than like does.
        favor.performClick();
        assertEquals("已收藏", ((TextView) favor.findViewById(R.id.ttdp_news_detail_like_text)).getText().toString());
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(cache("cachedDataMap").containsKey(1001L));
    }

    @Test
    public void backClosesTheReplyPanelFirst() throws Exception {
        Activity page = DpHost.openNewsItem(0);
        DPWebView comments = page.findViewById(R.id.ttdp_detail_text_web_comment);
        // The comment page's script asks for a reply panel.
        WebViewHelper bridge = (WebViewHelper) shadowOf(comments).getJavascriptInterface("DPJSBridge");
        // A JSON message in the bridge's call format. jumpToPage with pageName replyDetail opens
        // the reply panel, and the replyCount of 3 in pageMeta feeds the panel title.
        bridge.call("{\"__msg_type\":\"call\",\"func\":\"jumpToPage\",\"params\":{\"pageName\":\"replyDetail\","
                + "\"url\":\"" + backend.url() + "/dp/comment/1001\",\"pageMeta\":{\"replyCount\":3}}}");
        ViewGroup panel = page.findViewById(R.id.ttdp_detail_text_container);
        DpHost.run(() -> panel.getChildCount() > 0);
        assertEquals("3条回复", ((TextView) page.findViewById(R.id.ttdp_comment_title)).getText().toString());

        // The first back press only closes the reply panel and leaves the page open; the second
        // back press finishes the page.
        page.onBackPressed();
        DpHost.run(() -> panel.getChildCount() == 0);
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    /**
     * Returns the view tree as class names, one per line, with each level indented one more space
     * than its parent.
     */
    static String dump(View v, String ind) {
        StringBuilder b = new StringBuilder(ind + v.getClass().getSimpleName() + "\n");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(dump(((ViewGroup) v).getChildAt(i), ind + " "));
        return b.toString();
    }

    @SuppressWarnings("unchecked")
    private static Map<Long, Object> cache(String field) throws Exception {
        java.lang.reflect.Field f = NativeAdCache.class.getDeclaredField(field);
        f.setAccessible(true);
        return (Map<Long, Object>) f.get(NativeAdCache.getInstance());
    }
}
