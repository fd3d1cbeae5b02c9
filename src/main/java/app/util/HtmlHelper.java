package app.util;

import android.text.Html;
import android.text.Spanned;

/** Html.fromHtml with a tag handler that sees every tag (a leading unknown tag puts it in place before any other). */
public class HtmlHelper {

    public static Spanned fromHtml(String html, HtmlTagParser.TagHandler handler) {
        return Html.fromHtml("<inject/>" + (html == null ? "" : html), Html.FROM_HTML_MODE_LEGACY, null,
                new HtmlTagParser(handler));
    }
}
