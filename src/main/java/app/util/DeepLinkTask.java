/*
 * Runnable posted by handleDeepLink to replay a stored DeepLinkData whose token matched,
 * delivering its result to the callback if one is set.
 */
package app.util;

public final class DeepLinkTask implements Runnable {
   public final DeepLinkData deepLink;

   public DeepLinkTask(final DeepLinkData deepLink) {
      super();
      this.deepLink = deepLink;
   }

   @Override
   public final void run() {
      AttributionManager attribution = AttributionManager.instance;
      AttributionCallback callback = AttributionManager.callback;
      if (callback != null) {
         callback.onDeepLinkResult(this.deepLink.toResult(), null);
      }
   }
}
