/*
 * Receives the attribution request's result. A failure goes to the callback as an exception. A
 * success is saved as the deferred deep link, folded into tracer data, and possibly reported.
 */
package app.util;

import android.content.SharedPreferences;

import com.bytedance.applog.AppLog;
import com.bytedance.bdtracker.i;

import org.json.JSONObject;

public final class DeferredLinkListener implements LinkResponseListener {

   @Override
   public void onFailure(int code, String message) {
      AttributionManager attribution = AttributionManager.instance;
      AttributionCallback callback = AttributionManager.callback;
      if (callback != null) {
         callback.onDeferredDeepLinkResult(null, new Exception(message));
      }
   }

   @Override
   public void onSuccess(LinkResponse response) {
      try {
         i data = (i)response;
         boolean pending = data.F;
         // F is read and cleared before a() builds the JSON that is saved.
         data.F = false;
         JSONObject json = data.a();
         // -1 keeps this record from ever counting as expired under AttributionManager's rule that
         // only a positive expire_ts can expire.
         json.put("expire_ts",-1L);
         SharedPreferences prefs = PrefsHolder.prefs;
         if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
               editor = editor.putString("deferred_deep_link", json.toString());
               if (editor != null) {
                  editor.apply();
               }
            }
         }

         AttributionManager attribution = AttributionManager.instance;
         // Must run after the write, because setTracerData reads deferred_deep_link back from
         // prefs, and apply updates the in-memory values at once.
         AttributionManager.refreshTracerData(attribution);
         // The event and the callback happen only when m is set and F was set before this call.
         if (data.m && pending) {
            JSONObject event = new JSONObject();
            event.put("$link_type","deferred");
            AppLog.onEventV3("$invoke",event);
            attribution = AttributionManager.instance;
            AttributionCallback callback = AttributionManager.callback;
            if (callback != null) {
               callback.onDeferredDeepLinkResult(data.b(),null);
            }
         }
      } catch (Throwable throwable) {
         throw sneakyThrow(throwable);
      }
   }

   // Rethrows any throwable without declaring checked exceptions.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
