/*
 * Static helpers behind the permission flow. They check the platform level and resolve a Fragment
 * or Activity host to its Activity. They list permissions by grant and rationale state, and find
 * annotated handler methods by request code using reflection. The list helpers return an empty
 * list for a null activity. If a check throws, they return what was collected so far, so callers
 * never get null from them.
 */
package app.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class PermissionUtils{

    /**
     * API 23 is the first level where permissions are prompted for at runtime.
     */
    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Returns null for any other type, and for a Fragment that is not attached to an activity.
     */
    public static Activity getActivity(Object activity) {
        Activity tempActivity = null;
        if (activity instanceof Fragment) {
            final Fragment fragment = (Fragment) activity;
            tempActivity = fragment.getActivity();
        } else if (activity instanceof Activity) {
            tempActivity = (Activity) activity;
        }
        return tempActivity;

    }

    public static List<String> getDeniedPermissions(Activity activity, String... permissions) {
        List<String> deniedPermissions = new ArrayList<>();

        if (activity == null) {
            return deniedPermissions;
        }

        // An exception partway through, such as from a null array, returns only the names
        // collected before it.
        try {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permission);
                }
            }
        } catch (Exception e) {
            return deniedPermissions;
        }

        return deniedPermissions;
    }

    /**
     * A permission counts when it is not granted and Android would show a rationale, which means
     * it was refused before without "don't ask again".
     */
    public static List<String> getRationalePermissions(Activity activity, String... permissions) {
        List<String> rationalPermissions = new ArrayList<>();

        if (activity == null) {
            return rationalPermissions;
        }

        try {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        rationalPermissions.add(permission);
                    }
                }
            }
        } catch (Exception e) {
            return rationalPermissions;
        }

        return rationalPermissions;
    }


    /**
     * Returns true as soon as one permission is neither granted nor eligible for a rationale;
     * right after a denial, that usually means "don't ask again" was chosen. An empty list, a null
     * activity or an exception gives false.
     */
    public static boolean hasNeverAskAgain(Activity activity, List<String> permissionsT) {
        if (activity == null) {
            return false;
        }

        try {
            for (String permission : permissionsT) {
                Logger.log("bobge","hasNeverAskAgainPermission:"+permission);
                if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                        && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }

         return false;

        }


    /**
     * Scans public methods, inherited ones included, in getMethods order, which the platform
     * leaves unspecified. If two methods carry the same annotation and code, there is no fixed
     * winner. Returns null when none match.
     */
    public static <A extends Annotation> Method findAnnotatedMethod(Class clazz, Class<A> annotationClass, int requestCode) {

        for (Method method : clazz.getMethods()) {
            if (method.isAnnotationPresent(annotationClass) && matchesRequestCode(method, annotationClass, requestCode)) {
                return method;
            }
        }
        return null;
    }


    /**
     * Reads the annotation of the given type and compares its requestCode. Any other annotation
     * type gives false. The annotation must be present, which findAnnotatedMethod checks first.
     */
    public static boolean matchesRequestCode(Method method, Class clazz, int requestCode) {// 权限拒绝
        if (clazz.equals(OnPermissionDenied.class)) {
            OnPermissionDenied permissionDenied = method.getAnnotation(OnPermissionDenied.class);
            if (requestCode != permissionDenied.requestCode()) {
                return false;
            }
        } else if (clazz.equals(OnPermissionGranted.class)) {// 权限通过
            OnPermissionGranted permissionGranted = method.getAnnotation(OnPermissionGranted.class);
            if (requestCode != permissionGranted.requestCode()) {

                return false;
            }
        } else if (clazz.equals(OnNeverAskAgain.class)) {// 权限拒绝且不再提示
            OnNeverAskAgain neverAskAgain = method.getAnnotation(OnNeverAskAgain.class);
            if (requestCode != neverAskAgain.requestCode()) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }


}
