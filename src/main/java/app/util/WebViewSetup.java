/*
 * A fluent builder over WebSettingsBuilder: with creates it for an activity, and setDebug and
 * setFileAccess write the inherited debug and fileAccess fields, each returning the same builder
 * for chaining.
 */
package app.util;

import android.app.Activity;

/** WebSettingsBuilder as the article page names it. */
public class WebViewSetup extends WebSettingsBuilder {

    private WebViewSetup(Activity activity) {
        super(activity);
    }

    public static WebViewSetup with(Activity activity) {
        return new WebViewSetup(activity);
    }

    public WebViewSetup setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public WebViewSetup setFileAccess(boolean fileAccess) {
        this.fileAccess = fileAccess;
        return this;
    }
}
