/*
 * Read-only view of device, app build, platform and locale facts; getInstallTime is marked
 * deprecated.
 */
package app.util;

public interface AppInfo {
    String getDeviceId();

    String getChannel();

    String getAppName();

    String getAppVersion();

    int getVersionCode();

    int getSdkVersion();

    int getPlatform();

    int getTimezone();

    String getCountry();

    @Deprecated
    long getInstallTime();

    String getRegion();

    String getLanguage();

    String getOsVersion();

}
