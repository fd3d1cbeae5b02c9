/*
 * Static logging gate. Each method logs only when a delegate is set and level is at or below the
 * message's Android priority.
 */
package app.util;

import android.util.Log;

public final class Logger2 {
   public static LogDelegate delegate = new LogDelegate.AndroidLogger();
   /**
    * VERBOSE is the lowest Android priority, so by default both debug and verbose messages pass.
    */
   public static int level = Log.VERBOSE;


   public static void logDebug(final String tag, final String message, final Throwable throwable) {
      if (Logger2.delegate != null && Logger2.level <= Log.DEBUG) {
         ((LogDelegate.AndroidLogger) Logger2.delegate).debug(tag, message, throwable);
      }
   }

   public static void logVerbose(final String tag, final String message) {
      if (Logger2.delegate != null && Logger2.level <= Log.VERBOSE) {
         ((LogDelegate.AndroidLogger) Logger2.delegate).verbose(tag, message, null);
      }   }

}
