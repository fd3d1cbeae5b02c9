/*
 * Exercises the content SDK's widgets as a host app would, through the factory held by
 * DrawWidgetFactory and against the local backend. Live cards are shown as a fragment in a plain
 * activity and checked through loading, load-more, pull-to-refresh and dislike. The text chain and
 * the bubble are loaded through the factory callback, placed in a plain activity and tapped to
 * open the draw player, whose play callbacks are recorded in plays. DpHost's run and runFor move
 * the main looper between steps.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.dp.DPWidgetBubbleParams;
import com.bytedance.sdk.dp.DPWidgetLiveCardParams;
import com.bytedance.sdk.dp.DPWidgetTextChainParams;
import com.bytedance.sdk.dp.IDPDrawListener;
import com.bytedance.sdk.dp.IDPElement;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.view.ViewFlipper2;
import com.lannevel.box.Backstage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Backend;

/** A small host app asking the content SDK's factory for its widgets. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DpWidgetsTest {

    private Backend backend;
    /**
     * Group ids from each onDPVideoPlay call of drawListener, in order; the play tests compare the
     * first one with the first draw item.
     */
    private final List<Object> plays = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = Backstage.start();
        // Robolectric's MediaPlayer needs media info for each source. Here every source reports a
        // 20000 ms duration and a 100 ms preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(20000, 100));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private IDPWidgetFactory factory() {
        return DrawWidgetFactory.getInstance().factory();
    }

    private final IDPDrawListener drawListener = new IDPDrawListener() {
        @Override
        public void onDPVideoPlay(Map<String, Object> map) {
            plays.add(map.get("group_id"));
        }
    };

    @Test
    public void liveCardsWaitForTheSdkThenRefreshLoadMoreAndDislike() throws Exception {
        DPWidgetLiveCardParams params = DPWidgetLiveCardParams.obtain();
        params.mShowRefreshAnim = true;
        FragmentActivity host = DpHost.host(factory().createLiveCard(params).getFragment());
        // The fragment is shown before the SDK is initialized. A second of looper time with no
        // backend request confirms that the card waits for init.
        DpHost.runFor(1000);
        assertTrue(backend.state.dp.asked.isEmpty());

        DpHost.initSdk();
        RecyclerView list = host.findViewById(R.id.ttdp_live_card_rv);
        // The first load gives eleven items, and the title check below reads position 1 for the
        // first live.
        DpHost.run(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("为你推荐10条更新", ((TextView) host.findViewById(R.id.ttdp_live_error_toast_text)).getText().toString());
        DpHost.runFor(100);
        assertEquals(backend.state.dp.lives.get(0).getString("title"), title(list, 1));
        DpHost.shot(host, "dp_live_cards");

        // Scrolling past the end triggers load more, which adds ten items to reach 21.
        list.scrollBy(0, 100000);
        DpHost.run(() -> list.getAdapter().getItemCount() == 21);
        assertTrue(backend.state.dp.asked.contains("live loadmore"));

        list.scrollToPosition(0);
        DpHost.runFor(100);
        View pull = host.findViewById(R.id.ttdp_live_card_refresh_layout);
        // A touch drag from y 10 to 400 at the top of the list pulls the refresh layout. The
        // refresh replaces the list, bringing it back to 11 items.
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 400, 0));
        DpHost.run(() -> backend.state.dp.asked.contains("live refresh") && list.getAdapter().getItemCount() == 11);

        DpHost.runFor(100);
        list.getChildAt(1).findViewById(R.id.ttdp_live_card_dislike).performClick();
        // The dislike button opens a DislikeDialog, and 400 ms of looper time run before the
        // screenshot.
        Dialog dislike = ShadowDialog.getLatestDialog();
        assertTrue(dislike instanceof DislikeDialog);
        DpHost.runFor(400);
        DpHost.shot(dislike.getWindow().getDecorView(), "dp_dislike");
        // Choosing the option removes the card, dropping the list to 10, closes the dialog and
        // shows a toast. The second live then moves up to position 1.
        click(dislike.getWindow().getDecorView(), "不感兴趣");
        DpHost.run(() -> list.getAdapter().getItemCount() == 10);
        assertFalse(dislike.isShowing());
        assertEquals("将减少此类内容推荐", ShadowToast.getTextOfLatestToast());
        DpHost.runFor(100);
        assertEquals(backend.state.dp.lives.get(1).getString("title"), title(list, 1));
    }

    @Test
    public void liveCardsWithoutParamsShowAndLoad() throws Exception {
        DpHost.initSdk();
        // Null params are accepted, and the card loads as in the first test when the SDK is
        // already initialized.
        FragmentActivity host = DpHost.host(factory().createLiveCard(null).getFragment());
        RecyclerView list = host.findViewById(R.id.ttdp_live_card_rv);
        DpHost.run(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void textChainShowsTheBackendsVideosAndATapOpensTheDrawPlayer() throws Exception {
        DpHost.initSdk();
        DPWidgetTextChainParams params = DPWidgetTextChainParams.obtain();
        params.mListener = drawListener;
        IDPElement element = load(true, params, null);
        FragmentActivity host = show(element);
        ViewFlipper2 flipper = host.findViewById(R.id.ttdp_view_flipper);
        // The chain shows five backend draw items in order, and the element exposes the same five
        // through getApiDatas.
        assertEquals(5, flipper.getChildCount());
        assertEquals(backend.state.dp.draws.get(0).getString("title"),
                ((TextView) flipper.getChildAt(0).findViewById(R.id.ttdp_text_chain_item_text)).getText().toString());
        assertEquals(5, element.getApiDatas().size());
        DpHost.shot(host, "dp_text_chain");

        // Tapping the chain starts the draw player. The test builds that activity from the
        // recorded intent and waits for its first play callback.
        element.getView().performClick();
        Activity player = openDrawPlayer();
        DpHost.run(() -> !plays.isEmpty());
        DpHost.shot(player, "dp_draw_player");
        assertEquals(backend.state.dp.draws.get(0).getLong("group_id"), plays.get(0));
        assertFalse(player.isFinishing());
    }

    @Test
    public void bubbleShowsTodayHotAndOpensTheDrawPlayer() throws Exception {
        DpHost.initSdk();
        DPWidgetBubbleParams params = DPWidgetBubbleParams.obtain();
        params.mListener = drawListener;
        IDPElement element = load(false, null, params);
        FragmentActivity host = show(element);
        assertEquals("今日热点", ((TextView) host.findViewById(R.id.ttdp_bubble_text)).getText().toString());
        DpHost.shot(host, "dp_bubble");

        element.getView().performClick();
        openDrawPlayer();
        DpHost.run(() -> !plays.isEmpty());
        assertEquals(backend.state.dp.draws.get(0).getLong("group_id"), plays.get(0));
    }

    private IDPElement load(boolean textChain, DPWidgetTextChainParams chain, DPWidgetBubbleParams bubble) throws Exception {
        // A one-slot array lets the anonymous callback hand the element back, since the callback
        // cannot assign a local variable.
        IDPElement[] got = new IDPElement[1];
        IDPWidgetFactory.Callback callback = new IDPWidgetFactory.Callback() {
            @Override
            public void onSuccess(IDPElement element) {
                got[0] = element;
            }

            @Override
            public void onError(int code, String msg) {
                // Any load error fails the test from inside the callback.
                throw new AssertionError(code + " " + msg);
            }
        };
        if (textChain) {
            factory().loadTextChain(chain, callback);
        } else {
            factory().loadBubble(bubble, callback);
        }
        // Waits up to DpHost's ten-second limit for onSuccess.
        DpHost.run(() -> got[0] != null);
        return got[0];
    }

    private static FragmentActivity show(IDPElement element) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = new FrameLayout(host);
        root.addView(element.getView());
        host.setContentView(root);
        // The element's view is attached under a FrameLayout root before reportShow, and then 100
        // ms of looper time let pending UI work run.
        element.reportShow();
        DpHost.runFor(100);
        return host;
    }

    private static Activity openDrawPlayer() {
        Intent started = DpHost.nextStarted();
        // Fails unless the last started activity is the draw player. The activity is then built
        // and set up from that same intent, so it receives its extras.
        assertEquals(DPDrawPlayActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(DPDrawPlayActivity.class, started).setup().get();
    }

    private static String title(RecyclerView list, int index) {
        return ((TextView) list.getChildAt(index).findViewById(R.id.ttdp_live_card_title)).getText().toString();
    }

    private static void click(View root, String text) {
        // Walks the tree depth first and clicks every TextView whose text equals the given string
        // exactly, not only the first one.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
