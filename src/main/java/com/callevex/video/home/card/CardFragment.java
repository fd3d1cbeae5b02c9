/*
 * Shows the same clock-in milestone list as CardActivity inside a fragment page, without a back
 * button. Loading, tap handling, reward claiming and the empty state mirror that activity. Every
 * load and reward request, and the status-bar setup, first checks getUserVisibleHint, so a page
 * that is not visible sends nothing. The list reloads in onResume, and again whenever the page
 * becomes visible after its view exists, unless the inherited skipRefreshOnVisible flag is set.
 * Becoming visible also calls DialogManager.dismissAllDialogs.
 */
package com.callevex.video.home.card;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.baseutils.AesUtils;
import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.lannevel.box.R;
import com.lannevel.box.fragment.BaseFragment;
import com.callevex.video.home.card.adapter.CardInAdapter;
import com.callevex.video.home.card.entity.CardListEntity;

import com.gyf.immersionbar.ImmersionBar;
import app.util.AccountManager;
import app.util.HttpCallback;
import app.util.AppConfig;
import app.util.DialogManager;
import app.util.ClickThrottle;
import app.util.AppContextHolder;
import app.util.Logger;
import app.util.NetworkUtils3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CardFragment extends BaseFragment {
    /**
     * Null until onCreateView runs. setUserVisibleHint uses it to tell whether the views exist
     * yet.
     */
    private View rootView;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private RelativeLayout finishLayout;
    /**
     * The adapter holds this same list. It is cleared and refilled in place before each
     * notifyDataSetChanged.
     */
    private List<CardListEntity.DataBean.ClockInListBean> cardList;
    /**
     * The server's clock-in count. It is 0 until a load succeeds and decides on each tap whether a
     * milestone can be claimed.
     */
    private int currentClockInCount = 0;
    private CardInAdapter cardAdapter;
    /**
     * The last parsed list reply. Items appear only after a successful load, so it is set whenever
     * an item can be tapped.
     */
    private CardListEntity cardListData;
    private TextView continuousCountView;
    private TextView dayClockInView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before onCreateView. The rootView check keeps loading away
        // from views that do not exist yet.
        if (isVisibleToUser && !this.skipRefreshOnVisible && rootView != null) {
            initImmersionBar();
            loadCardList();
        }
        if (isVisibleToUser) {
            // Runs on every switch to visible, even when the refresh above is skipped.
            DialogManager.dismissAllDialogs();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        rootView = inflater.inflate(R.layout.fragment_card, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        finishLayout = rootView.findViewById(R.id.rl_finish);
        emptyLayout = rootView.findViewById(R.id.layout_net_empty);
        recyclerView = rootView.findViewById(R.id.recycler_card);
        cardList = new ArrayList<>();
        // Uses the activity as the context. The adapter shares cardList and starts at progress 0
        // until setProgress is called after a load.
        cardAdapter = new CardInAdapter(getActivity(), cardList, currentClockInCount);
        cardAdapter.setListener(new CardInAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, CardListEntity.DataBean.ClockInListBean clockInListBean) {
                // For example, 5 counted clock-ins let a milestone needing 5 be claimed, while a
                // milestone needing 7 gets a toast.
                if (currentClockInCount >= clockInListBean.getTerm().getClock_in_count()) {
                    rewardClockIn(clockInListBean.getClock_in_id(), clockInListBean.getTerm().getClock_in_count());
                } else {
                    CardListEntity.DataBean.DayClockInInfoBean day_clock_in_info = cardListData.getData().getDay_clock_in_info();
                    String toastStr = "";
                    // At the daily cap (for example value 3, limit 3), the fixed message is used.
                    // Below it, value and limit fill the format string, such as "1" and "3".
                    if (day_clock_in_info.getValue() >= day_clock_in_info.getLimit()) {
                        toastStr = getResources().getString(R.string.clock_in_toast_2);
                    } else {
                        toastStr = String.format(getResources().getString(R.string.clock_in_toast), day_clock_in_info.getValue() + "", day_clock_in_info.getLimit() + "");
                    }
                    DialogManager.showCenterToast(toastStr);
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(cardAdapter);
        continuousCountView = rootView.findViewById(R.id.tv_continuous_count);
        dayClockInView = rootView.findViewById(R.id.tv_day_clock_in);
        rootView.findViewById(R.id.iv_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops rapid repeat taps so that only one rule dialog opens.
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                DialogManager.showClockInRuleDialog(getActivity());
            }
        });
    }

    /**
     * Only the true branch touches finishLayout. After false, the success handler sets it from the
     * list size.
     */
    private void showEmptyState(boolean show) {
        if (show) {
            finishLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            // The retry tap reloads the list, subject to the visibility check, and asks
            // AccountManager to refresh the user info.
            emptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadCardList();
                    AccountManager.getInstance().refreshUserInfo();
                }
            });
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, but loadCardList returns at once for a page that is not visible.
        loadCardList();
        initImmersionBar();
    }

    private void loadCardList() {
        // A hidden page skips the request entirely and leaves its previous list on screen.
        if (!getUserVisibleHint()) {
            return;
        }
        // The network is checked before any request, so when offline the empty layout shows at
        // once.
        if (!NetworkUtils3.isNetworkAvailable(getActivity())) {
            showEmptyState(true);
            return;
        }
        RetrofitHttpManager.post("http://api.example/clock_in/get_list")
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // The raw String reply is parsed twice: into a JSONObject for code and
                        // message, then into CardListEntity through Gson.
                        String res = (String) o;
                        super.onSuccess(res);
                        Logger.debug("card", "card list=" + res);
                        try {
                            JSONObject response = new JSONObject(res);
                            // The list view returns before the code check, so a reply with another
                            // code shows the list together with its message as a toast.
                            showEmptyState(false);
                            int code = response.optInt("code");
                            if (code == 1) {
                                cardListData = GsonUtils.getGson().fromJson(res, CardListEntity.class);
                                cardList.clear();
                                cardList.addAll(cardListData.getData().getClock_in_list());
                                // The same count feeds the adapter's drawn progress and the tap
                                // check, keeping the two in agreement.
                                cardAdapter.setProgress(cardListData.getData().getClock_in_count());
                                currentClockInCount = cardListData.getData().getClock_in_count();
                                cardAdapter.notifyDataSetChanged();
                                CardListEntity.DataBean dataBean = cardListData.getData();
                                //连续打卡
                                continuousCountView.setText(dataBean.getClock_in_count() + "");
                                //今日进度
                                CardListEntity.DataBean.DayClockInInfoBean day_clock_in_info = dataBean.getDay_clock_in_info();
                                // The coloured span holds the getDec text and then value/limit,
                                // for example "1/3次)" when value is 1 and limit is 3.
                                dayClockInView.setText(Html.fromHtml("今日打卡进度:<font color=#FFEBBB>(" + day_clock_in_info.getDec()
                                        + day_clock_in_info.getValue() + "/" + day_clock_in_info.getLimit() + "次)</font>"));
                                // No items means the finish layout is shown instead of the list.
                                if (cardList != null && cardList.size() > 0) {
                                    finishLayout.setVisibility(View.GONE);
                                } else {
                                    finishLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                String s = response.optString("message");
                                if (!TextUtils.isEmpty(s)) {
                                    Toast.makeText(AppContextHolder.getContext(), s, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (Exception e) {
                            // A JSON error or missing field, such as a null data object, ends here
                            // and switches to the empty layout.
                            showEmptyState(true);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        showEmptyState(true);
                    }
                });
    }

    private void rewardClockIn(String id, int num) {
        // A reward request from a page that is not visible is dropped without any message.
        if (!getUserVisibleHint()) {
            return;
        }
        if (!NetworkUtils3.isNetworkAvailable(getActivity())) {
            showEmptyState(true);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("clock_in_id", id);
        String businessJson;
        // clock_in_id is wrapped in a one-key JSON object. It is AES-encrypted through AesUtils
        // only when AppConfig.encryptEnabled is set, and is always sent under business_data.
        if (AppConfig.encryptEnabled) {
            businessJson = AesUtils.encrypt(new Gson().toJson(map));
        } else {
            businessJson = new Gson().toJson(map);
        }
        RetrofitHttpManager.post("http://api.example/clock_in/reward")
                .params("business_data", businessJson)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        String res = (String) o;
                        super.onSuccess(res);
                        Logger.debug("card", "card reward=" + res);
                        try {
                            JSONObject response = new JSONObject(res);
                            showEmptyState(false);
                            int code = response.optInt("code");
                            if (code == 1) {
                                JSONObject jo = response.optJSONObject("data");
                                double reward = jo.optDouble("reward");
                                // The reward is added to the local cash balance first. The dialog
                                // then shows num, the milestone's required count, alongside the
                                // amount.
                                AccountManager.getInstance().addCashBalance(reward);
                                DialogManager.showClockInRewardDialog(getActivity(), num, reward);
                                // Reloads through loadCardList, which is again subject to the
                                // visibility check, so a page hidden meanwhile keeps its old
                                // state.
                                loadCardList();
                            } else {
                                String s = response.optString("message");
                                if (!TextUtils.isEmpty(s)) {
                                    Toast.makeText(AppContextHolder.getContext(), s, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (Exception e) {
                            showEmptyState(true);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        showEmptyState(true);
                    }
                });
    }

    @Override
    public void initImmersionBar() {
        // Applies the dark status-bar font only while this page is visible, so a hidden page does
        // not override the visible page's style.
        if (getUserVisibleHint()) {
            ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .init();
        }
    }

    @Override
    public String getPageId() {
        // The same page id as CardActivity, so both screens report as p_card.
        return "p_card";
    }
}
