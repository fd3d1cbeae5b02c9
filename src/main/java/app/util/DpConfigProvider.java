package app.util;

import com.bytedance.sdk.dp.DPSdkConfig;

/** What the content SDK's init asks of the app's config. */
public interface DpConfigProvider {

    /**
     * DrawWidgetFactory.init reads the app id, partner, secure key and init listener from this.
     */
    String getPartner();

    String getSecureKey();

    String getProcessName();

    boolean isDebug();

    String getAppId();

    DPSdkConfig.InitListener getInitListener();

    String getProviderPartner();
}
