/*
 * HtmlHelper puts INJECT before the text; when Html reaches that unknown tag it calls handleTag,
 * which records Html's output and content handler and makes this object the parser's content
 * handler. From then on the TagHandler sees each element first on opening and last on closing. The
 * taken stack is pushed per opening and popped per closing, and it decides whether Html's handler
 * also gets the element. Other SAX events pass straight through.
 */
package app.util;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import java.util.ArrayDeque;

/**
 * Lets a TagHandler see every tag of Html.fromHtml with its attributes: at the first (injected) tag it puts itself
 * between the parser and Html's own content handler. A tag its handler takes (handleTag returns true) is not passed
 * on to Html.
 */
public class HtmlTagParser implements Html.TagHandler, ContentHandler {

    public interface TagHandler {
        boolean handleTag(boolean opening, String tag, Editable output, Attributes attributes);
    }

    /** The tag that makes Html call handleTag before any text, so the content handler can be taken over. */
    static final String INJECT = "<inject/>";

    private final TagHandler handler;
    /**
     * One entry per open element, innermost last; FALSE for the injected tag, whose opening Html
     * already handled, so its closing is forwarded to keep Html balanced.
     */
    private final ArrayDeque<Boolean> taken = new ArrayDeque<>();
    private ContentHandler wrapped;
    private Editable text;

    HtmlTagParser(TagHandler handler) {
        this.handler = handler;
    }

    public static String getAttributeValue(Attributes attributes, String name) {
        return attributes == null ? null : attributes.getValue(name);
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Only the first call swaps handlers; later calls come from Html's handler for tags passed
        // on to it, and they do nothing.
        if (wrapped == null) {
            text = output;
            wrapped = xmlReader.getContentHandler();
            xmlReader.setContentHandler(this);
            taken.addLast(Boolean.FALSE);
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        // The handler sees the tag before Html does; text is Html's output, so what it appends
        // lands in the same Spanned.
        boolean isTaken = handler.handleTag(true, localName, text, atts);
        taken.addLast(isTaken);
        if (!isTaken) wrapped.startElement(uri, localName, qName, atts);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // pollLast pairs this closing with its opening, so a tag taken at opening is not closed in
        // Html either. The handler runs after Html with null attributes, also for the injected
        // tag's closing.
        if (!Boolean.TRUE.equals(taken.pollLast())) wrapped.endElement(uri, localName, qName);
        handler.handleTag(false, localName, text, null);
    }

    @Override
    public void setDocumentLocator(Locator locator) {
        // SAX lets a handler be replaced mid-parse, so this and the other forwarders see only
        // events after the swap; startDocument has already gone to Html's handler.
        wrapped.setDocumentLocator(locator);
    }

    @Override
    public void startDocument() throws SAXException {
        wrapped.startDocument();
    }

    @Override
    public void endDocument() throws SAXException {
        wrapped.endDocument();
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        wrapped.startPrefixMapping(prefix, uri);
    }

    @Override
    public void endPrefixMapping(String prefix) throws SAXException {
        wrapped.endPrefixMapping(prefix);
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        wrapped.characters(ch, start, length);
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        wrapped.ignorableWhitespace(ch, start, length);
    }

    @Override
    public void processingInstruction(String target, String data) throws SAXException {
        wrapped.processingInstruction(target, data);
    }

    @Override
    public void skippedEntity(String name) throws SAXException {
        wrapped.skippedEntity(name);
    }
}
