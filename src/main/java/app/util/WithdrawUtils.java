/*
 * Runs a cash withdrawal request and reports each stage as a tracking event. requestWithdraw first
 * logs a pre-click event. When no open id is cached it starts WeChat authorisation; otherwise it
 * posts the request parameters to the server, encrypted or plain. The HTTP callback counts
 * response codes 1 and -9999 as success: it refreshes the account, shows a result dialog and, when
 * the dialog is dismissed, broadcasts barrage and refresh events. Other codes show the server
 * message. Failed launches, server errors and network errors end in a u_click_withdraw_result
 * report that carries the error text.
 */
package app.util;

import org.greenrobot.eventbus.EventBus;
import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.appbox.baseutils.AesUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;
import com.google.gson.Gson;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.message.BarrageMessageEvent;
import com.lannevel.box.message.PersonRefreshMessageEvent;
import com.callevex.video.home.HomeActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawUtils {

    /**
     * Sent as withdraw_from with every report.
     */
    private static String sourcePage = "p_user";
    /**
     * Adds the withdrawal fields to the TrackParams base map; any exception while building or
     * sending is printed and dropped, so tracking cannot interrupt the withdrawal.
     */
    private static void reportWithdraw(String event,String type, String money,String error,String code,boolean success,String from) {
        try {
            HashMap<String, String> params = TrackParams.buildTrackMap(null, null, null
                    , null, null);
            params.put("withdraw_money", money);
            params.put("withdraw_error", error);
            params.put("withdraw_type", type);
            params.put("withdraw_success", success + "");
            params.put("withdraw_from", from);
            params.put("withdraw_code", code);
            Tracker.reportEvent(event, params);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void requestWithdraw(Activity activity, double synthetic_money, String id, String extract_type){

        reportWithdraw("u_click_withdraw_pre", "wx", ""+ synthetic_money, "", "", false, sourcePage);

        String caches_wechat_open_id = AccountManager.getInstance().getWechatOpenId();
        // Without a cached open id the user is sent to authorise first, and this branch always
        // returns afterwards, so no withdrawal request is made on this call.
        if(TextUtils.isEmpty(caches_wechat_open_id)) {
            try {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // The state carries the current time in milliseconds, so each request gets its own
                // value.
                req.state = "state" + System.currentTimeMillis();
                // Building WeChatShare here also sets the static handle that its share methods
                // use.
                WeChatShare wechatInstance = new WeChatShare(activity);
                IWXAPI api = wechatInstance.getApi();
                boolean open = api.sendReq(req);
                if (open == false) {
                    Toast.makeText(activity, "启动微信失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    reportWithdraw("u_click_withdraw_result", "wx", ""+ synthetic_money, "启动微信失败，请稍后再试", "", false, sourcePage);

                    return;
                }

            } catch (Exception e) {
                reportWithdraw("u_click_withdraw_result", "wx", ""+ synthetic_money, "请安装微信后再提现", "", false, sourcePage);
                Toast.makeText(activity, "请安装微信后再提现", Toast.LENGTH_SHORT).show();
                return;
            }
            return;
        }

        // Checked only after the open id, so a zero amount can still trigger authorisation but
        // never a request.
        if(synthetic_money <= 0) {
            return;
        }

        // When ClickThrottle.checkRepeat() returns true, the call is dropped without any report.
        if (ClickThrottle.checkRepeat()) {
            return;
        }

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("tx_id", id);
        paramsMap.put("extract_type", extract_type);
        paramsMap.put("wechat_open_id", caches_wechat_open_id);
        // black_box is read from the static field of HomeActivity at request time.
        paramsMap.put("black_box", HomeActivity.black_box);

        String requestStr = "";
        // When AppConfig.encryptEnabled is set, the JSON is passed through AesUtils.encrypt;
        // either way it is sent in the business_data form field.
        if(AppConfig.encryptEnabled) {
            requestStr = AesUtils.encrypt(new Gson().toJson(paramsMap));
        } else {
            requestStr = new Gson().toJson(paramsMap);
        }
        PostRequest request = RetrofitHttpManager.post("https://api.example/behaviors/extract_cash")
                .params("business_data", requestStr);
        request.execute(new HttpCallback<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Logger.log("WithdrawReuqestUtils", "toWithDraw onSuccess result=" + result);
                // An empty body returns before the result report, so it is not tracked.
                if(TextUtils.isEmpty(result)) {
                    return;
                }

                boolean success = false;
                String error = "";
                String code = "";
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code_ = jsonObject.optInt("code");
                    // Codes 1 and -9999 both count as success; for example, code 0 with message m
                    // shows m as a long toast and reports success=false with code 0.
                    success = code_ == 1 || code_ == -9999;
                    error = jsonObject.optString("message");
                    jsonObject.optJSONObject("data");
                    code = code_ + "";
                    ReportEvents.reportCashOut(synthetic_money, code_, error);
                    if( code_ == 1 || code_ == -9999) {

                        // The account is refreshed now and again when the dialog is dismissed.
                        AccountManager.getInstance().refreshUserInfo();
                        DialogManager.showWithdrawResultDialog(activity, synthetic_money, extract_type)
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                String userName = AccountManager.getInstance().getUserName();
                                String avatarImage = AccountManager.getInstance().getAvatarImage();
                                // The name and avatar are read when the dialog is dismissed, so
                                // the barrage uses their values at that moment.
                                EventBus.getDefault().post(new BarrageMessageEvent(1, userName, avatarImage, synthetic_money));
                                AccountManager.getInstance().refreshUserInfo();
                                EventBus.getDefault().post(new PersonRefreshMessageEvent(0));
                                HashMap<String, String> params = new HashMap<>();
                                params.put("money", synthetic_money + "");
                                Tracker.reportEvent("u_click_withdraw_success_dialog", params);
                            }
                        });

                    } else {
                        Toast.makeText(BaseApplication.getContext(), error, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    // A parse failure reports an empty code, success false and this fixed error
                    // text, and no toast is shown.
                    error = "json paser error";
                    e.printStackTrace();
                }
                reportWithdraw("u_click_withdraw_result", "wx", ""+ synthetic_money, error, code, success, sourcePage);
            }

            @Override
            public void onError(ApiException e) {
                Logger.log("WithdrawReuqestUtils", "toWithDraw onError e=" + e.getMessage());
                // Network or API errors show a generic toast and report the exception message.
                ToastUtils2.show(BaseApplication.getContext(), "请检查网络是否异常", Toast.LENGTH_LONG);
                reportWithdraw("u_click_withdraw_result", "wx", ""+ synthetic_money, e.getMessage(), "", false, sourcePage);
            }
        });
    }
}
