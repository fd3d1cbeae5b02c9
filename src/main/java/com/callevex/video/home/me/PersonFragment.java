/*
 * Shows the signed-in user's cash and gold-coin balances and lets them pick and request a
 * withdrawal option from one of two three-column grids. loadData posts to the dashboard endpoint.
 * Its success handler refills cashList and goldList in place, which are the lists the adapters
 * hold, and then decides which option to select. refreshSelection draws the tip and progress panel
 * for that selection and starts or stops the pulsing guide image. tabType and selectedIndex
 * together name the current choice, and both refreshSelection and attemptWithdraw read them.
 * Account and EventBus listeners are registered in onCreateView and released in onDestroyView.
 */
package com.callevex.video.home.me;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.exception.ApiException;
import com.lannevel.box.R;
import com.lannevel.box.fragment.BaseFragment;
import com.lannevel.box.message.PersonRefreshMessageEvent;
import com.callevex.video.home.joy.views.GridSpacingItemDecoration;
import com.callevex.video.home.me.cash.CashingInfoAdapter;
import com.callevex.video.home.me.cash.ColdInfoAdapter;
import com.callevex.video.home.me.cash.ExtraCashEntity;
import com.callevex.video.home.me.setting.PersonalSettingsActivity;
import com.callevex.video.home.me.withdraw.CashingRecordActivity;

import com.gyf.immersionbar.ImmersionBar;
import app.util.AccountManager;
import app.util.HttpCallback;
import app.util.DialogManager;
import app.util.WithdrawUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.util.AppContextHolder;
import app.util.ImageLoader;
import app.util.Logger;
import app.util.NetworkUtils3;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own buttons and as an account listener, so changes in
 * AccountManager redraw balances or reload the dashboard.
 */
public class PersonFragment extends BaseFragment implements View.OnClickListener, AccountManager.AccountListener {

