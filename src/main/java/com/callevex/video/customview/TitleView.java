/*
 * Shows the account's cash and gold-coin balances in a title bar, with an optional tip bubble for
 * each side. The constructor inflates the layout, fills the text and tips from the AccountManager
 * singleton, and registers this view as an account listener. onDetachedFromWindow removes that
 * registration. Account callbacks re-run refreshCoinText and refreshTipViews. Clicks on the cash
 * side post a refresh event and, for a logged-in user, ask the hosting HomeActivity to switch
 * pages. Clicks on the gold side are throttled per view id and open the gold withdraw dialog.
 */
package com.callevex.video.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.box.R;
import com.lannevel.box.message.PersonRefreshMessageEvent;
import com.callevex.video.home.HomeActivity;

import app.util.AccountManager;
import app.util.AppConfig;
import app.util.DialogManager;
import app.util.ClickThrottle;
import app.util.SizeStrikeTagHandler;
import app.util.HtmlHelper;
import org.greenrobot.eventbus.EventBus;
import app.util.Logger;
import app.util.ConfigUtils;

import java.text.DecimalFormat;

public class TitleView extends RelativeLayout implements View.OnClickListener, AccountManager.AccountListener {

    public TextView cashView;
    public TextView cashTipTitle;
    public TextView goldTipTitle;
    public TextView goldView;
    private RelativeLayout cashTipLayout;
    private RelativeLayout goldTipLayout;
    private String cashText = "0", goldText = "0";
    private DecimalFormat moneyFormat = new DecimalFormat("0.00");
    /**
     * When false, updateAccountInfo skips both refreshes. addMoneyListener and setTitleDesc still
     * refresh whatever this flag holds.
     */
    private boolean canUpdateCoin = true;

    /**
     * When false, both tip layouts are removed with GONE. When true, refreshTipViews either shows
     * a tip or keeps its space with INVISIBLE.
     */
    private boolean showTips = false;

    private Context context;

