/*
 * Wraps core analytics events: each method puts its arguments as strings into a fresh map and
 * passes the map with a fixed event name to ReportHandler.onCoreEvent. Events without parameters
 * still send an empty map.
 */
package app.util;

import com.lannevel.adx.sdk.tracker.ReportHandler;

import java.util.HashMap;
import java.util.Map;

public class ReportEvents {
    public static void reportLeavePage(String pageId, long duration) {
        Map<String, String> args = new HashMap<>();
        args.put("page_id", pageId);
        args.put("duration", String.valueOf(duration));
        ReportHandler.onCoreEvent("b_leave_page", args);
    }


    public static void reportRegistration(String userId, int code) {
        Map<String, String> args = new HashMap<>();
        args.put("user_id", userId);
        // Concatenating with "" gives the same decimal text as String.valueOf, so 200 becomes
        // "200".
        args.put("code", "" + code);
        ReportHandler.onCoreEvent("complete_registration", args);
    }

    public static void reportRegister() {
        Map<String, String> args = new HashMap<>();
        ReportHandler.onCoreEvent("register", args);
    }

    public static void reportActivate() {
        Map<String, String> args = new HashMap<>();
        ReportHandler.onCoreEvent("activate", args);
    }

    public static void reportCashOut(double amount, int code, String message) {
        Map<String, String> args = new HashMap<>();
        // A double is sent in Java's default text form, so 1.5 becomes "1.5" and 2 becomes "2.0".
        args.put("amount", String.valueOf(amount));
        args.put("code", String.valueOf(code));
        args.put("message", message);
        ReportHandler.onCoreEvent("cash_out", args);
    }

    public static void reportAppLaunch() {
        Map<String, String> args = new HashMap<>();
        ReportHandler.onCoreEvent("app_launch", args);
    }


}
