package app.util;

import com.bytedance.pangrowthsdk.PangrowthConfig;

/**
 * 调试适配器，为 SDK 提供是否处于调试模式的信息。
 */
public class PangrowthDebugAdapter implements DebugConfig {
    /**
     * 持有一个原始的配置对象引用。
     */
    private PangrowthConfig config;

    /**
     * Keeps the reference as given, so isDebug() reads the config's current flag on every call.
     */
    public PangrowthDebugAdapter(PangrowthConfig config) {
        this.config = config;
    }

    /**
     * 从 config 中获取是否为调试模式。
     * 如果 config 为 null，默认为非调试模式（false）。
     */
    @Override
    public boolean isDebug() {
        // 如果 config 为 null，则返回 false；否则，返回 config.isDebug() 的值。
        return config == null ? false : config.isDebug();
    }
}
