/*
 * Builds a runtime permission request for an Activity and sends its outcome to a method on the
 * host annotated with OnPermissionGranted, OnPermissionDenied or OnNeverAskAgain whose requestCode
 * matches. Call of, then permissions and requestCode, then request. If the platform is below
 * Marshmallow, or everything is already granted, the granted handler runs at once. Otherwise only
 * the missing permissions are requested. The host must pass the system's result to
 * onRequestPermissionsResult, which picks one of the three handlers. Handlers are found and called
 * by reflection and take no arguments.
 */
package app.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.fragment.app.Fragment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionRequest {
    private Object host;
    private String[] permissions;
    private int requestCode;

    private PermissionRequest(Object host) {
        this.host = host;
    }

    /**
     * Only Activity hosts can be built here, though the static request path also accepts a
     * Fragment.
     */
    public static PermissionRequest of(Activity activity) {
        return new PermissionRequest(activity);
    }

    public PermissionRequest permissions(String... permissions) {
        // If permissions is never set, the denied list comes back empty and the granted handler
        // runs.
        this.permissions = permissions;
        return this;
    }

    public PermissionRequest requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void request() {
        requestPermissions(host, requestCode, permissions);
    }


    private static void requestPermissions(Object host, int requestCode, String[] permissions) {
        Logger.log("bobge", "Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
        // Before API 23 permissions are granted at install time, so the granted handler runs
        // directly.
        if (!PermissionUtils.isMarshmallowOrLater()) {
            invokeGranted(host, requestCode);
            return;
        }

        // Only permissions not yet granted are requested. For example, asking for CAMERA and a
        // storage permission while CAMERA is already held requests just the storage one.
        List<String> deniedPermissionsT = PermissionUtils.getDeniedPermissions(PermissionUtils.getActivity(host), permissions);
        Logger.log("bobge", "deniedPermissionsT:" + deniedPermissionsT.size());
        if (deniedPermissionsT.size() > 0) {
            if (host instanceof Activity) {
                ((Activity) host).requestPermissions(deniedPermissionsT.toArray(new String[deniedPermissionsT.size()]), requestCode);
            } else if (host instanceof Fragment) {
                ((Fragment) host).requestPermissions(deniedPermissionsT.toArray(new String[deniedPermissionsT.size()]), requestCode);
            } else {
                throw new IllegalArgumentException(host.getClass().getName() + " is not supported");
            }

        } else {
            invokeGranted(host, requestCode);
        }
    }
    
    /**
     * The host's own result callback must call this with the same requestCode. Any exception from
     * result handling is logged and swallowed, and no handler runs in that case.
     */
    public static void onRequestPermissionsResult(Activity host, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        try {
            handleResult(host, requestCode, permissions, grantResults);
        } catch (Exception e) {
            Logger.log("bobge", "onRequestPermissionsResult error:" + e.getMessage());
        }
    }


    private static void handleResult(Object host, int requestCode, String[] permissions,
                                     int[] grantResults) {
        List<String> deniedPermissions = new ArrayList<>();
        // grantResults is paired with permissions by index, so both arrays must keep the length
        // and order the system delivered.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permissions[i]);
            }
        }
        Logger.log("bobge", "deniedPermissions.size()=" + deniedPermissions.size());
        if (deniedPermissions.size() > 0) {
            // If any refused permission is now both not granted and without a rationale, the
            // never-ask-again handler runs instead of the denied one. For example, refusing two
            // permissions where one had "don't ask again" ticked picks OnNeverAskAgain.
            if (PermissionUtils.hasNeverAskAgain(PermissionUtils.getActivity(host), deniedPermissions)) {
                invokeNeverAskAgain(host, requestCode);
            } else {
                invokeDenied(host, requestCode);
            }
        } else {
            // The app-launch event is reported only on a full grant after a real prompt, not on
            // the direct-grant paths in requestPermissions.
            ReportEvents.reportAppLaunch();
            invokeGranted(host, requestCode);
        }
    }

    /**
     * A missing handler is skipped without error, because the lookup returns null and
     * invokeMethodWithParams ignores null.
     */
    private static void invokeGranted(Object host, int requestCode) {
        Method granted = PermissionUtils.findAnnotatedMethod(host.getClass(), OnPermissionGranted.class, requestCode);
        invokeMethod(host, granted);
    }

    private static void invokeDenied(Object host, int requestCode) {
        Method denied = PermissionUtils.findAnnotatedMethod(host.getClass(), OnPermissionDenied.class, requestCode);
        invokeMethod(host, denied);
    }

    private static void invokeNeverAskAgain(Object host, int requestCode) {
        Method neverAskAgain = PermissionUtils.findAnnotatedMethod(host.getClass(), OnNeverAskAgain.class, requestCode);
        invokeMethod(host, neverAskAgain);
    }

    private static void invokeMethod(Object host, Method method) {
        invokeMethodWithParams(host, method, new Object[]{});
    }

    /**
     * Only public methods can be reached, including inherited ones, because the lookup uses
     * getMethods. Exceptions thrown inside the handler are printed, not rethrown.
     */
    private static void invokeMethodWithParams(Object host, Method method, Object... params) {
        if (method != null) {
            try {
                Logger.log("bobge", "executeMethodWithParam:" + method.getName() + "activity=" + host.getClass().getName());
                if (!method.isAccessible()) method.setAccessible(true);
                method.invoke(host, params);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }
}
