package app.util;

/** WebChromeCallback as the article page names it. */
public class WebLoadCallback extends WebChromeCallback {
}