    /**
     * Set only when the inflating context is a HomeActivity. Otherwise it stays null, and a cash
     * click then skips the page switch.
     */
    private HomeActivity homeActivity;
    /**
     * 左侧现金区域
     */
    private RelativeLayout titleLeftLayout;
    /**
     * 右侧金币区域
     */
    private RelativeLayout titleRightLayout;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.titleStr);
        // Index 0 is the first attribute of the titleStr styleable. It defaults to false when the
        // layout does not set it.
        showTips = typedArray.getBoolean(0, false);
        this.context = context;
        // initViews must run before the two refresh calls, because they write into the TextViews
        // and layouts it looks up.
        initViews();
        refreshCoinText();
        refreshTipViews();
        // Paired with removeListener in onDetachedFromWindow. Registration happens only here, so
        // once the view has been detached it receives no more account callbacks.
        AccountManager.getInstance().addListener(this);
        // Review mode (reviewing 1) hides the whole bar. Any other value shows it.
        if (AppConfig.reviewing == 1) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        // Inflating with this as root attaches title_view's children directly to this
        // RelativeLayout, so the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.title_view, this);
        cashView = findViewById(R.id.tv_cash);
        goldView = findViewById(R.id.tv_gold);
        cashTipLayout = findViewById(R.id.title_tip_cash_view);
        goldTipLayout = findViewById(R.id.title_tip_gold_view);
        cashTipTitle = findViewById(R.id.cash_tips_title);
        goldTipTitle = findViewById(R.id.gold_tips_title);
        cashTipLayout.setOnClickListener(this);
        goldTipLayout.setOnClickListener(this);
        if (getContext() instanceof HomeActivity) {
            homeActivity = (HomeActivity) getContext();
        }
        titleLeftLayout = findViewById(R.id.title_left);
        titleLeftLayout.setOnClickListener(this);
        titleRightLayout = findViewById(R.id.title_right);
        titleRightLayout.setOnClickListener(this);
    }

    /**
     * 获取最新的数值
     */
    public void refreshCoinText() {
        AccountManager accountManager = AccountManager.getInstance();
        // Only amounts above 10000 are shown in units of ten thousand. For example, 123456 becomes
        // "12.35万元", while exactly 10000 stays "10000.00元".
        if (accountManager.getCashBalance() > 10000) {
            cashText = formatTenThousand((float) accountManager.getCashBalance()) + "元";
        } else {
            cashText = moneyFormat.format(accountManager.getCashBalance()) + "元";
        }
        // Gold uses the same threshold but has no currency suffix. At or below 10000 it prints the
        // raw value; for example, 25000 becomes "2.50万".
        if(AccountManager.getInstance().getGoldCoinBalance() > 10000){
            goldText = formatTenThousand(accountManager.getGoldCoinBalance());
        }else {
            goldText = String.valueOf(accountManager.getGoldCoinBalance());
        }
        cashView.setText(cashText);
        goldView.setText(goldText);
    }

    /**
     * Each tip has three cases. With tips on and a non-empty description, the description is
     * parsed as HTML with SizeStrikeTagHandler and the tip is shown. With tips off, the layout is
     * removed with GONE. With tips on but an empty description, the layout is hidden with
     * INVISIBLE, so the bar keeps its spacing.
     */
    public void refreshTipViews() {
        AccountManager accountManager = AccountManager.getInstance();
        if (showTips && ConfigUtils.isNotEmpty(accountManager.getCashDec())) {
            cashTipLayout.setVisibility(View.VISIBLE);
            cashTipTitle.setText(HtmlHelper.fromHtml(accountManager.getCashDec(), new SizeStrikeTagHandler()));
        } else {
            if (!showTips) {
                cashTipLayout.setVisibility(View.GONE);
            } else {
                cashTipLayout.setVisibility(View.INVISIBLE);
            }
        }
        if (showTips && ConfigUtils.isNotEmpty(accountManager.getGoldCoinDec())) {
            goldTipLayout.setVisibility(View.VISIBLE);
            goldTipTitle.setText(HtmlHelper.fromHtml(accountManager.getGoldCoinDec(), new SizeStrikeTagHandler()));
        } else {
            if (!showTips) {
                goldTipLayout.setVisibility(View.GONE);
            } else {
                goldTipLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Divides by 10000, formats to two decimals with DecimalFormat's default half-even rounding,
     * and appends 万; for example, 15000 gives 1.5, which prints as "1.50万". The input is a float,
     * so very large balances lose precision before they are formatted.
     */
    public static String formatTenThousand(float num) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        num = num / 10000;
        return decimalFormat.format(num) + "万";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_tip_cash_view:
            case R.id.title_left:
                // The event is posted before the login check, so it goes out even when the login
                // dialog is shown instead. The tip is hidden with INVISIBLE so the bar keeps its
                // layout.
                EventBus.getDefault().post(new PersonRefreshMessageEvent(1, 1));
                cashTipLayout.setVisibility(View.INVISIBLE);
                // A user who is not logged in gets the login dialog, and the method returns before
                // the page switch.
                if (!AccountManager.getInstance().isUserLogin()) {
                    DialogManager.showWxLoginDialog(context, true);
                    return;
                }
                if (homeActivity != null) {
                    homeActivity.setCurrentItem();
                }
                break;
            case R.id.title_tip_gold_view:
            case R.id.title_right:
                // Only the gold side is throttled. A repeat tap on the same view id inside the
                // throttle window is dropped.
                if (ClickThrottle.isFastViewClick(v.getId())) {
                    return;
                }
                EventBus.getDefault().post(new PersonRefreshMessageEvent(1, 2));
                goldTipLayout.setVisibility(View.INVISIBLE);
                DialogManager.showGoldWithdrawDialog(context);
                break;
        }

    }

    /**
     * 获取当前titleview现金区域
     */
    public RelativeLayout getTitleLeftView() {
        return titleLeftLayout;
    }

    /**
     * 获取当前titleview金币区域
     */
    public RelativeLayout getTitleRightView() {
        return titleRightLayout;
    }


    /**
     * Account state changes, red-dot updates and card-value updates need no work in this view, so
     * these bodies stay empty.
     */
    @Override
    public void accountStateChange() {

    }

    @Override
    public void updateAccountInfo() {
        if (canUpdateCoin) {
            refreshCoinText();
            refreshTipViews();
        }
    }

    @Override
    public void refreshRedPot() {

    }

    @Override
    public void refreshCardValue() {

    }

    @Override
    public void addMoneyListener() {
        // Refreshes only the balances, and does so even when canUpdateCoin is false.
        refreshCoinText();
    }

    @Override
    public void setTitleDesc() {
        // Refreshes only the tip bubbles, leaving the balance text as it is.
        refreshTipViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.debug("TitleView", "onDetachedFromWindow");
        AccountManager.getInstance().removeListener(this);
    }

    /**
     * Only gates updateAccountInfo. Setting it back to true does not redraw by itself; the text
     * changes on the next callback.
     */
    public void setCanUpdateCoin(boolean canUpdateCoin) {
        this.canUpdateCoin = canUpdateCoin;
    }
}
