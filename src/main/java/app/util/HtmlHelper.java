package app.util;

import android.text.Html;
import android.text.Spanned;

/** Html.fromHtml with a tag handler that also sees each tag's attributes. */
public class HtmlHelper {

    public static Spanned fromHtml(String html, HtmlTagParser.TagHandler handler) {
        // INJECT goes first so its tag is the first one Html hands to handleTag, before any text
        // of html.
        return Html.fromHtml(HtmlTagParser.INJECT + html, null, new HtmlTagParser(handler));
    }
}
