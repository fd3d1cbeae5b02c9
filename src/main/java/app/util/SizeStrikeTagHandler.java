package app.util;

import android.text.Editable;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;

import com.lannevel.box.BaseApplication;

import java.util.Stack;

import org.xml.sax.Attributes;

/**
 * Handles font-size and del tags. The start offset is pushed when a tag opens, and the span is
 * applied from that offset to the current end when it closes.
 */
public class SizeStrikeTagHandler implements HtmlTagParser.TagHandler {

    private Stack<String> sizes;
    /**
     * Shared by both tag types, so font and del tags must nest properly or the wrong offset is
     * popped.
     */
    private Stack<Integer> offsets;

    /**
     * Handles size and delete tags, applying the matching span when a tag closes
     *
     * @return true if this tag is a delete tag, false otherwise
     */
    @Override
    public boolean handleTag(boolean opening, String tag, Editable output, Attributes attributes) {
        if (opening) {
            openTag(tag, output, attributes);
        } else {
            closeTag(tag, output, attributes);
        }
        return isStrikeTag(tag);
    }

    private void openTag(String tag, Editable output, Attributes attributes) {
        // Tag names are compared ignoring case.
        if (tag.equalsIgnoreCase("font")) {
            pushSizeStart(output, attributes);
        } else if (tag.equalsIgnoreCase("del")) {
            pushStrikeStart(output);
        }
    }

    private void closeTag(String tag, Editable output, Attributes attributes) {
        if (tag.equalsIgnoreCase("font")) {
            applySizeSpan(output);
        } else if (tag.equalsIgnoreCase("del")) {
            applyStrike(output);
        }
    }


    private void pushSizeStart(Editable output, Attributes attr) {
        if (offsets == null) {
            offsets = new Stack<>();
        }
        // The offset is pushed before the size is read, keeping offsets and sizes in step for font
        // tags.
        offsets.push(output.length());
        if (sizes == null) {
            sizes = new Stack<>();
        }
        String size = HtmlTagParser.getAttributeValue(attr, "size");
        sizes.push(size);
    }

    private void applySizeSpan(Editable output) {
        // it's possible that the font tag has
        // been consumed earlier to avoid a
        // stack imbalance
        if (!sizes.empty()) {
            try {
                String size = sizes.pop();
                int start = offsets.pop();
                // A size that is not a number throws here after both sizes and offsets have been
                // popped, so the stacks stay in step, and the error is only logged.
                int sizeInt = Integer.parseInt(size);
                    // The size attribute is treated as dp and converted to pixels.
                    output.setSpan(new AbsoluteSizeSpan(ScreenUtils.toPx(BaseApplication.getContext(), sizeInt)), start,
                            output.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void pushStrikeStart(Editable output) {
        if (offsets == null) {
            offsets = new Stack<>();
        }
        offsets.push(output.length());
    }


    /**
     * A closing del with no matching opening del throws EmptyStackException because offsets is
     * empty.
     */
    private void applyStrike(Editable output) {
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        output.setSpan(strikethroughSpan, offsets.pop(), output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private boolean isStrikeTag(String tag) {
        if (tag.equalsIgnoreCase("del")) {
            return true;
        }
        return false;
    }


}
