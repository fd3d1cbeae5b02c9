/*
 * Lazily created singleton that fans each DataListener callback out to every registered listener.
 * Listeners live in a CopyOnWriteArraySet, so each dispatch iterates a snapshot. Adding or
 * removing a listener during a dispatch affects only later dispatches.
 */
package app.util;

import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public class ListenerHub implements DataListener {

   /**
    * volatile is needed for the double-checked locking in getInstance to publish a fully built
    * object.
    */
   public static volatile ListenerHub instance;

   public final CopyOnWriteArraySet<DataListener> listeners = new CopyOnWriteArraySet<>();


   public static ListenerHub getInstance() {
      if (instance == null) {
         synchronized (ListenerHub.class) {
            if (instance == null) {
               instance = new ListenerHub();
            }
         }
      }
      return instance;
   }

   public void addListener(DataListener listener) {
      // Null is ignored, and adding a listener already present has no effect.
      if (listener != null) {
         listeners.add(listener);
      }
   }


   @Override
   public void onValuesChanged(String vids, String extVids) {
      // An exception thrown by one listener stops delivery to the listeners after it in the set.
      for (DataListener listener : listeners) {
         listener.onValuesChanged(vids, extVids);
      }
   }


   @Override
   public void onValuesLoaded(String deviceId, String installId, String ssid) {
      for (DataListener listener : listeners) {
         listener.onValuesLoaded(deviceId,installId,ssid);
      }
   }

   @Override
   public void onValuesUpdated(boolean isFirst, String oldDeviceId, String deviceId, String oldInstallId, String installId, String oldSsid, String ssid) {
      for (DataListener listener : listeners) {
         listener.onValuesUpdated(isFirst,oldDeviceId,deviceId,oldInstallId,installId,oldSsid,ssid);
      }
   }

   @Override
   public void onJsonReceived(boolean changed, JSONObject json) {
      for (DataListener listener : listeners) {
         listener.onJsonReceived(changed,json);
      }
   }

   public void removeListener(DataListener listener) {
      if (listener != null) {
         listeners.remove(listener);
      }
   }

   @Override
   public void onExtraJsonReceived(boolean changed, JSONObject json) {
      for (DataListener listener : listeners) {
         listener.onExtraJsonReceived(changed,json);
      }
   }
}
