package app.util;

import android.app.Application;

import com.bytedance.pangrowthsdk.PangrowthConfig;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.IDPWidgetFactory;

/** The app's door to the content SDK: its init, and the widgets the app's screens show. */
public class DrawWidgetFactory {

    private static final DrawWidgetFactory INSTANCE = new DrawWidgetFactory();

    private boolean initStarted;

    public static DrawWidgetFactory getInstance() {
        return INSTANCE;
    }

    /** Starts the content SDK once, with the app's ids from its settings (AppKeys). */
    public synchronized void init(Application application) {
        if (initStarted) {
            return;
        }
        // Set before any work, so a second call does nothing, even when the first one threw.
        initStarted = true;
        PangrowthConfig pangrowth = new PangrowthConfig.Builder()
                .appId(AppKeys.getDpAppId())
                .dpPartner(AppKeys.getDpPartner())
                .dpSecureKey(AppKeys.getDpSecureKey())
                .build();
        // LuckyCat gets its application, partner and secret before the SDK starts. setReady(true)
        // comes only after the SDK, the red packet and the video engine are started.
        LuckyCatManager.INSTANCE.setApplication(application);
        LuckyCatManager.INSTANCE.setPartner(pangrowth.getDpPartner());
        LuckyCatManager.INSTANCE.setSecret(pangrowth.getDpSecureKey());
        DpConfigProvider provider = new PangrowthConfigAdapter(pangrowth);
        DebugConfig debug = new PangrowthDebugAdapter(pangrowth);
        DPSdkConfig config = new DPSdkConfig();
        // The ids go through PangrowthConfigAdapter, and the debug flag through
        // PangrowthDebugAdapter, both built over the same PangrowthConfig.
        config.mAppId = provider.getAppId();
        config.mPartner = provider.getPartner();
        config.mSecureKey = provider.getSecureKey();
        config.mDebug = debug.isDebug();
        config.mInitListener = provider.getInitListener();
        config.mAppName = ClipboardUtils.getAppName();
        // The SDK's init proxy is looked up first (DPInitHelper logs that it is absent), then the SDK starts.
        DPInitHelper.init(application, config);
        DPSdk.init(application, config);
        RedPacketHelper.initRed();
        VodManager.initEngine();
        LuckyCatManager.INSTANCE.setReady(true);
    }

    /** The draw (vertical video) feed. */
    public IDPWidget createDraw(DPWidgetDrawParams params) {
        return DPSdk.factory().createDraw(params);
    }

    /**
     * Another name for createDraw.
     */
    public IDPWidget createDrawWidget(DPWidgetDrawParams params) {
        return createDraw(params);
    }

    /** One channel's news list. */
    public IDPWidget createNewsWidget(DPWidgetNewsParams params) {
        return DPSdk.factory().createNewsOneTab(params);
    }

    /** The other widgets (news channels, live cards, text chain, bubble) come from the SDK's factory itself. */
    public IDPWidgetFactory factory() {
        return DPSdk.factory();
    }
}
