package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lannevel.box.BaseApplication;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import java.util.HashMap;

/** Opens the customer-service chat (Meiqia) with the user's details. The app key is the manifest's MEIQIA_APP_KEY. */
public class CustomerServiceLauncher {

    /**
     * Read once when the class loads, so the key stays fixed for the whole run.
     */
    public static String appKey = AppKeys.meta(BaseApplication.getContext(), "MEIQIA_APP_KEY");

    /** Client details shown to the service agent, besides the user's id and name. */
    public static HashMap<String, String> extraInfo = new HashMap<>();

    public static void launch(HashMap<String, String> extraInfo) {
        Context context = ActivityHolder.getInstance().getActivity();
        // With no current activity the application context is used, which needs NEW_TASK below.
        if (context == null) {
            context = BaseApplication.getContext();
        }
        // Copied so the user fields don't go into the caller's map; they override keys of the same
        // name.
        HashMap<String, String> clientInfo = new HashMap<>(extraInfo);
        clientInfo.put("userId", AccountManager.getInstance().getUserId());
        String name = AccountManager.getInstance().getNickName();
        // An empty nickname falls back to the user name.
        clientInfo.put("name", TextUtils.isEmpty(name) ? AccountManager.getInstance().getUserName() : name);
        Intent intent = new MQIntentBuilder(context).setClientInfo(clientInfo).build();
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
