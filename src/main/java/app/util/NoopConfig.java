/*
 * Exposes a single shared SdkConfig instance whose class declares nothing else.
 */
package app.util;

/**
 * 一个空实现的配置对象。
 */
public class NoopConfig implements SdkConfig {
    public static final NoopConfig INSTANCE = new NoopConfig();
}
