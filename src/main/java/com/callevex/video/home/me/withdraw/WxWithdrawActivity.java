/*
 * Lets the user withdraw a cash amount to their WeChat account. A launcher method fills the Intent
 * with the amount, tips, type, field lists and reject text. onCreate reads these, configures the
 * name and ID card rows and focus, then binds the back and submit buttons. A submit checks
 * required fields, stops on a reject description, asks WeChat for authorization when no open id is
 * stored, and otherwise posts a JSON payload to the extract endpoint. It then shows a success
 * dialog or the server message. The canSubmit flag and the submitting AtomicBoolean block repeated
 * taps, and each outcome is reported through statistics.
 */
package com.callevex.video.home.me.withdraw;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.appbox.baseutils.AesUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.lannevel.box.base.AppBoxBaseActivity;
import com.callevex.video.home.HomeActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import app.util.AccountManager;
import app.util.AppConfig;
import app.util.ConfigUtils;
import app.util.DialogManager;
import app.util.EventPoster;
import app.util.Logger;
import app.util.RequestHandle;
import com.gyf.immersionbar.ImmersionBar;
import app.util.ToastUtils2;
import app.util.TrackParams;
import app.util.Tracker;
import app.util.WeChatShare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class WxWithdrawActivity extends AppBoxBaseActivity {

    /**
     * Handle returned by the most recent submit request.
     */
    protected RequestHandle requestCall;
    /**
     * needVerifyFields names which of "real_name" and "id_card" are shown and must be filled;
     * canEditFields names which of them are editable. Either may be null.
     */
    protected ArrayList<String> needVerifyFields, canEditFields;
    /**
     * Cleared by a tap before submitWithdraw runs. It is set again when validation stops, when
     * authorization is requested, and when the request returns.
     */
    protected boolean canSubmit = true;
    /**
     * True while the extract request is in flight; the request branch of submitWithdraw does
     * nothing while it is set.
     */
    protected AtomicBoolean submitting = new AtomicBoolean(false);
    public String withdraw_type = "";
    private String cashAmount, withdrawTips, rejectDesc;
    TextView withdrawMoneyText, totalMoneyText, tipsText;
    EditText nameEdit, idCardEdit;

    /**
     * Passes only the amount and tips. The other extras are then absent: the field lists read back
     * as null, so both the name and ID card rows are hidden and disabled.
     */
    public static void enterWithdrawActivity(Activity context, String wxWithdraw, String tips) {
        Intent intent = new Intent(context, WxWithdrawActivity.class);
        Logger.log("WxWithdrawActivity", "withdrawMoney=" + wxWithdraw);
        intent.putExtra("cash", wxWithdraw);
        intent.putExtra("withdraw_tips", tips);
        context.startActivity(intent);
    }

    /**
     * The double is turned into text by concatenation, e.g. 0.3 becomes "0.3" and 10 becomes
     * "10.0". hasVerifyFields is stored under the "can_edit" key, so it controls which fields are
     * editable.
     */
    public static void startWithDrawActivity(Context context, double cash, String from_button,
                                             String bizType, String with_draw_tips,
                                             ArrayList<String> hasVerifyFields,
                                             ArrayList<String> needVerifyFields, String reject_desc) {
        Intent intent = new Intent(context, WxWithdrawActivity.class);
        setFrom(intent, from_button, null);
        intent.putExtra("cash", "" + cash);
        intent.putExtra("withdraw_type", bizType);
        intent.putExtra("withdraw_tips", with_draw_tips);
        intent.putExtra("can_edit", hasVerifyFields);
        intent.putExtra("need_verify", needVerifyFields);
        intent.putExtra("reject_desc", reject_desc);

        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_wx);

        // Order matters: the extras must be read before initViews uses them, and the views must
        // exist before the submit button can reach submitWithdraw.
        trackEnterPage();
        initViews();
        trackLeavePage();
    }

    private void trackEnterPage() {
        // Without an Intent every extra-backed field keeps its default: the strings and lists stay
        // null and withdraw_type stays empty.
        if (getIntent() == null) return;

        cashAmount = getIntent().getStringExtra("cash");
        withdrawTips = getIntent().getStringExtra("withdraw_tips");
        withdraw_type = getIntent().getStringExtra("withdraw_type");
        rejectDesc = getIntent().getStringExtra("reject_desc");
        needVerifyFields = getIntent().getStringArrayListExtra("need_verify");
        canEditFields = getIntent().getStringArrayListExtra("can_edit");
    }

    private void trackLeavePage() {
        findViewById(R.id.btn_personal_settings_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.tv_withdraw_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared before submitWithdraw runs, so a second tap during the same
                // submit is ignored.
                if (canSubmit) {
                    canSubmit = false;
                    submitWithdraw();
                }
            }
        });
    }

    private void submitWithdraw() {
        boolean isNeedCheckName = false;
        boolean isNeedCheckIdCard = false;

        String inputName = nameEdit.getText().toString();
        String inputIdCard = idCardEdit.getText().toString();

        if (ConfigUtils.isBlank(inputName)) {
            isNeedCheckName = true;
        }
        if (ConfigUtils.isBlank(inputIdCard)) {
            isNeedCheckIdCard = true;
        }

        // With no verify list, neither field is required, e.g. after enterWithdrawActivity. Name
        // is checked before ID card, so only the first missing one is reported.
        if (needVerifyFields != null) {
            if (isNeedCheckName && needVerifyFields.contains("real_name")) {
                canSubmit = true;
                ToastUtils2.show(this, "请输入姓名", Toast.LENGTH_LONG);
                return;
            }
            if (needVerifyFields.contains("id_card") && isNeedCheckIdCard) {
                canSubmit = true;
                ToastUtils2.show(this, "请输入身份证号", Toast.LENGTH_LONG);
                return;
            }
        }

        // A non-empty reject description blocks every submit after the field checks pass, and the
        // text is shown as a toast. No request is sent.
        if (!TextUtils.isEmpty(rejectDesc)) {
            canSubmit = true;
            Toast.makeText(BaseApplication.getContext(), rejectDesc, Toast.LENGTH_LONG).show();
            return;
        }

        // This pre-submit event is recorded before branching, so it fires for both the
        // authorization path and the request path.
        statistics("u_click_withdraw_pre", "wx", withdrawMoneyText.getText().toString(), "", "", false, mFrom);
        String weixinId = AccountManager.getInstance().getWechatOpenId();
        Logger.log("WxWithdrawActivity", "weixinId=" + weixinId);

        if (TextUtils.isEmpty(weixinId)) {
            // No bound WeChat account yet: ask WeChat for authorization first
            try {
                // The flag is reset first because this tap sends no withdrawal, so a later tap can
                // try again.
                canSubmit = true;
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // The state string includes the current time in milliseconds, so it differs on
                // each request.
                req.state = "state" + System.currentTimeMillis();
                // A false return from sendReq and a thrown exception lead to different toasts and
                // differently labelled statistics events.
                boolean flag = new WeChatShare(this).getApi().sendReq(req);
                if (!flag) {
                    Toast.makeText(this, "启动微信失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    statistics("u_click_withdraw_result", "wx", withdrawMoneyText.getText().toString(), "启动微信失败，请稍后再试", "", false, mFrom);
                }
            } catch (Exception e) {
                statistics("u_click_withdraw_result", "wx", withdrawMoneyText.getText().toString(), "请安装微信后再提现", "", false, mFrom);
                Toast.makeText(this, "请安装微信后再提现", Toast.LENGTH_SHORT).show();
            }
        } else if (!TextUtils.isEmpty(withdrawMoneyText.getText().toString()) && !submitting.get()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "type_withdraw_to_weixin");
            map.put("yid", AccountManager.getInstance().getYid());
            // The amount is read from the displayed text, which holds the "cash" extra.
            map.put("amount", withdrawMoneyText.getText().toString());

            map.put("wechat_open_id", weixinId);
            map.put("real_name", nameEdit.getText().toString());
            map.put("id_card", idCardEdit.getText().toString());

            map.put("black_box", HomeActivity.black_box);

            // Set before the post, so a second submit cannot start another request until a
            // callback clears it.
            submitting.set(true);
            String result;
            // The business payload is AES-encrypted when encryption is enabled
            if (AppConfig.encryptEnabled) {
                result = new Gson().toJson(map);
                result = AesUtils.b(result);
            } else {
                result = new Gson().toJson(map);
            }
            requestCall = RetrofitHttpManager.post("https://api.example/behaviors/extract_cash")
                    .params("business_data", result).execute(new SimpleCallBack() {
                @Override
                public void onSuccess(Object t) {
                    handleWithdrawResponse((String) t);
                }

                @Override
                public void onError(ApiException e) {
                    Logger.log("WxWithdrawActivity", "toWithDraw onError e=" + e.getMessage());
                    // Both flags are reset so the user can retry after a network failure.
                    submitting.set(false);
                    canSubmit = true;
                    ToastUtils2.show(BaseApplication.getContext(), "请检查网络是否异常", Toast.LENGTH_LONG);
                    statistics("u_click_withdraw_result", "wx", withdrawMoneyText.getText().toString(), e.getMessage(), "", false, mFrom);
                }

                public void handleWithdrawResponse(String s) {
                    Logger.log("WxWithdrawActivity", "toWithDraw onSuccess result=" + s);
                    // The flags are reset before parsing, so the button works again whatever the
                    // body holds. An empty body shows nothing and records no statistics.
                    submitting.set(false);
                    canSubmit = true;

                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject resultJson = new JSONObject(s);
                            final int code = resultJson.optInt("code");
                            final String message = resultJson.optString("message");
                            JSONObject data = resultJson.optJSONObject("data");
                            // -9999 is handled the same way as success
                            if (code == 1 || code == -9999) {
                                // The user info is refreshed so the stored balance reflects the
                                // completed withdrawal.
                                AccountManager.getInstance().refreshUserInfo();

                                // A missing data object leaves successEntity null, so the page
                                // simply closes without the success dialog.
                                final WithdrawSuccessEntity successEntity = data == null ? null : new Gson().fromJson(data.toString(), WithdrawSuccessEntity.class);
                                if (successEntity != null) {
                                    // On dismiss, the listener reports the dialog event with
                                    // cash_num as the money value, posts "key_answer_page" and
                                    // closes the page.
                                    DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            if (successEntity != null) {
                                                String money = "" + successEntity.getCash_num();
                                                HashMap<String, String> map = new HashMap<>();
                                                map.put("money", money);
                                                Tracker.reportEvent("u_click_withdraw_success_dialog", map);
                                            }
                                            EventPoster.postMessage("key_answer_page");
                                            finish();
                                        }
                                    };
                                    // The page stays open until the dialog is dismissed, because
                                    // finish is called from the listener.
                                    DialogManager.showWithdrawSuccessDialog(WxWithdrawActivity.this, successEntity)
                                            .setOnDismissListener(onDismissListener);
                                } else {
                                    finish();
                                }
                                // Recorded as a success with the server message and the code as
                                // text, e.g. "1" or "-9999".
                                statistics("u_click_withdraw_result", "wx", withdrawMoneyText.getText().toString(), message, "" + code, true, mFrom);
                            } else {
                                // On a failure code the page stays open and shows the server
                                // message, and the button is usable again because the flags were
                                // already reset.
                                statistics("u_click_withdraw_result", "wx", withdrawMoneyText.getText().toString(), message, "" + code, false, mFrom);
                                Toast.makeText(BaseApplication.getContext(), message, Toast.LENGTH_LONG).show();
                            }

                        } catch (JSONException e1) {
                            // A malformed body only records a parse-error event; no toast is
                            // shown.
                            submitting.set(false);
                            canSubmit = true;
                            statistics("u_click_withdraw_result", "wx", withdrawMoneyText.getText().toString(), "json paser error", "", false, mFrom);
                            e1.printStackTrace();
                        }
                    }
                }
            });

        }
    }

    /**
     * Starts from the base map built by TrackParams and adds six withdraw_* keys, with isok stored
     * as "true" or "false". Any exception is caught and printed, so reporting cannot interrupt the
     * withdrawal flow.
     */
    public void statistics(String eventId, String type, String money, String error, String code, boolean isok, String from) {
        try {
            HashMap<String, String> map = TrackParams.buildTrackMap(null, null, null, null, null);

            map.put("withdraw_money", money);
            map.put("withdraw_error", error);
            map.put("withdraw_type", type);
            map.put("withdraw_success", "" + isok);
            map.put("withdraw_from", from);
            map.put("withdraw_code", code);

            Tracker.reportEvent(eventId, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        withdrawMoneyText = (TextView) findViewById(R.id.tv_withdraw_money);
        totalMoneyText = (TextView) findViewById(R.id.tv_total_money);
        nameEdit = (EditText) findViewById(R.id.account_name_text);
        idCardEdit = (EditText) findViewById(R.id.et_id_card_text);
        tipsText = (TextView) findViewById(R.id.tv_tips_withdraw);

        // The total balance comes from AccountManager, not from the Intent.
        totalMoneyText.setText(AccountManager.getInstance().getCashBalance() + "元");

        withdrawMoneyText.setText(cashAmount);

        if (TextUtils.isEmpty(withdrawTips)) {
            tipsText.setVisibility(View.GONE);
        } else {
            // The tips are rendered as HTML, so markup in the server text is interpreted, not
            // shown literally.
            tipsText.setText(Html.fromHtml(withdrawTips));
        }

        // An absent or empty verify list hides both input rows.
        if (needVerifyFields == null || needVerifyFields.size() == 0) {
            findViewById(R.id.item_name).setVisibility(View.GONE);
            findViewById(R.id.item_id_card).setVisibility(View.GONE);
        } else {
            if (needVerifyFields.contains("real_name")) {
                // A known value from AccountManager pre-fills the field. Otherwise the field keeps
                // its layout default.
                if (!TextUtils.isEmpty(AccountManager.getInstance().getRealName())) {
                    nameEdit.setText(AccountManager.getInstance().getRealName());
                }
                findViewById(R.id.item_name).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.item_name).setVisibility(View.GONE);
            }

            if (needVerifyFields.contains("id_card")) {
                findViewById(R.id.item_id_card).setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(AccountManager.getInstance().getIdCard())) {
                    idCardEdit.setText(AccountManager.getInstance().getIdCard());
                }
            } else {
                findViewById(R.id.item_id_card).setVisibility(View.GONE);
            }
        }

        // Each field is enabled only if named in canEditFields. For example, need_verify
        // ["real_name"] with an empty can_edit shows a pre-filled but locked name, and submit then
        // fails if that name is blank.
        if (canEditFields == null || canEditFields.size() == 0) {
            idCardEdit.setEnabled(false);
            nameEdit.setEnabled(false);
        } else {
            if (canEditFields.contains("real_name")) {
                nameEdit.setEnabled(true);
            } else {
                nameEdit.setEnabled(false);
            }
            if (canEditFields.contains("id_card")) {
                idCardEdit.setEnabled(true);
            } else {
                idCardEdit.setEnabled(false);
            }
        }

        // The first field that is both visible and enabled gets focus and forces the keyboard
        // open, with the name checked before the ID card. If neither qualifies, the keyboard is
        // kept hidden.
        if (nameEdit.isEnabled() && findViewById(R.id.item_name).getVisibility() == View.VISIBLE) {
            nameEdit.setFocusable(true);
            nameEdit.setFocusableInTouchMode(true);
            nameEdit.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        } else if (idCardEdit.isEnabled() && findViewById(R.id.item_id_card).getVisibility() == View.VISIBLE) {
            idCardEdit.setFocusable(true);
            idCardEdit.setFocusableInTouchMode(true);
            idCardEdit.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.setting_title_bg).fitsSystemWindows(true).statusBarDarkFont(true).init();
    }

    @Override
    public String getPageId() {
        return "p_withdraw_wx";
    }
}
