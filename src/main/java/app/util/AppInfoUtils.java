package app.util;

/** The app's name and version; the same helpers as ClipboardUtils. */
public class AppInfoUtils extends ClipboardUtils {
}
