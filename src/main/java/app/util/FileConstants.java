/*
 * Static string defaults, including a file provider authority formed by appending ".fileprovider"
 * to a fixed package name.
 */
package app.util;

public class FileConstants {
    public static String defaultState = "0";
    public static String emptyText = "";
    public static String fileProviderAuthority =
            String.format("%1$s.fileprovider", "com.foodies.music");
}
