/*
 * A WebViewClient subclass that adds only a public static flag, initially true.
 */
package app.util;

import com.tencent.smtt.sdk.WebViewClient;

public class DefaultWebViewClient extends WebViewClient {

  public static boolean enabled = true;

  public DefaultWebViewClient() {
  }
}
