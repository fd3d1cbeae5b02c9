/*
 * Adds nothing to ScreenUtils; its inherited static helpers are reached under this name.
 */
package app.util;

public class DimenUtils2 extends ScreenUtils {
}
