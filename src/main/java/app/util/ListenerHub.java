package app.util;

import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

/**
 * Fans every DataListener callback out to all registered listeners, so the hub itself can be
 * registered anywhere one listener is expected.
 */
public class ListenerHub implements DataListener {

   /**
    * Volatile so the double-checked lock in getInstance publishes a fully built hub to other
    * threads.
    */
   public static volatile ListenerHub instance;

   /**
    * Copy-on-write lets callbacks iterate without locking while listeners are added or removed;
    * each loop sees a snapshot.
    */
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

   /**
    * Null is ignored, so the dispatch loops never hit a null element; adding the same listener
    * twice keeps one entry.
    */
   public void addListener(DataListener listener) {
      if (listener != null) {
         listeners.add(listener);
      }
   }


   @Override
   public void onValuesChanged(String method, String url) {
      for (DataListener listener : listeners) {
         listener.onValuesChanged(method, url);
      }
   }


   @Override
   public void onValuesLoaded(String str, String str2, String str3) {
      for (DataListener listener : listeners) {
         listener.onValuesLoaded(str,str2,str3);
      }
   }

   @Override
   public void onValuesUpdated(boolean z, String str, String str2, String str3, String str4, String str5, String str6) {
      for (DataListener listener : listeners) {
         listener.onValuesUpdated(z,str,str2,str3,str4,str5,str6);
      }
   }

   @Override
   public void onJsonReceived(boolean z, JSONObject json) {
      for (DataListener listener : listeners) {
         listener.onJsonReceived(z,json);
      }
   }

   public void removeListener(DataListener listener) {
      if (listener != null) {
         listeners.remove(listener);
      }
   }

   @Override
   public void onExtraJsonReceived(boolean z, JSONObject json) {
      for (DataListener listener : listeners) {
         listener.onExtraJsonReceived(z,json);
      }
   }
}
