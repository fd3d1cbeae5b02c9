/*
 * Parses a reward tip with HtmlHelper.fromHtml and SizeStrikeTagHandler, then checks the spans.
 * The font tag's size 20 must become a single AbsoluteSizeSpan over exactly 8.88, sized by
 * ScreenUtils.toPx with the app context. The del tag must become a StrikethroughSpan over exactly
 * 9.99.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SizeStrikeTagHandlerTest {

    @Test
    public void rewardTipGetsItsFontSizeAndStrike() {
        Spanned tip = HtmlHelper.fromHtml("今日可领 <font size=\"20\" color=\"#E53935\">8.88</font> 元 <del>9.99</del>",
                new SizeStrikeTagHandler());
        AbsoluteSizeSpan[] sizes = tip.getSpans(0, tip.length(), AbsoluteSizeSpan.class);
        // Exactly one size span across the whole text, so the plain text around the tags gets
        // none.
        assertEquals(1, sizes.length);
        assertEquals("8.88", tip.subSequence(tip.getSpanStart(sizes[0]), tip.getSpanEnd(sizes[0])).toString());
        assertEquals(ScreenUtils.toPx(com.lannevel.box.BaseApplication.getContext(), 20), sizes[0].getSize());
        StrikethroughSpan[] strikes = tip.getSpans(0, tip.length(), StrikethroughSpan.class);
        assertEquals("9.99", tip.subSequence(tip.getSpanStart(strikes[0]), tip.getSpanEnd(strikes[0])).toString());
    }
}
