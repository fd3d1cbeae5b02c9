/*
 * Drives link attribution and deep-link handling on top of AppLog, keeping its state in static
 * fields shared with the task and listener classes. setTracerData merges the stored direct deep
 * link and the stored deferred deep link from PrefsHolder.prefs into AppLog tracer data.
 * requestAttribution must see both a paramType 1 call and a paramType 2 call, in either order,
 * before it posts one AttributionTask. handleDeepLink either replays a cached DeepLinkData for the
 * same token or posts a DeepLinkRequestTask. Results come back through DeferredLinkListener and
 * DirectLinkListener, which store them in prefs, refresh tracer data and notify callback.
 */
package app.util;

import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.bdtracker.i;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import org.json.JSONException;
import org.json.JSONObject;

public final class AttributionManager {

   /**
    * Shared instance passed to refreshTracerData by the listeners; every field below is static, so
    * the state is the same whichever instance is used.
    */
   public static final AttributionManager instance = new AttributionManager();

   /**
    * attributionReady and launched record whether a paramType 2 call and a paramType 1 call have
    * happened; requestAttribution goes further only once both are true.
    */
   public static boolean attributionReady;
   /**
    * Receives deep-link and deferred-link results; while it is null, results are dropped without
    * error.
    */
   public static AttributionCallback callback;
   public static boolean launched;
   /**
    * Set by the first requestAttribution that passes the flag check and by handleDeepLink; once
    * true, requestAttribution never builds another request.
    */
   public static AtomicBoolean requested = new AtomicBoolean(false);

   /**
    * Static entry point that the listeners call after they save a new link record.
    */
   public static final void refreshTracerData(AttributionManager attribution) {
      attribution.setTracerData();
   }

   /**
    * Rebuilds tracer data from an empty object on each call, so keys from a link that has since
    * expired or been replaced are not carried over.
    */
   public final void setTracerData() {
      try {
         JSONObject tracerData = new JSONObject();
         // Re-engagement keys are copied under their own names, while the utm and tr_ keys from
         // the direct deep link get a re_ prefix. For example, utm_source=x becomes
         // re_utm_source=x.
         List<String> reEngagementKeys = CollectionsKt.listOf(new String[]{"reengagement_window", "reengagement_time"});
         String[] utmKeyArray = new String[]{"utm_campaign", "utm_source", "utm_medium", "utm_content", "utm_term", "tr_shareuser", "tr_admaster", "tr_param1", "tr_param2", "tr_param3", "tr_param4"};
         Set<String> reEngagementUtmKeys = SetsKt.hashSetOf(utmKeyArray);
         // Keys taken from the deferred link and copied without a prefix: the re-engagement utm
         // and tr_ list plus install, site, account, campaign, ad and creative fields.
         String[] initialKeyArray = new String[]{"utm_campaign", "utm_source", "utm_medium", "utm_content", "utm_term", "tr_shareuser", "tr_admaster", "tr_param1", "tr_param2", "tr_param3", "tr_param4", "tr_install_type", "tr_site_id", "tr_site_name", "activation_type", "account_id", "account_name", "campaign_id", "campaign_name", "ad_id", "ad_name", "creative_id", "creative_name"};
         Set<String> initialUtmKeys = SetsKt.hashSetOf(initialKeyArray);
         LinkResponse deepLinkData = null;
         SharedPreferences sharedPreferences = PrefsHolder.prefs;
         if (sharedPreferences != null) {
            String string = sharedPreferences.getString("deep_link", null);
            if (string != null) {
               JSONObject obj = null;
               try {
                  // Unparsable JSON is ignored and handled as if no record were stored.
                  obj = new JSONObject(string);
               } catch (JSONException ignored) {
               }
               if (obj != null) {
                  // A record counts as expired only when expire_ts is positive and already
                  // reached. A missing or non-positive value never expires, such as the -1 that
                  // DeferredLinkListener writes.
                  long expireTs = obj.optLong("expire_ts", 0L);

                  if (expireTs > 0 && System.currentTimeMillis() >= expireTs) {
                     deepLinkData = null;
                  } else {
                     deepLinkData = LinkResponse.Companion.fromJson(obj, DeepLinkData.class);
                  }
               }

            }
         }

         DeepLinkData deepLinkParam = (DeepLinkData) deepLinkData;

         JSONObject deepLinkData2;

         //deep link data
         if (deepLinkParam != null) {
            deepLinkData2 = deepLinkParam.toJson();
         } else {
            deepLinkData2 = null;
         }

         i deepLinkData3 = null;

         SharedPreferences sharedPreferences2 = PrefsHolder.prefs;

         if (sharedPreferences2 != null) {
            String string = sharedPreferences2.getString("deferred_deep_link", null);
            if (string != null) {
               JSONObject obj = null;
               try {
                  obj = new JSONObject(string);
               } catch (JSONException ignored) {
               }
               if (obj != null) {
                  long expireTs = obj.optLong("expire_ts", 0L);
                  // Same expiry rule as for the direct link: a positive expire_ts at or before now
                  // makes the record absent.
                  if (expireTs > 0 && System.currentTimeMillis() >= expireTs) {
                     deepLinkData3 = null;
                  } else {
                     deepLinkData3 = (i) LinkResponse.Companion.fromJson(obj, i.class);
                  }
               }
            }
         }

         i deferredParam = deepLinkData3;

         JSONObject deferredData = null;

         //deferred deep link data
         if (deferredParam != null) {
            deferredData = deferredParam.a();
         }


         if (deepLinkData2 != null) {
            for (String key : reEngagementKeys) {
               // optString yields an empty string for missing keys, so only non-empty values are
               // copied. get copies the value itself, keeping its original JSON type.
               String value = deepLinkData2.optString(key);
               if (value.length() > 0) {
                  tracerData.put(key, deepLinkData2.get(key));
               }

            }
            for (String key : reEngagementUtmKeys) {
               String value = deepLinkData2.optString(key);
               if (value.length() > 0) {
                  StringBuilder append = new StringBuilder("re_").append(key);
                  tracerData.put(append.toString(), deepLinkData2.get(key));
               }


            }
         }
         // Deferred keys never collide with names written from the direct link, because those are
         // either reengagement_ names or re_-prefixed.
         if (deferredData != null) {
            for (String key : initialUtmKeys) {
               String value = deferredData.optString(key);
               if (value.length() > 0) {
                  tracerData.put(key, deferredData.get(key));
               }
            }
         }

         // Called even when both records are missing or expired, in which case the object is
         // empty.
         AppLog.setTracerData(tracerData);
      } catch (Throwable throwable) {
         // Rethrows the original throwable unchanged but unchecked, so a JSONException escapes
         // without a throws clause.
         throw sneakyThrow(throwable);
      }
   }

