/*
 * Builds a successful SendAuth response carrying the given code and writes it into a Bundle. It
 * then sends the Bundle through MMessageActV2 to com.foodies.music, the way WeChat would.
 * Robolectric records the started activity instead of running it, so the intent is taken from the
 * shadow application and WXEntryActivity is built with it, which makes the activity handle the
 * response.
 */
package com.foodies.music.wxapi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test help: plays WeChat's part after a SendAuth request, answering the app's WXEntryActivity with a code. */
public class WeChat {

    public static void authorize(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // ERR_OK marks the response as a success, so the code is handed on as a grant.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.foodies.music";
        args.bundle = bundle;
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.send(app, args);
        // Returns the intent that send started. If send started nothing it is null, and the next
        // line throws.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Puts the token extra on the intent before WXEntryActivity reads it.
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // setup() runs create, start and resume, so the activity handles the response before
        // authorize returns.
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
    }
}
