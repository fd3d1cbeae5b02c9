package app.util;

/** Whether the content SDK runs in debug mode. */
public interface DebugConfig {
    boolean isDebug();
}