    private View rootView;
    private ImageView guideWithdrawImage;
    private NestedScrollView contentScrollView;
    private LinearLayout netEmptyLayout;
    private TextView cashText, goldText, goldEquivalentText, cashTitle, goldTitle;
    private RecyclerView cashingRecyclerView, goldRecyclerView;
    private RelativeLayout cashLayout, goldLayout;
    private GridLayoutManager cashLayoutManager, goldLayoutManager;
    private CashingInfoAdapter cashingAdapter;
    private ColdInfoAdapter goldInfoAdapter;
    /**
     * Holds the last response that parsed with code 1. refreshSelection does nothing while it is
     * null, so no tip panel is drawn before the first successful load.
     */
    private ExtraCashEntity cashData;
    /**
     * The same list instance is passed to CashingInfoAdapter, so reloads clear and refill it
     * rather than replace it; assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<ExtraCashEntity.DataBean.ExtractCashBean.ExtractListBean> cashList = new ArrayList<>();
    private ArrayList<ExtraCashEntity.DataBean.ExtractGoldCoinBean.ExtractListBean> goldList = new ArrayList<>();
    /**
     * 1 selects the cash grid and 2 selects the gold grid; any other value makes refreshSelection
     * and attemptWithdraw do nothing.
     */
    private int tabType = 1;
    /**
     * Position within the list of the current tab. Every reader checks it against that list's
     * size, because a reload can shrink the list under a kept index.
     */
    private int selectedIndex = 0;
    private RelativeLayout cashTipLayout, goldTipLayout;
    private TextView cashTipTitle, cashTipHead, cashProgressText, cashTipEnd;
    private ProgressBar cashProgressBar;
    private TextView goldTipTitle, goldTipHead, goldProgressText, goldTipEnd;
    private ProgressBar goldProgressBar;
    private View cashEndView, goldEndView;
    /**
     * Two fixed decimals for money text, for example 3.5 becomes "3.50".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private TextView userLevel;
    private TextView cashingNotice;
    private TextView cashingButton;
    //头像
    private ImageView userImage;
    //用户ID
    private TextView userId;
    //提现记录
    private RelativeLayout recordLayout;
    //设置
    private RelativeLayout settingLayout;
    /**
     * Kept so that a restart or a stop can cancel the running infinite pulse first; without this,
     * two animators would drive the same scale properties.
     */
    private AnimatorSet guideAnimatorSet;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_game_personal, container, false);
        // Views must exist before the listeners below are added, since account callbacks and
        // events write straight into them.
        initViews();
        registerAccountListener();
        // Paired with the unregister in onDestroyView, so each created view holds exactly one
        // EventBus registration.
        EventBus.getDefault().register(this);

        return rootView;
    }

    private void initViews() {
        guideWithdrawImage = rootView.findViewById(R.id.iv_guide_withdraw);

        contentScrollView = rootView.findViewById(R.id.layout_content);
        netEmptyLayout = rootView.findViewById(R.id.layout_net_empty);

        cashingRecyclerView = rootView.findViewById(R.id.grid_cashing);
        cashingAdapter = new CashingInfoAdapter(getActivity(), cashList);
        cashingAdapter.setOnItemClickListener(new CashingInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Choosing in the cash grid switches to tab 1 and clears the gold highlight with
                // -1, so only one grid ever shows a selected item.
                tabType = 1;
                selectedIndex = position;
                cashingAdapter.setSelectedPosition(position);
                goldInfoAdapter.setSelectedPosition(-1);
                refreshSelection();
            }
        });
        // Three columns, matching the span count given to the spacing decoration below; both
        // values must change together.
        cashLayoutManager = new GridLayoutManager(getActivity(), 3);
        cashLayoutManager.setOrientation(RecyclerView.VERTICAL);
        cashingRecyclerView.setLayoutManager(cashLayoutManager);
        cashingRecyclerView.setAdapter(cashingAdapter);
        cashingRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3,
                getContext().getResources().getDimensionPixelSize(R.dimen.lottery_guess_small_item), true));

        goldRecyclerView = rootView.findViewById(R.id.grid_golding);
        goldInfoAdapter = new ColdInfoAdapter(getActivity(), goldList);
        goldInfoAdapter.setOnItemClickListener(new ColdInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Mirror of the cash handler: switches to tab 2 and clears the cash grid's
                // highlight.
                tabType = 2;
                selectedIndex = position;
                cashingAdapter.setSelectedPosition(-1);
                goldInfoAdapter.setSelectedPosition(position);
                refreshSelection();
            }
        });
        goldLayoutManager = new GridLayoutManager(getActivity(), 3);
        goldLayoutManager.setOrientation(RecyclerView.VERTICAL);
        goldRecyclerView.setLayoutManager(goldLayoutManager);
        goldRecyclerView.setAdapter(goldInfoAdapter);
        goldRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3,
                getContext().getResources().getDimensionPixelSize(R.dimen.lottery_guess_small_item), true));

        cashLayout = rootView.findViewById(R.id.rl_cash);
        cashTipLayout = rootView.findViewById(R.id.rl_cash_tip);
        cashTipTitle = rootView.findViewById(R.id.cash_tip_title);
        cashTipHead = rootView.findViewById(R.id.cash_tip_head);
        cashProgressText = rootView.findViewById(R.id.tv_cash_progress);
        cashTipEnd = rootView.findViewById(R.id.cash_tip_end);
        cashProgressBar = rootView.findViewById(R.id.cash_progress);
        cashEndView = rootView.findViewById(R.id.cash_end_view);
        cashTitle = rootView.findViewById(R.id.tv_cash_title);

        goldLayout = rootView.findViewById(R.id.rl_gold);
        goldTipLayout = rootView.findViewById(R.id.rl_gold_tip);
        goldTipTitle = rootView.findViewById(R.id.gold_tip_title);
        goldTipHead = rootView.findViewById(R.id.gold_tip_head);
        goldProgressText = rootView.findViewById(R.id.tv_gold_progress);
        goldTipEnd = rootView.findViewById(R.id.gold_tip_end);
        goldProgressBar = rootView.findViewById(R.id.gold_progress);
        goldEndView = rootView.findViewById(R.id.gold_end_view);
        goldTitle = rootView.findViewById(R.id.tv_gold_title);

        cashText = rootView.findViewById(R.id.tv_cash);
        goldText = rootView.findViewById(R.id.tv_gold);
        goldEquivalentText = rootView.findViewById(R.id.tv_gold_2);

        cashingNotice = rootView.findViewById(R.id.txt_cashing_notice);
        cashingButton = rootView.findViewById(R.id.tv_cashing);
        cashingButton.setOnClickListener(this);

        userImage = rootView.findViewById(R.id.user_img);
        userId = rootView.findViewById(R.id.user_id);
        userLevel = rootView.findViewById(R.id.user_level);

        recordLayout = rootView.findViewById(R.id.rl_record);
        recordLayout.setOnClickListener(this);
        settingLayout = rootView.findViewById(R.id.rl_setting);
        settingLayout.setOnClickListener(this);

        // Fills balances, avatar and ID from values AccountManager already holds, so the header
        // shows before any network reply.
        refreshUserInfo();
    }

    /**
     * Pulses the guide image from scale 1.0 to 1.15 and back on both axes, repeating forever;
     * bringToFront draws it above its siblings.
     */
    private void startGuideAnimation() {
        guideWithdrawImage.setVisibility(View.VISIBLE);
        if (guideAnimatorSet != null) {
            // Cancels a pulse that is already running before a new one starts, so repeated
            // selections never stack animators.
            guideAnimatorSet.cancel();
        }
        AnimatorSet animatorSet = new AnimatorSet();
        guideAnimatorSet = animatorSet;
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(guideWithdrawImage, "scaleX", 1.0f, 1.15f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(guideWithdrawImage, "scaleY", 1.0f, 1.15f, 1.0f);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        // The duration set on the AnimatorSet applies to each child, so one full pulse takes 500
        // ms.
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(scaleX).with(scaleY);
        guideWithdrawImage.bringToFront();
        animatorSet.start();
    }

    /**
     * Cancels the animator and drops the reference, so a later start has nothing stale to cancel.
     * It then hides the image only if it is showing.
     */
    private void stopGuideAnimation() {
        if (guideAnimatorSet != null) {
            guideAnimatorSet.cancel();
            guideAnimatorSet = null;
        }
        if (guideWithdrawImage != null && guideWithdrawImage.getVisibility() == View.VISIBLE) {
            guideWithdrawImage.clearAnimation();
            guideWithdrawImage.setVisibility(View.GONE);
        }
    }

    /**
     * true swaps the content for the retry layout and hides the withdraw button and guide image.
     * false shows the content again but leaves the guide image to refreshSelection.
     */
    private void setEmptyState(boolean isEmpty) {
        if (isEmpty) {
            cashingButton.setVisibility(View.GONE);
            guideWithdrawImage.setVisibility(View.GONE);
            contentScrollView.setVisibility(View.GONE);
            netEmptyLayout.setVisibility(View.VISIBLE);
            // Tapping the retry layout reloads the dashboard and asks AccountManager to refresh
            // the user data; this listener replaces any earlier one.
            netEmptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData("");
                    AccountManager.getInstance().refreshUserInfo();
                }
            });
        } else {
            cashingButton.setVisibility(View.VISIBLE);
            contentScrollView.setVisibility(View.VISIBLE);
            netEmptyLayout.setVisibility(View.GONE);
        }
    }

    private void refreshUserInfo() {
        AccountManager accountManager = AccountManager.getInstance();
        cashText.setText(" " + decimalFormat.format(accountManager.getCashBalance()));
        // Strictly greater, so exactly 10000 coins still shows as "10000". For 25000 coins the
        // text is "2.50" followed by 万.
        if (accountManager.getGoldCoinBalance() > 10000) {
            goldText.setText(decimalFormat.format((float) accountManager.getGoldCoinBalance() / 10000) + "万");
        } else {
            goldText.setText(String.valueOf(accountManager.getGoldCoinBalance()));
        }
        // The float division keeps the fraction, so 15000 coins shows "=1.50" and 10000 coins
        // shows "=1.00".
        goldEquivalentText.setText("=" + decimalFormat.format(accountManager.getGoldCoinBalance() / 10000f));

        ImageLoader.load(userImage, AccountManager.getInstance().getAvatarImage(), R.drawable.avatar_default);
        userId.setText("ID:" + AccountManager.getInstance().getUserId());
    }

    private void registerAccountListener() {
        AccountManager.getInstance().addListener(this);
    }

    /**
     * The pager can call this before onCreateView, so a load is started only when the root view
     * exists. loadData also returns early unless the page is visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (rootView != null) {
                loadData("");
            }
            DialogManager.dismissAllDialogs();
        }
        // Called on every visibility change, but applyStatusBar acts only while the page is
        // visible.
        applyStatusBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        applyStatusBar();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // An infinite animator would keep running after the view is gone, so it is stopped here
        // together with the listener removals that pair with onCreateView.
        stopGuideAnimation();
        AccountManager.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PersonRefreshMessageEvent event) {
        // Code 0 reloads at once. Code 1 only records a tab to force at the next successful load
        // and starts no request. A value of 0 leaves any earlier pending tab as it was, and other
        // codes are ignored.
        switch (event.code) {
            case 0:
                loadData("");
                break;
            case 1:
                if (event.vaule != 0) {
                    pendingTabType = event.vaule;
                }
                break;
        }
    }

    /**
     * Non-zero values come from a PersonRefreshMessageEvent with code 1. The value is consumed
     * only by the next successful load. It is reset to 0 once used, so only that load forces that
     * tab and index 0.
     */
    private int pendingTabType = 0;

    /**
     * Both onResume and setUserVisibleHint call this, since either may be the moment this page
     * becomes shown; hidden pages leave the status bar alone.
     */
    @Override
    public void applyStatusBar() {
        if (getUserVisibleHint()) {
            ImmersionBar.with(this).statusBarDarkFont(true).init();
        }
    }

    @Override
    public void accountStateChange() {
        loadData("");
    }

    @Override
    public void updateAccountInfo() {
        refreshUserInfo();
    }

    @Override
    public void addMoneyListener() {
        refreshUserInfo();
    }

    /**
     * Does nothing when the page is hidden. When offline it shows the empty state without sending
     * a request. Otherwise the reply goes to handleSuccess, and a transport error shows the empty
     * state.
     */
    private void loadData(String body) {
        if (!getUserVisibleHint()) {
            return;
        }
        if (!NetworkUtils3.isNetworkAvailable(getActivity())) {
            setEmptyState(true);
            return;
        }
        String url = "https://api.example/behaviors/extract_cash_dashboard";
        RetrofitHttpManager.post(url).execute(new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                handleSuccess((String) result);
            }

            @Override
            public void onError(ApiException e) {
                setEmptyState(true);
                Logger.info("PersonFragment", "refreshData onError e=" + e.getMessage());
            }

            // Shows the content before parsing, so a reply whose code is not 1 keeps the previous
            // data on screen and only toasts a non-empty message. Any exception while parsing or
            // reading fields, such as null data, logs and falls back to the empty state.
            public void handleSuccess(String result) {
                super.onSuccess(result);
                Logger.info("PersonFragment", "refreshData onSuccess result=" + result);
                try {
                    setEmptyState(false);
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("code") == 1) {
                        // The whole reply is parsed again with Gson into the typed entity; the
                        // JSONObject above is used only to read code and message.
                        cashData = GsonUtils.getGson().fromJson(result, ExtraCashEntity.class);
                        ExtraCashEntity.DataBean data = cashData.getData();
                        ExtraCashEntity.DataBean.ExtractCashBean extractCashBean = data.getExtract_cash();
                        ExtraCashEntity.DataBean.ExtractGoldCoinBean extractGoldCoinBean = cashData.getData().getExtract_gold_coin();
                        cashList.clear();
                        cashList.addAll(extractCashBean.getExtract_list());
                        cashingAdapter.notifyDataSetChanged();
                        goldList.clear();
                        goldList.addAll(extractGoldCoinBean.getExtract_list());
                        goldInfoAdapter.notifyDataSetChanged();

                        userLevel.setText("" + data.getLevel());
                        // The notice is rendered as HTML, so markup in it is formatted rather than
                        // shown as text.
                        cashingNotice.setText(Html.fromHtml(data.getNotice()));
                        cashTitle.setText(extractCashBean.getTitle_dec());
                        goldTitle.setText(extractGoldCoinBean.getTitle_dec());

                        // A tab forced by an event wins. It selects index 0 of that tab, scrolls
                        // that grid's section into view, and is cleared so that later loads go
                        // back to enter_tag matching.
                        if (pendingTabType != 0) {
                            tabType = pendingTabType;
                            selectedIndex = 0;
                            pendingTabType = 0;
                            if (tabType == 1) {
                                cashingAdapter.setSelectedPosition(selectedIndex);
                                goldInfoAdapter.setSelectedPosition(-1);
                                contentScrollView.scrollTo(0, cashLayout.getTop());
                            } else {
                                cashingAdapter.setSelectedPosition(-1);
                                goldInfoAdapter.setSelectedPosition(selectedIndex);
                                contentScrollView.scrollTo(0, goldLayout.getTop());
                            }
                        } else {
                            // Otherwise the cash enter_tag is matched against option ids, and the
                            // first match wins. The gold tag is checked only when the cash tag is
                            // null or empty. With no tag or no match, the previous tabType and
                            // selectedIndex stay.
                            if (extractCashBean.getEnter_tag() != null && !"".equals(extractCashBean.getEnter_tag())) {
                                List<ExtraCashEntity.DataBean.ExtractCashBean.ExtractListBean> enterTagList = extractCashBean.getExtract_list();
                                for (int i = 0; i < enterTagList.size(); i++) {
                                    if (extractCashBean.getEnter_tag().equals(enterTagList.get(i).getId())) {
                                        tabType = 1;
                                        selectedIndex = i;
                                        cashingAdapter.setSelectedPosition(selectedIndex);
                                        goldInfoAdapter.setSelectedPosition(-1);
                                        break;
                                    }
                                }
                            } else if (extractGoldCoinBean.getEnter_tag() != null && !"".equals(extractGoldCoinBean.getEnter_tag())) {
                                List<ExtraCashEntity.DataBean.ExtractGoldCoinBean.ExtractListBean> enterTagList = extractGoldCoinBean.getExtract_list();
                                for (int i = 0; i < enterTagList.size(); i++) {
                                    if (extractGoldCoinBean.getEnter_tag().equals(enterTagList.get(i).getId())) {
                                        tabType = 2;
                                        selectedIndex = i;
                                        cashingAdapter.setSelectedPosition(-1);
                                        goldInfoAdapter.setSelectedPosition(selectedIndex);
                                        break;
                                    }
                                }
                            }
                        }
                        // Runs after every good load, even when the selection is unchanged,
                        // because the selected option's text and progress may have new values.
                        refreshSelection();
                    } else {
                        String message = jsonObject.optString("message");
                        if (!TextUtils.isEmpty(message)) {
                            Toast.makeText(AppContextHolder.getContext(), message, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    Logger.info("PersonFragment", "Exception " + e.getMessage());
                    setEmptyState(true);
                }
            }
        });
    }

    private void refreshSelection() {
        if (cashData == null) return;

        // An index beyond the current list matches neither branch, so both panels and the guide
        // animation are left as they were.
        if (tabType == 1 && cashList.size() > selectedIndex) {
            cashTipLayout.setVisibility(View.VISIBLE);
            goldTipLayout.setVisibility(View.GONE);
            ExtraCashEntity.DataBean.ExtractCashBean.ExtractListBean selectCash = cashList.get(selectedIndex);
            ExtraCashEntity.DataBean.ExtractCashBean.ExtractListBean.DecBean dec = selectCash.getDec();
            cashTipTitle.setText(dec.getTitle());
            cashTipHead.setText(dec.getHead());
            // An empty tail hides the tail text and shows the end view in its place.
            if ("".equals(dec.getTail())) {
                cashTipEnd.setVisibility(View.GONE);
                cashEndView.setVisibility(View.VISIBLE);
            } else {
                cashTipEnd.setVisibility(View.VISIBLE);
                cashEndView.setVisibility(View.GONE);
                cashTipEnd.setText(dec.getTail());
            }
            cashProgressBar.setMax(100);
            // The content string drives both the bar and the label. "42.7" sets the bar to 42
            // because intValue truncates, while the label reads "42.7%". The bar's maximum is 100.
            cashProgressBar.setProgress(new BigDecimal(dec.getContent()).intValue());
            cashProgressText.setText(dec.getContent() + "%");

            // The guide pulse runs only when the cash tab's first option has amount 0.30 and
            // status 1. "0.30" parses to the same double as the literal, so the equality holds.
            // Any other cash selection stops it.
            if (Double.parseDouble(selectCash.getAmount()) == 0.30d && selectCash.getStatus() == 1 && tabType == 1 && selectedIndex == 0) {
                startGuideAnimation();
            } else {
                stopGuideAnimation();
            }
        } else if (tabType == 2 && goldList.size() > selectedIndex) {
            cashTipLayout.setVisibility(View.GONE);
            goldTipLayout.setVisibility(View.VISIBLE);
            ExtraCashEntity.DataBean.ExtractGoldCoinBean.ExtractListBean selectGold = goldList.get(selectedIndex);
            ExtraCashEntity.DataBean.ExtractGoldCoinBean.ExtractListBean.DecBean dec = selectGold.getDec();
            goldTipTitle.setText(dec.getTitle());
            goldTipHead.setText(dec.getHead());
            if ("".equals(dec.getTail())) {
                goldTipEnd.setVisibility(View.GONE);
                goldEndView.setVisibility(View.VISIBLE);
            } else {
                goldTipEnd.setVisibility(View.VISIBLE);
                goldEndView.setVisibility(View.GONE);
                goldTipEnd.setText(dec.getTail());
            }
            goldProgressBar.setMax(100);
            goldProgressBar.setProgress(new BigDecimal(dec.getContent()).intValue());
            goldProgressText.setText(dec.getContent() + "%");

            // Gold selections never show the guide pulse.
            stopGuideAnimation();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cashing:
                // Withdrawing needs a logged-in account that is not a tourist; otherwise the login
                // dialog opens and nothing else runs.
                if (!AccountManager.getInstance().isUserLogin() || AccountManager.getInstance().isTourist()) {
                    DialogManager.showWxLoginDialog(getActivity(), true);
                    return;
                }
                attemptWithdraw();
                break;
            case R.id.rl_record:
                getActivity().startActivity(new Intent(getActivity(), CashingRecordActivity.class));
                break;
            case R.id.rl_setting:
                getActivity().startActivity(new Intent(getActivity(), PersonalSettingsActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Checks the balance first and then the option's status. With a cash balance of 0.20 and an
     * option amount of "0.30", only the shortage toast appears. Status 1 sends the request with
     * the type "cash" or "gold_coin"; any other status shows that option's own tip.
     */
    private void attemptWithdraw() {
        if (tabType == 1 && selectedIndex < cashList.size()) {
            ExtraCashEntity.DataBean.ExtractCashBean.ExtractListBean selectCash = cashList.get(selectedIndex);
            if (AccountManager.getInstance().getCashBalance() < Double.parseDouble(selectCash.getAmount())) {
                DialogManager.showCenterToast("余额不足，继续赚钱哦~");
                return;
            }
            if (selectCash.getStatus() == 1) {
                WithdrawUtils.requestWithdraw(getActivity(), Double.parseDouble(selectCash.getAmount()), selectCash.getId(), "cash");
            } else {
                DialogManager.showCenterToast(selectCash.getDec().getTip());
            }
        } else if (tabType == 2 && selectedIndex < goldList.size()) {
            ExtraCashEntity.DataBean.ExtractGoldCoinBean.ExtractListBean selectGold = goldList.get(selectedIndex);
            // A gold option's amount is compared directly with the raw coin count, not with the
            // value divided by 10000 that the header shows.
            if (AccountManager.getInstance().getGoldCoinBalance() < Double.parseDouble(selectGold.getAmount())) {
                DialogManager.showCenterToast("元宝不足，继续看广告获得元宝，即可无门槛提现哦~");
                return;
            }
            if (selectGold.getStatus() == 1) {
                WithdrawUtils.requestWithdraw(getActivity(), Double.parseDouble(selectGold.getAmount()), selectGold.getId(), "gold_coin");
            } else {
                DialogManager.showCenterToast(selectGold.getDec().getTip());
            }
        }
    }

    @Override
    public String getPageName() {
        return "p_user";
    }

    @Override
    public void setTitleDesc() {
    }

    @Override
    public void refreshCardValue() {
    }

    @Override
    public void refreshRedPot() {
    }
}
