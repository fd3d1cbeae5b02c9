/*
 * Shows the user's profile page, with the avatar, nickname, id and a login/logout button, and rows
 * that open customer service, the user agreement, the privacy policy, account cancellation and the
 * about screen. onCreateView inflates the layout, binds the views, fills them from the
 * AccountManager singleton and wires the clicks. It also registers the fragment as an account
 * listener, and onDestroyView removes it. Account changes arrive through accountStateChange and
 * updateAccountInfo. When the page becomes visible in a pager, it re-applies the status bar and
 * refreshes the text, so it follows login state without being recreated.
 */
package com.callevex.video.home.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevel.box.R;
import com.lannevel.box.fragment.BaseFragment;
import com.lannevel.box.x5Webview.X5WebViewActivity;
import com.callevex.video.home.me.setting.AboutUsActivity;

import app.util.AccountManager;
import app.util.AppKeys;
import app.util.CustomerServiceLauncher;
import app.util.DialogManager;
import app.util.ImageLoader;
import com.gyf.immersionbar.ImmersionBar;
import app.util.Tracker;

public class PersonFragment2 extends BaseFragment implements AccountManager.AccountListener {
    /**
     * Filled in bindViews and null until onCreateView runs; refreshUserInfo checks logoutView for
     * this.
     */
    ImageView avatarView;
    TextView nickNameView;
    TextView idView;
    TextView logoutView;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: bindViews must set the view fields before refreshUserInfo reads them,
        // and setupClickListeners attaches a listener to logoutView, so it also needs bindViews
        // first.
        rootView = inflater.inflate(R.layout.fragment_person_market, container, false);
        bindViews();
        refreshUserInfo();
        setupClickListeners();
        return rootView;
    }

    /**
     * Picks the text from login state. Logged in shows the logout label, the nickname and 'id:'
     * plus the user id. Otherwise it shows the not-logged-in label, an empty id and the log-in-now
     * label. The avatar is not touched here; updateAccountInfo reloads it.
     */
    private void refreshUserInfo() {
        // setUserVisibleHint can be called before onCreateView has bound the views, so a null
        // logoutView means there is nothing to update yet.
        if (null == logoutView) {
            return;
        }
        if (AccountManager.getInstance().isUserLogin()) {
            logoutView.setText("退出登录");
            nickNameView.setText(AccountManager.getInstance().getNickName());
            idView.setText("id:" + AccountManager.getInstance().getUserId());
        } else {
            nickNameView.setText("未登录");
            idView.setText("");
            logoutView.setText("立即登录");
        }
    }

    private void bindViews() {
        avatarView = rootView.findViewById(R.id.img_user_avatar);
        logoutView = rootView.findViewById(R.id.tv_logout);
        nickNameView = rootView.findViewById(R.id.txt_user_nick_name);
        idView = rootView.findViewById(R.id.txt_user_id);
        ImageLoader.load(avatarView, AccountManager.getInstance().getAvatarImage(), R.drawable.avatar_default);
        // These writes are provisional: refreshUserInfo runs right after in onCreateView and
        // overwrites the nickname and id, adding the 'id:' prefix when logged in.
        nickNameView.setText(AccountManager.getInstance().getNickName());
        idView.setText(AccountManager.getInstance().getUserId());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a page turning visible reacts; refreshing here catches login changes made while
        // another page was showing.
        if (isVisibleToUser) {
            applyStatusBar();
            refreshUserInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applied on resume, since another screen may have changed the status bar;
        // applyStatusBar skips the work when this page is not the visible one.
        applyStatusBar();
    }

    @Override
    public void applyStatusBar() {
        // The visibility check keeps an off-screen page in a pager from overriding the status bar
        // colour of the page the user sees.
        if (getUserVisibleHint()) {
            ImmersionBar.with(this)
                    .statusBarColor(R.color.color_6154D4)
                    .statusBarDarkFont(true)
                    .fitsSystemWindows(true)
                    .init();
        }
    }

    private void setupClickListeners() {
        // Registered each time a view is created and removed in onDestroyView, so each register
        // and unregister pair spans one view's life.
        AccountManager.getInstance().addListener(this);
        rootView.findViewById(R.id.btn_personal_kefu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerServiceLauncher.launch(CustomerServiceLauncher.extraInfo);
                Tracker.reportEvent("b_click_customer_service", null);
            }
        });

        rootView.findViewById(R.id.header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tourists count as not logged in here, so their tap on the header also opens the
                // login dialog; a fully logged-in user's tap does nothing.
                if (AccountManager.getInstance().isTourist() || !AccountManager.getInstance().isUserLogin()) {
                    DialogManager.showWxLoginDialog(getActivity(), true);
                }
            }
        });

        rootView.findViewById(R.id.item_customer_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each legal page opens in the web view activity with the same 'p_user' source tag
                // that getPageName returns and the black-title flag; only the URL and title
                // differ.
                X5WebViewActivity.startWebViewActivity(getActivity(), AppKeys.getUserAgreementUrl(), new X5WebViewActivity.ExtrasProvider() {
                    @Override
                    public void putExtras(Intent intent) {
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "用户协议");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
            }
        });
        rootView.findViewById(R.id.item_customer_rules).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                X5WebViewActivity.startWebViewActivity(getActivity(), AppKeys.getPrivacyPolicyUrl(), new X5WebViewActivity.ExtrasProvider() {
                    @Override
                    public void putExtras(Intent intent) {
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "隐私政策");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
            }
        });
        rootView.findViewById(R.id.item_unregister_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                X5WebViewActivity.startWebViewActivity(getActivity(), AppKeys.getAccountCancelUrl(), new X5WebViewActivity.ExtrasProvider() {
                    @Override
                    public void putExtras(Intent intent) {
                        intent.putExtra("from", "p_user");
                        intent.putExtra("title", "账号注销");
                        intent.putExtra("key_title_color_black", true);
                    }
                });
            }
        });
        rootView.findViewById(R.id.item_about_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
            }
        });
        // log out when logged in, otherwise open the login dialog
        logoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check is stricter than refreshUserInfo's: a logged-in tourist sees the
                // logout label, yet a tap opens the login dialog instead of logging out. After a
                // logout the text is refreshed at once, without waiting for the accountStateChange
                // callback.
                if (AccountManager.getInstance().isUserLogin() && !AccountManager.getInstance().isTourist()) {
                    AccountManager.getInstance().logout(true);
                    refreshUserInfo();
                } else {
                    DialogManager.showWxLoginDialog(getActivity(), true);
                }
            }
        });
    }

    @Override
    public String getPageName() {
        // Matches the 'from' extra put on the web pages opened from this page.
        return "p_user";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters so the account manager stops calling back into a fragment whose views are
        // gone.
        AccountManager.getInstance().removeListener(this);
    }

    @Override
    public void accountStateChange() {
        // A login or logout elsewhere re-runs the text refresh, which is guarded against unbound
        // views like any other call.
        refreshUserInfo();
    }

    @Override
    public void updateAccountInfo() {
        // Only the avatar is reloaded; the nickname and id change through accountStateChange.
        ImageLoader.load(avatarView, AccountManager.getInstance().getAvatarImage(), R.drawable.avatar_default);
    }

    /**
     * Empty body, as in the three overrides below: these callbacks leave the page unchanged.
     */
    @Override
    public void addMoneyListener() {

    }

    @Override
    public void refreshCardValue() {

    }

    @Override
    public void refreshRedPot() {

    }

    @Override
    public void setTitleDesc() {

    }
}
