/*
 * Routes each child element of a tag to a handler chosen by an ordered array of child rules. The
 * chosen handler is started and pushed on the parse context, and unmatched children are ignored.
 * startElement rewinds the rule search to the first rule each time the tag opens, so the
 * forward-only search applies only within one occurrence of the tag.
 */
package com.lanrobex.office.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public abstract class AbstractTagHandler extends BaseTagHandler {

    protected TagRule[] children;
    protected int childIndex;

    public AbstractTagHandler(String tagName) {
        super(tagName);
    }

    public AbstractTagHandler(int handlerId, String tagName) {
        super(handlerId, tagName);
    }

    @Override
    public void startElement(String localName, Attributes attrs, ParseContext context) throws ParseException {
        super.startElement(localName, attrs, context);
        childIndex = 0;
    }

    @Override
    public void handleElement(ParseContext context, String localName, Attributes attrs) throws SAXException {
        // match reports its handler through this one-slot array.
        final TagHandler[] found = new TagHandler[1];

        // Child rules are tried in order, starting again from the last rule that matched.
        if (this.children != null) {
            for (int i = childIndex; i < this.children.length; i++) {
                if (this.children[i].match(localName, context, found)) {
                    this.childIndex = i;
                    break;
                }
            }
        } else {
            throw new AssertionError();
        }
        if (found[0] == null) {
            context.ignoreElement();
        } else {
            found[0].startElement(localName, attrs, context);
            context.pushHandler(found[0]);
        }
    }
}
