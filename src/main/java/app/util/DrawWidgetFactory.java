package app.util;

import android.app.Application;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPWidget;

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
        initStarted = true;
        DPSdkConfig config = new DPSdkConfig();
        config.mAppId = AppKeys.getDpAppId();
        config.mPartner = AppKeys.getDpPartner();
        config.mSecureKey = AppKeys.getDpSecureKey();
        config.mAppName = ClipboardUtils.getAppName();
        DPSdk.init(application, config);
    }

    /** The draw (vertical video) feed. */
    public IDPWidget createDraw(DPWidgetDrawParams params) {
        return DPSdk.factory().createDraw(params);
    }

    public IDPWidget createDrawWidget(DPWidgetDrawParams params) {
        return createDraw(params);
    }

    /** One channel's news list. */
    public IDPWidget createNewsWidget(DPWidgetNewsParams params) {
        return DPSdk.factory().createNewsOneTab(params);
    }
}
