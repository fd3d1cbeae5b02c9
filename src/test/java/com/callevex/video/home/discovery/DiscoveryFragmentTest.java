/*
 * Drives DiscoveryFragment inside a bare AppCompatActivity against a Backend started by Backstage,
 * checking the category row, the dish list, paging, search and the tap-through to
 * FoodVideoActivity. Every test starts from the state setUp leaves: config fetched, fragment
 * attached and made visible, and the dish adapter holding eight items. tearDown stops the backend
 * after each test. The helpers read RecyclerView children, so they see only rows that are laid
 * out, while count reads the adapter.
 */
package com.callevex.video.home.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lannevel.box.Backstage;
import com.lannevel.box.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.AppConfig;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryFragmentTest {

    private Backend backend;
    private AppCompatActivity activity;
    private View root;
    private DiscoveryFragment fragment;

    @Before
    public void setUp() throws Exception {
        // Started before the config request so that AppConfig.requestConfig has a backend to
        // answer it.
        backend = Backstage.start();
        AppConfig.requestConfig();
        // The fragment is created only after AppConfig.dishesCategoryList is non-null, so the
        // config is in place before the page is built.
        Backstage.until(() -> AppConfig.dishesCategoryList != null);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment = new DiscoveryFragment();
        // commitNow attaches the fragment synchronously, so getView returns its view right after.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The wait for eight dishes follows this hint; the paging test later toggles the hint off
        // and on to get the first page again.
        fragment.setUserVisibleHint(true);
        root = fragment.getView();
        // Eight is the first page that the paging test builds on: scrolling to position 7 brings
        // the count to 12, a second page of four.
        Backstage.until(() -> count() == 8);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Collects the text of textId from each laid-out child in child order, so rows outside the
     * layout are absent and the result can be shorter than the adapter count.
     */
    private List<String> texts(int listId, int textId) {
        RecyclerView list = root.findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /**
     * Counts every loaded item, laid out or not, which makes it the measure used for page loads.
     */
    private int count() {
        return ((RecyclerView) root.findViewById(R.id.rlv_list)).getAdapter().getItemCount();
    }

    private List<String> dishes() {
        return texts(R.id.rlv_list, R.id.tv_dish_name);
    }

    @Test
    public void categoriesAndDishesLoadAndATapOpensTheDish() throws Exception {
        // The category labels must equal the backend's list element for element and in order.
        assertEquals(backend.state.dishCategories, texts(R.id.rlv_category, R.id.tv_category));
        assertEquals("红烧肉", dishes().get(0));

        RecyclerView categories = root.findViewById(R.id.rlv_category);
        // Child 1 is the second category; its dishes number six, which is the count the next wait
        // looks for.
        categories.getChildAt(1).performClick();
        Backstage.until(() -> count() == 6);
        assertEquals("番茄蛋汤", dishes().get(0));

        RecyclerView list = root.findViewById(R.id.rlv_list);
        list.getChildAt(0).performClick();
        // In Robolectric the click only records the intent, so the video activity is built from
        // that intent by hand to see what it receives.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        FoodVideoActivity video = Robolectric.buildActivity(FoodVideoActivity.class, intent).setup().get();
        assertEquals("番茄蛋汤", ((TextView) video.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) video.findViewById(R.id.tv_desc)).getText().toString().contains("番茄蛋汤"));
        // The expected URL is built from backend.url(), so it follows wherever the backend is
        // serving.
        assertEquals(backend.url() + "/media/dish_1_0.mp4", video.videoLayout.jzDataSource.getCurrentUrl());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndComingBackShowsTheFirst() throws Exception {
        RecyclerView list = root.findViewById(R.id.rlv_list);
        // Reaching the last of the eight rows is what asks for the next page.
        list.scrollToPosition(7);
        Backstage.until(() -> count() == 12);
        list.scrollToPosition(11);
        Backstage.until(() -> dishes().contains("干煸豆角"));
        // The empty third page leaves the listed dishes without the empty text.
        Backstage.until(() -> Collections.frequency(backend.requests, "/dish/search") >= 3);
        // Gives the answer to that third request time to be handled before the empty view is
        // checked.
        Backstage.run(300);
        assertEquals(View.GONE, root.findViewById(R.id.empty_category).getVisibility());

        list.scrollToPosition(0);
        // Hiding and reshowing the fragment reloads it; a count of exactly eight shows the list
        // was reset to page one, not appended to.
        fragment.setUserVisibleHint(false);
        fragment.setUserVisibleHint(true);
        Backstage.until(() -> count() == 8);
        assertEquals("红烧肉", dishes().get(0));
    }

    @Test
    public void searchShowsOnlyMatchingDishes() throws Exception {
        EditText search = root.findViewById(R.id.ed_search);
        // Setting the text searches nothing by itself; the IME search action submits it.
        search.setText("番茄");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Backstage.until(() -> count() == 2);
        // Both matching dishes, in the order the backend returns them.
        assertEquals("[番茄炒蛋, 番茄蛋汤]", dishes().toString());

        search.setText("火锅");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A query with no match is detected through the empty view turning visible, not through a
        // count.
        Backstage.until(() -> root.findViewById(R.id.empty_category).getVisibility() == View.VISIBLE);
    }

    @Test
    public void anEmptySearchOnlyToasts() throws Exception {
        // Clearing the recorded requests means the later check sees only what this empty search
        // sent.
        backend.requests.clear();
        ((EditText) root.findViewById(R.id.ed_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入您想搜索的内容", ShadowToast.getTextOfLatestToast());
        // With a condition that is already true, this only lets queued work run once before
        // checking that no search request went out.
        Backstage.until(() -> true);
        assertTrue(!backend.asked("/dish/search"));
    }

    @Test
    public void anEmptyCategoryListStillOpensThePage() throws Exception {
        // The backend's categories are emptied and the config refetched, so dishesCategoryList
        // becomes a zero-length list rather than null.
        backend.state.dishCategories.clear();
        AppConfig.requestConfig();
        Backstage.until(() -> AppConfig.dishesCategoryList.length() == 0);
        DiscoveryFragment page = new DiscoveryFragment();
        // replace swaps out the fragment from setUp; the new page must inflate with no category
        // rows.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commitNow();
        assertEquals(0, ((RecyclerView) page.getView().findViewById(R.id.rlv_category)).getChildCount());
    }
}
