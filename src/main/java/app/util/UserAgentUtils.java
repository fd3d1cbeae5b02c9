package app.util;

import android.os.Build;
import android.text.TextUtils;

public class UserAgentUtils {

    /**
     * The platform's HTTP user agent, or one built from the device the same way when it is unset.
     */
    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        if (TextUtils.isEmpty(agent)) {
            // Follows the format of the platform's own default agent, so servers see the same
            // shape either way.
            agent = "Dalvik/2.1.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + " Build/" + Build.ID + ")";
        }
        return agent;
    }
}
