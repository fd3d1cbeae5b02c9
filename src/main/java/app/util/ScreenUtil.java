/*
 * Inherits every ScreenUtils conversion and size helper under a second name.
 */
package app.util;

public class ScreenUtil extends ScreenUtils {
}
