package app.util;

import android.app.Application;

import com.bytedance.frameworks.baselib.network.http.util.ProcessUtils;
import com.bytedance.pangrowthsdk.PangrowthConfig;
import com.bytedance.sdk.dp.DPSdkConfig;

/**
 * 将 PangrowthConfig 适配为 DP SDK 所需的配置接口。
 */
public class PangrowthConfigAdapter implements DpConfigProvider {

    /**
     * May be null. The config-backed getters then return null, or false for isDebug().
     */
    private PangrowthConfig config;

    public PangrowthConfigAdapter(PangrowthConfig config) {
        this.config = config;
    }

    /**
     * 从 PangrowthConfig 中获取合作方 ID。
     * 如果 config 为 null，则返回 null，避免空指针异常。
     */
    @Override
    public String getPartner() {
        return config == null ? null : config.getDpPartner();
    }

    /**
     * 从 PangrowthConfig 中获取合作方密钥。
     * 如果 config 为 null，则返回 null。
     */
    @Override
    public String getSecureKey() {
        return config == null ? null : config.getDpSecureKey();
    }

    /**
     * 获取当前应用的进程名。
     */
    @Override
    public String getProcessName() {
        // Reads the application from LuckyCatManager, not from the config, so it returns whatever
        // was passed to setApplication.
        Application application = LuckyCatManager.INSTANCE.getApplication();
        return ProcessUtils.getCurProcessName(application);
    }

    /**
     * 从 PangrowthConfig 中获取当前是否为调试模式。
     * 如果 config 为 null，则默认返回 false（即非调试模式）。
     */
    @Override
    public boolean isDebug() {
        return config == null ? false : config.isDebug();
    }

    /**
     * 从 PangrowthConfig 中获取应用的唯一标识符 (App ID)。
     * 如果 config 为 null，则返回 null。
     */
    @Override
    public String getAppId() {
        return config == null ? null : config.getAppId();
    }

    /**
     * 返回包装了原始监听器的 DP SDK 初始化监听器。
     * 如果 config 为 null，则返回 null。
     */
    @Override
    public DPSdkConfig.InitListener getInitListener() {
        // With a null config no listener is returned, so neither the logging nor the
        // LuckyCatManager update will run.
        if (config == null) {
            return null;
        }
// 返回一个新的监听器实现
        return new DPSdkConfig.InitListener() {
            /**
             * 当 DP SDK 初始化完成后，此方法会被回调。
             *
             * @param isSuccess 表示初始化是否成功。
             */
            @Override
            public void onInitComplete(boolean isSuccess) {
                // 记录初始化结果
                zoLog(isSuccess);
                // 通知 LuckyCatManager 设置初始化的结果
                LuckyCatManager.INSTANCE.setDebugMode(isSuccess);
                // 检查原始配置是否提供了监听器，如果提供了，也回调它
                if (PangrowthConfigAdapter.this.config != null) {
                    // The wrapped listener is called after the result is logged and stored, and it
                    // receives the same flag.
                    DPSdkConfig.InitListener realListener = PangrowthConfigAdapter.this.config.getInitListener();
                    if (realListener != null) {
                        realListener.onInitComplete(isSuccess);
                    }
                }
            }

            private void zoLog(boolean isSuccess) {
                DpLog.info("wrapdpsdk", "dpsdk初始化结果：" + isSuccess);
            }
        };
    }

    /**
     * 直通转发。调用此方法时，它会转而调用 LuckyCatManager 的对应方法。
     */
    @Override
    public String getProviderPartner() {
        // Does not use the config. It returns whatever partner was last set on LuckyCatManager,
        // which may be null.
        return LuckyCatManager.INSTANCE.getPartner();
    }
}
