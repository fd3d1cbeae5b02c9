/*
 * Returns one random UUID per install. The first call makes it and stores it in private
 * preferences, and later calls read it back.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The client-made device id (cdid), made once and kept.
 */
public class CdidStore {

    /**
     * Synchronized so that two first calls can't each make and store a different id.
     */
    public static synchronized String getCdid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("applog_cdid", Context.MODE_PRIVATE);
        String cdid = prefs.getString("cdid", null);
        if (cdid == null) {
            cdid = UUID.randomUUID().toString();
            prefs.edit().putString("cdid", cdid).apply();
        }
        return cdid;
    }
}
