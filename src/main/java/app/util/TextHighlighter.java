/*
 * Builds a spannable copy of a text in which every occurrence of each segment's string gets that
 * segment's absolute size in pixels and its colour, plus bold when asked. Segments are applied in
 * list order and every match adds new spans. Where two segments overlap, the spans of both stay on
 * the shared characters.
 */
package app.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.graphics.Typeface;

import java.util.List;

/** Styles each occurrence of the given segments inside a text: size in px, colour, bold. */
public class TextHighlighter {

    public static class Segment {
        final String text;
        final int sizePx;
        final int color;
        final boolean bold;

        public Segment(String text, int sizePx, int color, boolean bold) {
            this.text = text;
            this.sizePx = sizePx;
            this.color = color;
            this.bold = bold;
        }
    }

    public static CharSequence build(Context context, String text, List<Segment> segments) {
        SpannableString result = new SpannableString(text);
        for (Segment segment : segments) {
            // An empty segment is skipped, because indexOf("", at) returns at itself and the
            // search would never advance.
            if (segment.text.isEmpty()) continue;
            // Each search starts at the end of the previous match, so matches never overlap: "aa"
            // in "aaa" is styled once, over 0..2.
            for (int at = text.indexOf(segment.text); at >= 0; at = text.indexOf(segment.text, at + segment.text.length())) {
                int end = at + segment.text.length();
                result.setSpan(new AbsoluteSizeSpan(segment.sizePx), at, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                result.setSpan(new ForegroundColorSpan(segment.color), at, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (segment.bold) {
                    result.setSpan(new StyleSpan(Typeface.BOLD), at, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return result;
    }
}
