/*
 * Connects the host app to an optional live-streaming module by calling static methods of
 * com.bytedance.sdk.dp.DPLiveBridge through reflection. Apart from the two status checks, every
 * method first requires DPConfig.sSdkConfig to be set and otherwise returns at once. Failures are
 * swallowed: methods that return a value give null, and void methods do nothing, so callers cannot
 * tell a missing config from a missing bridge.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LiveData;

import com.bytedance.sdk.dp.proguard.bw.Reflector;

/**
 * Reflects into DPLiveBridge
 */
public class DPLiveHelper {

    /**
     * Only ClassNotFoundException maps to false; other errors raised while loading or initializing
     * the class propagate to the caller.
     */
    public static boolean isLiveSdkAvailable() {
        try {
            Class.forName("com.bytedance.sdk.dp.DPLiveBridge");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Counts the live SDK as initialized when TTLiveService.getLiveService() returns a non-null
     * object; any reflection failure leaves the result false, and the outcome is logged on each
     * call.
     */
    public static boolean isLiveInitialized() {
        boolean init = false;
        try {
            Object ttLiveService = Reflector.forName("com.bytedance.android.livesdkapi.TTLiveService")
                    .method("getLiveService")
                    .invoke();
            init = ttLiveService != null;
        } catch (Throwable e) {
            // ignore
        }
        AppLog2.info("RLiveHelper", "isLiveInitialized: " + init);
        return init;
    }

    public static void initEnv() {
        if (DPConfig.sSdkConfig == null) {
            return;
        }
        try {
            // Config values take priority: an empty app name is replaced by
            // AppInfoUtils.getAppName() and an empty app id by DPConfig.appIdFallback, so mAppId
            // "" sends appIdFallback as the second argument.
            String name = DPConfig.sSdkConfig.mAppName;
            String id = DPConfig.sSdkConfig.mAppId;
            if (TextUtils.isEmpty(name)) {
                name = AppInfoUtils.getAppName();
            }
            if (TextUtils.isEmpty(id)) {
                id = DPConfig.appIdFallback;
            }
            // The order is license name, app id, app name; because all three are String, swapping
            // them would still match the signature and pass wrong values silently.
            Reflector.forName("com.bytedance.sdk.dp.DPLiveBridge")
                    .method("setEnv", String.class, String.class, String.class)
                    .invoke(DPConfig.sSdkConfig.mLicenseName, id, name);
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * A null result means either the config is unset or the bridge call failed, so callers must
     * null-check before adding the view.
     */
    public static View getFollowListView(Context context, String videoCodeType, int paddingLeft, int paddingTop,
                                         int paddingRight) {
        if (DPConfig.sSdkConfig == null) {
            return null;
        }
        try {
            return Reflector.forName("com.bytedance.sdk.dp.DPLiveBridge")
                    .method("getFollowListView", Context.class, String.class, int.class, int.class, int.class)
                    .invoke(context, videoCodeType, paddingLeft, paddingTop, paddingRight);
        } catch (Throwable e) {
            // ignore
        }
        return null;
    }

    public static void refreshFollowListView(View view) {
        if (DPConfig.sSdkConfig == null) {
            return;
        }
        try {
            Reflector.forName("com.bytedance.sdk.dp.DPLiveBridge")
                    .method("refreshFollowListView", View.class)
                    .invoke(view);
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * A null result comes from a missing config or a failed call, not from the list having any
     * particular state.
     */
    public static LiveData<Boolean> getFollowListEmpty(View view) {
        if (DPConfig.sSdkConfig == null) {
            return null;
        }
        try {
            return Reflector.forName("com.bytedance.sdk.dp.DPLiveBridge")
                    .method("getFollowListEmpty", View.class)
                    .invoke(view);
        } catch (Throwable e) {
            // ignore
        }
        return null;
    }

    public static LiveData<Boolean> getFollowListError(View view) {
        if (DPConfig.sSdkConfig == null) {
            return null;
        }
        try {
            return Reflector.forName("com.bytedance.sdk.dp.DPLiveBridge")
                    .method("getFollowListError", View.class)
                    .invoke(view);
        } catch (Throwable e) {
            // ignore
        }
        return null;
    }

    /**
     * viewType and position are passed unchanged to the bridge as primitive ints.
     */
    public static View getLiveCardView(Context context, int viewType, int position) {
        if (DPConfig.sSdkConfig == null) {
            return null;
        }
        try {
            return Reflector.forName("com.bytedance.sdk.dp.DPLiveBridge")
                    .method("getLiveCardView", Context.class, int.class, int.class)
                    .invoke(context, viewType, position);
        } catch (Throwable e) {
            // ignore
        }
        return null;
    }

    public static void bindRoom(View view, String authorId, String roomId, String sessionId,
                                String groupId, boolean followAuthor, boolean shazamEnable,
                                boolean muteEnable) {
        if (DPConfig.sSdkConfig == null) {
            return;
        }
        try {
            // All eight parameter types must match the bridge's bindRoom signature; on a mismatch
            // the lookup throws, the catch swallows it, and the room is never bound.
            Reflector.forName("com.bytedance.sdk.dp.DPLiveBridge")
                    .method("bindRoom", View.class, String.class, String.class, String.class,
                            String.class, boolean.class, boolean.class, boolean.class)
                    .invoke(view, authorId, roomId, sessionId, groupId, followAuthor, shazamEnable, muteEnable);
        } catch (Throwable e) {
            // ignore
        }
    }

    public static void startPreview(View view) {
        if (DPConfig.sSdkConfig == null) {
            return;
        }
        try {
            Reflector.forName("com.bytedance.sdk.dp.DPLiveBridge")
                    .method("startPreview", View.class)
                    .invoke(view);
        } catch (Throwable e) {
            // ignore
        }
    }

    public static void stopPreview(View view, boolean force) {
        if (DPConfig.sSdkConfig == null) {
            return;
        }
        try {
            // force is forwarded as a primitive boolean; as with startPreview, nothing happens
            // when the config is unset or the bridge is absent.
            Reflector.forName("com.bytedance.sdk.dp.DPLiveBridge")
                    .method("stopPreview", View.class, boolean.class)
                    .invoke(view, force);
        } catch (Throwable e) {
            // ignore
        }
    }
}
