/*
 * Shows a list of categories next to a two-column dish grid, which is filled from a paged search
 * request taking a key, a category and a page number. Categories come from
 * AppConfig.dishesCategoryList. Picking one, submitting a search, or the fragment becoming visible
 * resets page to 1 and replaces the grid, while load-more increments page and appends. The page,
 * category and searchKey fields hold the query that load-more reuses: with a stored key it pages
 * through search results using an empty category, and otherwise it pages through the selected
 * category. Tapping a dish opens FoodVideoActivity with the dish's video URL, cover, title and
 * description as extras.
 */
package com.callevex.video.home.discovery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.appbox.baseutils.AesUtils;
import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.exception.ApiException;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.lannevel.box.fragment.BaseFragment;
import com.callevex.video.home.discovery.adapter.CategoryAdapter;
import com.callevex.video.home.discovery.adapter.CategoryListAdapter;
import com.callevex.video.home.discovery.entity.DishListEntity;

import app.util.AppConfig;
import app.util.DialogManager;
import app.util.HttpCallback;
import app.util.Logger;
import app.util.NetworkUtils3;
import app.util.OnLoadMoreListener;
import com.gyf.immersionbar.ImmersionBar;
import app.util.ToastUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class DiscoveryFragment extends BaseFragment {

    private View rootView;
    private RecyclerView categoryRecyclerView;
    private LRecyclerView dishRecyclerView;
    /**
     * Replaced by the parsed config list in initViews. While it is empty or null, becoming visible
     * triggers no reload.
     */
    private List<String> categories = new ArrayList<>();
    private CategoryAdapter categoryAdapter;
    private CategoryListAdapter dishAdapter;
    private EditText searchEdit;
    /**
     * The same list instance is handed to the dish adapter, so it is cleared and appended in place
     * rather than reassigned.
     */
    private List<DishListEntity.DataBean.DishesListBean> dishes;
    /**
     * Page number of the latest request, starting at 1. Callers set it before calling loadDishes.
     */
    private int page = 1;

    private String category = "";
    private String searchKey = "";
    private LinearLayout emptyView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible reloads the current category from page 1, but only after categories
        // were set up in initViews.
        if (isVisibleToUser && !loadSuppressed) {
            applyImmersionBar();
            if (categories != null && categories.size() > 0) {
                searchKey = "";
                // The assignment resets the field and passes 1 in one step; the previously
                // selected category is kept.
                loadDishes("", category, page = 1, false);
            }
        }

        // Dialogs are dismissed on every show, whether or not loading is suppressed.
        if (isVisibleToUser) {
            DialogManager.dismissAllDialogs();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_discovery, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        dishes = new ArrayList<>();

        categoryRecyclerView = rootView.findViewById(R.id.rlv_category);
        dishRecyclerView = rootView.findViewById(R.id.rlv_list);
        searchEdit = rootView.findViewById(R.id.ed_search);
        emptyView = rootView.findViewById(R.id.empty_category);

        JSONArray jsonArray = AppConfig.dishesCategoryList;
        if (jsonArray != null) {
            String s = jsonArray.toString();
            // fastjson parses the config array's JSON text into a list of strings.
            categories = JSONObject.parseArray(s, String.class);

            if (categories != null && !categories.isEmpty()) {
                // The first category is selected by default.
                category = categories.get(0);

                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                categoryAdapter = new CategoryAdapter(getActivity(), categories);
                categoryAdapter.setOnCategoryClickListener(new CategoryAdapter.OnCategoryClickListener() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        // Choosing a category clears any stored search key, so later load-more
                        // pages follow this category.
                        page = 1;
                        searchKey = "";
                        category = categories.get(pos);
                        categoryAdapter.setSelectedPosition(pos);

                        dishRecyclerView.scrollToPosition(0);
                        loadDishes("", category, page, false);
                    }
                });
                categoryRecyclerView.setLayoutManager(manager);
                categoryRecyclerView.setAdapter(categoryAdapter);
            }
        }

        // Only load-more paging is active; pull-to-refresh is turned off.
        dishRecyclerView.setPullRefreshEnabled(false);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        dishRecyclerView.setLayoutManager(manager);
        dishAdapter = new CategoryListAdapter(getActivity(), dishes);
        // dishAdapter is wrapped for the LRecyclerView, while loadDishes notifies the inner
        // adapter directly.
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(dishAdapter);
        dishRecyclerView.setAdapter(lRecyclerViewAdapter);
        dishRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is incremented before the request. For example, after a search loads
                // page 1, the next scroll asks for page 2 with the key set and the category empty.
                page++;
                loadDishes(searchKey, searchKey.isEmpty() ? category : "", page, true);
            }
        });

        dishAdapter.setOnDishClickListener(new CategoryListAdapter.OnDishClickListener() {
            @Override
            public void onItemClick(int pos) {
                // pos indexes the shared dishes list, which holds every page loaded so far.
                DishListEntity.DataBean.DishesListBean bean = dishes.get(pos);
                Intent intent =new Intent(getActivity(), FoodVideoActivity.class);
                intent.putExtra("videoUrl",bean.getVideo_url());
                intent.putExtra("coverImg",bean.getCover_img());
                intent.putExtra("title",bean.getDishes());
                intent.putExtra("desc",bean.getMaterials_dec());
                startActivity(intent);
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty box only shows a prompt toast and leaves the current results in
                    // place.
                    if (searchEdit.getText().toString().equals("")) {
                        ToastUtils2.show(BaseApplication.getHostContext(), "请输入您想搜索的内容", Toast.LENGTH_LONG);
                    } else {
                        dishRecyclerView.scrollToPosition(0);//回到顶部
                        // A search sends an empty category and page 1 and stores the key, so
                        // later load-more calls continue the search results.
                        searchKey = searchEdit.getText().toString();
                        page = 1;
                        loadDishes(searchKey, "", page, false);
                        // Hides the soft keyboard using the activity's decor view window token.
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                    }
                }
                // Returning false leaves the editor action unconsumed, so the default handling
                // still runs.
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        applyImmersionBar();
    }

    /**
     * Returns without any request or list change when the fragment is not visible or there is no
     * network. Otherwise it serialises {key, category, page} with Gson, AES-encrypts the JSON when
     * AppConfig.encryptEnabled is set, and posts it as business_data. Parse exceptions and request
     * errors are swallowed, leaving the grid unchanged.
     */
    private void loadDishes(final String key, final String category, final int page, final boolean loadMore) {
        if (!getUserVisibleHint()) {
            return;
        }
        if (!NetworkUtils3.isNetworkConnected(getActivity())) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("key", key);
        params.put("category", category);
        params.put("page", page);

        String encryptParam = AppConfig.encryptEnabled ? AesUtils.encrypt(new Gson().toJson(params)) : new Gson().toJson(params);
        RetrofitHttpManager.post("http://dishes.example/dish/search").params("business_data", encryptParam).execute(new HttpCallback() {
            private DishListEntity dishListEntity;

            @Override
            public void onSuccess(Object o) {
                handleSuccess((String) o);
            }

            public void handleSuccess(String s) {
                super.onSuccess(s);
                Logger.debug("card", "card list=" + s);
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(s);
                    // Any reply code other than 1 leaves the list as it was.
                    if (jsonObject.optInt("code") == 1) {
                        dishListEntity = GsonUtils.getGson().fromJson(s, DishListEntity.class);
                        DishListEntity.DataBean cardListEntityData = dishListEntity.getData();
                        if (cardListEntityData != null) {
                            List<DishListEntity.DataBean.DishesListBean> dishesList = cardListEntityData.getDishes_list();

                            // A fresh load clears the list first, so only this page remains;
                            // load-more keeps earlier pages and appends to them.
                            if (!loadMore) {
                                dishes.clear();
                            }
                            dishes.addAll(dishesList);
                            if (loadMore) {
                                dishRecyclerView.a(page);
                            }

                            dishAdapter.notifyDataSetChanged();

                            // The empty view follows the combined list, for example a first-page
                            // search with no matches.
                            if (dishes.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

    @Override
    public void applyImmersionBar() {
        // Both onResume and setUserVisibleHint call this. The visibility check keeps a hidden
        // fragment from restyling the status bar.
        if (getUserVisibleHint()) {
            ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .init();
        }
    }

    @Override
    public String getPageId() {
        return "p_discovery";
    }
}
