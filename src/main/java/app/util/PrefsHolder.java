/*
 * Static holder for the SharedPreferences used by the link code. prefs starts null, and every
 * reader checks for null before using it.
 */
package app.util;

import android.content.SharedPreferences;

public final class PrefsHolder {
   public static final PrefsHolder INSTANCE;
   public static SharedPreferences prefs;

   static {
      PrefsHolder launcher = new PrefsHolder();
      prefs = null;
      INSTANCE = launcher;
   }

}
