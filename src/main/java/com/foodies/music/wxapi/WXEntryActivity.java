/*
 * Receives the WeChat SDK's callbacks. Each incoming intent goes to the SDK's handleIntent,
 * whether it arrives at creation or is redelivered to a running instance, and the SDK then calls
 * back onReq or onResp. A successful auth response is acted on only while the login flag is
 * pending, and every path ends by finishing the activity.
 */
package com.foodies.music.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.util.AccountManager;
import app.util.FileConstants;
import app.util.WeChatShare;

/**
 * WeChat's answer to a SendAuth request lands here (WeChat opens <applicationId>.wxapi.WXEntryActivity). A login
 * requested by the login dialog (FileConstants.emptyText "login_weChat") signs in with the code, or binds WeChat to
 * the tourist account.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the redelivered intent rather than the one the
        // activity was created with.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        // If the SDK does not recognize the intent, no callback will come, so the activity closes
        // here instead of staying open with nothing to do.
        if (!new WeChatShare(this).getApi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK
                && "login_weChat".equals(FileConstants.emptyText)) {
            // The flag is cleared before the code is used, so a repeated or late response does not
            // sign in or bind a second time.
            FileConstants.emptyText = "";
            String code = ((SendAuth.Resp) resp).code;
            if (AccountManager.getInstance().isTourist()) {
                AccountManager.getInstance().bindWechatToTourists(code);
            } else {
                AccountManager.getInstance().loginWithWeChat(code);
            }
        }
        finish();
    }
}