   /**
    * paramType 1 marks the app as launched, and paramType 2 refreshes tracer data and marks
    * attribution ready. Any other value only re-checks the flags.
    */
   public final void requestAttribution(final Handler handler, final LinkConfig urlConfig, final AppHeader appInfo, final int paramType) {
      switch (paramType) {
         case 1:
            launched = true;
            break;
         case 2:
            setTracerData();
            attributionReady = true;
            break;
      }
      if (attributionReady && launched) {
         // getAndSet lets at most one caller past this point, even across threads. The flag stays
         // set on every early return below, so a skipped request is not retried by later calls.
         if (!requested.getAndSet(true)) {
            AttributionParams appData = new AttributionParams();
            // Without an AppLog aid nothing is sent.
            if (TextUtils.isEmpty(AppLog.getAid()))
               return;
            if (appInfo != null) {
               String aid = AppLog.getAid();
               appData.aid = aid;
               appData.os = "android";
               // At least one of the header device_id and the backup device id must be non-empty;
               // otherwise the request is abandoned.
               if (!TextUtils.isEmpty(appInfo.header.optString("device_id", ""))
                 || (!TextUtils.isEmpty(appInfo.getBackupDeviceId()))) {
                  appData.deviceId = appInfo.header.optString("device_id", "");
                  appData.backupDeviceId = appInfo.getBackupDeviceId();
                  appData.iid = appInfo.getIid();
                  appData.reserved = "";
                  appData.openUdid = appInfo.header.optString("openudid", "");
                  appData.udid = appInfo.header.optString("udid", "");
                  SharedPreferences sharedPreferences = PrefsHolder.prefs;
                  appData.oaid = sharedPreferences != null ? sharedPreferences.getString("alink_oaid", null) : null;
                  appData.googleAid = JsonUtil.get(appInfo.header, "google_aid", "", String.class);
                  String ipAddress = "0.0.0.0";

                     try {
                        Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                        // The labeled break leaves both loops at the first non-loopback IPv4
                        // address, so the result depends on the order in which interfaces are
                        // enumerated.
                        loop0: while (en.hasMoreElements()) {
                           Object m = en.nextElement();
                           NetworkInterface networkInterface = (NetworkInterface) m;
                           Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                           while (inetAddresses.hasMoreElements()) {
                              Object j = inetAddresses.nextElement();
                              InetAddress inetAddress = (InetAddress) j;
                              if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                                 ipAddress = inetAddress.getHostAddress();
                                 break loop0;
                              }
                           }
                        }
                     } catch (SocketException ex) {
                        ex.printStackTrace();
                     }

                  appData.ip = ipAddress;

                  appData.userAgent = JsonUtil.get(appInfo.header, "user_agent", "", String.class);
                  appData.deviceModel = JsonUtil.get(appInfo.header, "device_model", "", String.class);
                  appData.osVersion = JsonUtil.get(appInfo.header, "os_version", "", String.class);
                  appData.state = appInfo.state;

                  SharedPreferences sharedPreferences1 = PrefsHolder.prefs;
                  String appCache = sharedPreferences1 != null ? sharedPreferences1.getString("app_cache", null) : null;
                  Boolean cacheExists = false;
                  // The app_cache marker is written the first time this point is reached.
                  // appCacheExists is false on that run and true on later ones.
                  if (appCache == null || appCache.length() == 0) {
                     SharedPreferences sharedPreferences2 = PrefsHolder.prefs;
                     if (sharedPreferences2 != null) {
                        SharedPreferences.Editor editor = sharedPreferences2.edit();
                        if (editor != null) {
                           SharedPreferences.Editor putString = editor.putString("app_cache", "alink_app_cache");
                           if (putString != null) {
                              putString.apply();
                           }
                        }
                     }
                  } else {
                     cacheExists = true;
                  }
                  appData.appCacheExists = cacheExists.booleanValue();
                  String versionName = appInfo.getVersionName();
                  appData.versionName = versionName;

                  String channel = JsonUtil.get(appInfo.header, "channel", "", String.class);
                  // A non-empty channel is required; without one the request is dropped.
                  if (!(channel == null || channel.length() == 0)) {
                     appData.channel = channel;
                  } else {
                     return;
                  }
               } else {
                  return;
               }
            }
            String currentIid = appData.iid;
            SharedPreferences sharedPreferences = PrefsHolder.prefs;
            String storedIid = null;
            if (sharedPreferences != null) {
               storedIid = sharedPreferences.getString("iid", null);
            }
            // Skips the request when the current iid equals the one saved by the last request and
            // the cache marker was already present. Example: stored iid 42, current 42, marker
            // present, so it returns; current 43, so it requests.
            if (TextUtils.equals(currentIid, storedIid) && appData.appCacheExists) {
               return;
            }
            // The iid is saved before the request is sent. Once the marker exists, a later run
            // with the same iid skips the request even if this one fails.
            String newIid = appData.iid;
            SharedPreferences sharedPreferences1 = PrefsHolder.prefs;
            if (sharedPreferences1 != null) {
               SharedPreferences.Editor editor = sharedPreferences1.edit();
               if (editor != null) {
                  SharedPreferences.Editor putString = editor.putString("iid", newIid);
                  if (putString != null) {
                     putString.apply();
                  }
               }
            }
            LinkLog.log("ALink:RequestingAttribution,params=" + appData + ",requesting to:" + urlConfig.getAttributionUrl(), null);

            // The task runs 500 ms later on the handler's thread and reports through
            // DeferredLinkListener. With a null handler nothing is posted, although the iid has
            // already been stored.
            if (handler != null) {
               String aid = AppLog.getAid();
               handler.postDelayed(
                  new AttributionTask(
                     urlConfig,
                     appData,
                     aid,
                     new DeferredLinkListener()), 500);
            }
         }
      }


   }

   /*
   *  Open deep link with certain uri token
   * */
   public final void handleDeepLink(final String token, final LinkConfig uriConfig, final Handler handler) {
      StringBuilder append = new StringBuilder("ALink:DeepLinked,token=").append(token).append(",requesting to:");
      LinkLog.log(append.append(uriConfig.getDeepLinkUrl()).toString(), null);

      // Marks attribution as requested before anything else, so a later requestAttribution will
      // not start one.
      requested.set(true);

      LinkResponse deepLinkData = null;

      SharedPreferences sharedPreferences = PrefsHolder.prefs;

      if (sharedPreferences != null) {
         String string = sharedPreferences.getString("deep_link", null);
         if (string != null) {
            JSONObject obj = null;
            try {
               obj = new JSONObject(string);
            } catch (JSONException ignored) {
            }
            if (obj != null) {
               long expireTs = obj.optLong("expire_ts", 0L);
               // Same expiry rule as setTracerData, so expired or unparsable stored links are
               // treated as absent.
               if (expireTs <= 0 || System.currentTimeMillis() < expireTs) {
                  deepLinkData = LinkResponse.Companion.fromJson(obj, DeepLinkData.class);
               }
            }
         }
      }

      DeepLinkData deepLinkData2 = (DeepLinkData) deepLinkData;

      // A stored, unexpired link with the same token is replayed without a network call. Otherwise
      // a request is posted, and the stored link, which may belong to another token or be null, is
      // handed to the listener.
      if (deepLinkData2 != null && TextUtils.equals(deepLinkData2.token, token)) {
         if (handler != null) {
            handler.post(new DeepLinkTask(deepLinkData2));
         }
      } else {
         if (handler != null) {
            String aid = AppLog.getAid();
            String did = AppLog.getDid();
            handler.post(new DeepLinkRequestTask(uriConfig, token, aid, did, new DirectLinkListener(token,deepLinkData2)));
         }
      }
   }

   /*
   * Set the listener for Attribution
   * */
   public final void setCallback(AttributionCallback listener) {
      // Static, so it replaces the listener for every caller; passing null stops result delivery.
      AttributionManager.callback = listener;
   }

   // Rethrows any throwable without declaring checked exceptions.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The unchecked cast is erased at runtime, so the throwable passes through unchanged.
      throw (T) thrown;
   }
}
