/*
 * Declares no methods itself. Its nested AndroidLogger forwards debug, verbose and error messages,
 * with their throwable, to android.util.Log.
 */
package app.util;

import android.util.Log;

public interface LogDelegate {

   class AndroidLogger implements LogDelegate {

      public AndroidLogger() {
      }

      public void debug(String tag, String message, Throwable throwable) {
         Log.d(tag, message, throwable);
      }

      public void verbose(String tag, String message, Throwable throwable) {
         Log.v(tag, message, throwable);
      }

      public void error(String tag, String message, Throwable throwable) {
         Log.e(tag, message, throwable);
      }
   }
}
