/*
 * Runs the clock-in screen as a standalone activity. It lists clock-in milestones, shows the
 * consecutive count and today's progress, and claims a milestone's reward when the milestone is
 * tapped. onCreate wires the views through trackEnterPage, and each onResume reloads the list
 * through trackLeavePage, which fills cardList, the adapter's progress and currentClockInCount
 * from the server reply. Tapping an item whose required count has been reached calls
 * rewardClockIn, which credits the reward, shows a dialog and reloads the list. No network, a
 * request error or an unparsable reply all switch to the empty layout, and tapping that layout
 * retries the load.
 */
package com.callevex.video.home.card;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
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
import com.lannevel.box.base.AppBoxBaseActivity;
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

/**
 * @description 打卡
 */
public class CardActivity extends AppBoxBaseActivity {
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private RelativeLayout finishLayout;
    /**
     * The adapter was given this same list. It is cleared and refilled in place so that
     * notifyDataSetChanged shows the new items.
     */
    private List<CardListEntity.DataBean.ClockInListBean> cardList;
    /**
     * The clock-in count reported by the server. It is 0 until the first successful load and is
     * compared with each milestone's required count on tap.
     */
    private int currentClockInCount = 0;
    private CardInAdapter cardAdapter;
    /**
     * The last parsed list reply, null until a load succeeds. Items exist only after such a load,
     * so the tap handler can read this safely.
     */
    private CardListEntity cardListData;
    private TextView continuousCountView;
    private TextView dayClockInView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_card);
        trackEnterPage();
    }

    /**
     * Finds the views and wires the adapter, the item tap and the buttons. It loads nothing
     * itself; the list arrives from trackLeavePage in onResume.
     */
    private void trackEnterPage() {
        finishLayout = findViewById(R.id.rl_finish);
        emptyLayout = findViewById(R.id.layout_net_empty);
        recyclerView = findViewById(R.id.recycler_card);
        cardList = new ArrayList<>();
        // The adapter starts at progress 0. The real count arrives through setProgress after each
        // load.
        cardAdapter = new CardInAdapter(this, cardList, currentClockInCount);
        cardAdapter.setListener(new CardInAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, CardListEntity.DataBean.ClockInListBean clockInListBean) {
                // For example, with 5 counted clock-ins, a milestone needing 5 is claimed and a
                // milestone needing 7 gets a toast instead.
                if (currentClockInCount >= clockInListBean.getTerm().getClock_in_count()) {
                    rewardClockIn(clockInListBean.getClock_in_id(), clockInListBean.getTerm().getClock_in_count());
                } else {
                    CardListEntity.DataBean.DayClockInInfoBean day_clock_in_info = cardListData.getData().getDay_clock_in_info();
                    String toastStr = "";
                    // If the daily cap is reached (for example value 3, limit 3), the fixed
                    // message is shown. Otherwise the format string receives value and limit as
                    // strings, such as "1" and "3".
                    if (day_clock_in_info.getValue() >= day_clock_in_info.getLimit()) {
                        toastStr = getResources().getString(R.string.clock_in_toast_2);
                    } else {
                        toastStr = String.format(getResources().getString(R.string.clock_in_toast), day_clock_in_info.getValue() + "", day_clock_in_info.getLimit() + "");
                    }
                    DialogManager.showCenterToast(toastStr);
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(cardAdapter);
        continuousCountView = findViewById(R.id.tv_continuous_count);
        dayClockInView = findViewById(R.id.tv_day_clock_in);
        findViewById(R.id.iv_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps so that only one rule dialog opens.
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                DialogManager.showClockInRuleDialog(CardActivity.this);
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Only the true branch hides finishLayout. The false branch leaves it for the success handler
     * to set from the list size.
     */
    private void showEmptyState(boolean show) {
        if (show) {
            finishLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            // The retry listener is attached each time the empty state is shown. It reloads the
            // list and asks AccountManager to refresh the user info.
            emptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackLeavePage();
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
        // Also serves as the first load, since onCreate requests nothing. Returning to this screen
        // therefore always refreshes the progress.
        trackLeavePage();
        initImmersionBar();
    }

    /**
     * Loads the clock-in list and updates every view from it. onResume, the empty-layout retry and
     * a successful reward all use it.
     */
    private void trackLeavePage() {
        // The network check runs before the request, so when offline no call is made and the empty
        // layout shows immediately.
        if (!NetworkUtils3.isNetworkAvailable(this)) {
            showEmptyState(true);
            return;
        }
        RetrofitHttpManager.post("http://api.example/clock_in/get_list")
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // The reply arrives as a raw String and is parsed twice: first into a
                        // JSONObject for code and message, then into CardListEntity by Gson.
                        String res = (String) o;
                        super.onSuccess(res);
                        Logger.debug("card", "card list=" + res);
                        try {
                            JSONObject response = new JSONObject(res);
                            // Switches back to the list before the code is checked. A reply with
                            // any other code still shows the list, plus its message as a toast.
                            showEmptyState(false);
                            int code = response.optInt("code");
                            if (code == 1) {
                                cardListData = GsonUtils.getGson().fromJson(res, CardListEntity.class);
                                cardList.clear();
                                cardList.addAll(cardListData.getData().getClock_in_list());
                                // The adapter's progress and currentClockInCount take the same
                                // server count, so the tap check agrees with the drawn progress.
                                cardAdapter.setProgress(cardListData.getData().getClock_in_count());
                                currentClockInCount = cardListData.getData().getClock_in_count();
                                cardAdapter.notifyDataSetChanged();
                                CardListEntity.DataBean dataBean = cardListData.getData();
                                //连续打卡
                                continuousCountView.setText(dataBean.getClock_in_count() + "");
                                //今日进度
                                CardListEntity.DataBean.DayClockInInfoBean day_clock_in_info = dataBean.getDay_clock_in_info();
                                // The coloured span holds the getDec text followed by value/limit.
                                // For example, value 1 and limit 3 end the span with "1/3次)".
                                dayClockInView.setText(Html.fromHtml("今日打卡进度:<font color=#F15331>(" + day_clock_in_info.getDec()
                                        + day_clock_in_info.getValue() + "/" + day_clock_in_info.getLimit() + "次)</font>"));
                                // An empty list shows the finish layout in place of any items.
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
                            // Any JSON error or missing field, such as a null data object, ends
                            // here and switches to the empty layout.
                            showEmptyState(true);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        showEmptyState(true);
                    }
                });
    }

    /**
     * id identifies the milestone for the server. num is its required count and is used only by
     * the reward dialog.
     */
    private void rewardClockIn(String id, int num) {
        if (!NetworkUtils3.isNetworkAvailable(this)) {
            showEmptyState(true);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("clock_in_id", id);
        String businessJson;
        // The body is a one-key JSON object holding clock_in_id. It is AES-encrypted through
        // AesUtils when AppConfig.encryptEnabled is set, otherwise sent as plain JSON, and in both
        // cases it goes under business_data.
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
                                // Adds the returned reward to the local cash balance before the
                                // reward dialog appears.
                                AccountManager.getInstance().addCashBalance(reward);
                                DialogManager.showClockInRewardDialog(CardActivity.this, num, reward);
                                // Reloads so the claimed milestone and the progress views show the
                                // server's new state.
                                trackLeavePage();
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
        // Dark status-bar text. This is called on every resume, so it is restored after any other
        // screen changes it.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public String getPageId() {
        // The same page id as CardFragment, so both screens report as p_card.
        return "p_card";
    }
}
