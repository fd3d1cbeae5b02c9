/*
 * Sends five rows to one click handler: about us starts AboutUsActivity, three rows open a titled
 * page in X5WebViewActivity, and any other id (the logout text) logs out or shows the login
 * dialog. The activity registers as an AccountManager listener in onCreate and unregisters in
 * onDestroy, and each account change relabels the logout text between log out and log in.
 */
package com.callevex.video.home.me.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lannevel.box.R;
import com.lannevel.box.base.AppBoxBaseActivity;
import com.lannevel.box.x5Webview.X5WebViewActivity;

import app.util.AccountManager;
import app.util.AppKeys;
import app.util.DialogManager;

/**
 * Settings, opened from the my tab's rl_setting: about us, the legal pages and logout, with the calls of
 * PersonFragment2.
 */
public class PersonalSettingsActivity extends AppBoxBaseActivity implements View.OnClickListener, AccountManager.AccountListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_settings);
        ((TextView) findViewById(R.id.tv_setting_title)).setText("设置");
        findViewById(R.id.btn_setting_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each id here must exist in the layout; any id that matches no case in onClick falls to
        // the login/logout branch.
        for (int id : new int[]{R.id.item_about_us, R.id.item_customer_service, R.id.item_customer_rules, R.id.item_unregister_account, R.id.tv_logout}) {
            findViewById(id).setOnClickListener(this);
        }
        // Calling accountStateChange right after registering labels the button for the current
        // state, since no change event has come yet.
        AccountManager.getInstance().addListener(this);
        accountStateChange();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_about_us:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.item_customer_service:
                openWeb(AppKeys.getUserAgreementUrl(), "用户协议");
                break;
            case R.id.item_customer_rules:
                openWeb(AppKeys.getPrivacyPolicyUrl(), "隐私政策");
                break;
            case R.id.item_unregister_account:
                openWeb(AppKeys.getAccountCancelUrl(), "账号注销");
                break;
            default:
                // Tourists count as not logged in, so they get the login dialog rather than a logout.
                if (AccountManager.getInstance().isUserLogin() && !AccountManager.getInstance().isTourist()) {
                    AccountManager.getInstance().logout(true);
                } else {
                    DialogManager.showWxLoginDialog(this, true);
                }
                break;
        }
    }

    /**
     * The extras go in through a callback, so the web page gets this page's id as from, the row's
     * title and a flag for black title text.
     */
    private void openWeb(String url, final String title) {
        X5WebViewActivity.startWebViewActivity(this, url, new X5WebViewActivity.ExtrasProvider() {
            @Override
            public void putExtras(Intent intent) {
                intent.putExtra("from", getPageId());
                intent.putExtra("title", title);
                intent.putExtra("key_title_color_black", true);
            }
        });
    }

    /**
     * Undoes the registration made in onCreate, so account changes stop reaching this activity
     * once it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AccountManager.getInstance().removeListener(this);
    }

    @Override
    public void accountStateChange() {
        ((TextView) findViewById(R.id.tv_logout)).setText(AccountManager.getInstance().isUserLogin() ? "退出登录" : "立即登录");
    }

    /**
     * The other AccountListener callbacks need nothing on this screen and are left empty.
     */
    @Override
    public void updateAccountInfo() {
    }

    @Override
    public void addMoneyListener() {
    }

    @Override
    public void setTitleDesc() {
    }

    @Override
    public void refreshRedPot() {
    }

    @Override
    public void refreshCardValue() {
    }

    /**
     * Also passed as the from extra of each web page opened here.
     */
    @Override
    public String getPageId() {
        return "p_setting";
    }
}
