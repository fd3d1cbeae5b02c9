/*
 * Checks whether the app may post notifications and reports which permissions the user has
 * refused. The notification check falls back to an app-wide context when none is given, and treats
 * a context that is still null as enabled. Denial reporting asks PermissionUtils for the current
 * activity's refused permissions and joins them into one string. It logs that string and sets
 * sticky shared-preference flags for location and storage refusals. It then sends a tracking event
 * whose name tells the two reporting paths apart.
 */
package app.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionReporter {

    public static boolean areNotificationsEnabled2(Context c) {
        boolean isEnabled = false;
        if (c == null) {
            c = AppContextHolder.getContext();
        }
        isEnabled = checkNotificationsEnabled(c);
        return isEnabled;
    }

    /**
     * The result defaults to true, so a null context reads as enabled.
     */
    private static boolean checkNotificationsEnabled(Context c) {
        boolean isEnabled = true;
        if (c != null) {
            NotificationManagerCompat manager = null;
            manager = NotificationManagerCompat.from(c);
            isEnabled = manager.areNotificationsEnabled();
        }

        return isEnabled;
    }

    /**
     * When showBtn is true, every permission still not granted is reported under
     * b_denied_neveraskagain. When it is false, only the permissions Android would show a
     * rationale for are reported, under b_denied_permission.
     */
    public static void reportDeniedPermissions(boolean showBtn, String[] permissions) {
        if (showBtn) {
            List<String> deniedPermissions = PermissionUtils.getDeniedPermissions(ActivityHolder.getInstance().getActivity(),permissions);
            if (deniedPermissions==null){
                return;
            }

            // Each name gets a trailing comma, so [A, B] gives "A,B,". An empty list gives an
            // empty string, and the event is still sent.
            StringBuilder permissionValue = new StringBuilder();
            for (int i = 0; i < deniedPermissions.size(); i++) {
                permissionValue.append(deniedPermissions.get(i));
                permissionValue.append(",");
            }
            Map<String, String> values = new HashMap<>();
            String valueStr = permissionValue.toString();
            values.put("denied_permission", valueStr);
            Logger.log("bobge", "reportPermissionDenied:" + valueStr);


            // This is a substring match on the joined names, so a full name such as
            // android.permission.ACCESS_FINE_LOCATION sets the flag. The flag is only ever set to
            // true here and is never cleared.
            if (!permissionValue.toString().contains("ACCESS_FINE_LOCATION") && !permissionValue.toString().contains("ACCESS_COARSE_LOCATION")) {
            }else{
                SpUtils.putBoolean("file_user_data","denied_location",true);
            }

            if (!permissionValue.toString().contains("WRITE_EXTERNAL_STORAGE")) {
            }else{
                SpUtils.putBoolean("file_user_data","denied_file",true);
            }

            Tracker.reportEvent("b_denied_neveraskagain",values);
        } else {
            List<String> deniedPermissions = PermissionUtils.getRationalePermissions(ActivityHolder.getInstance().getActivity(),permissions);
            if (deniedPermissions==null){
                return;
            }

            StringBuilder permissionValue = new StringBuilder();
            for (int i = 0; i < deniedPermissions.size(); i++) {
                permissionValue.append(deniedPermissions.get(i));
                permissionValue.append(",");
            }
            Map<String, String> values = new HashMap<>();
            String valueStr = permissionValue.toString();
            values.put("denied_permission", valueStr);
            Logger.log("bobge", "reportPermissionDenied2:" + valueStr);

             if (!permissionValue.toString().contains("ACCESS_FINE_LOCATION") && !permissionValue.toString().contains("ACCESS_COARSE_LOCATION")) {
            }else{
                 SpUtils.putBoolean("file_user_data","denied_location",true);
             }

            if (!permissionValue.toString().contains("WRITE_EXTERNAL_STORAGE")) {
            }else{
                SpUtils.putBoolean("file_user_data","denied_file",true);
            }


            Tracker.reportEvent("b_denied_permission",values);
        }
    }

}
