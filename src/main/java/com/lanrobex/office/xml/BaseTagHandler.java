package com.lanrobex.office.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A handler for one tag name that ignores its children unless a subclass takes them.
 */
public class BaseTagHandler implements TagHandler {

	protected final String tagName;

	/** A number a subclass may give its handler (a kind, an index); -1 when not given. */
	protected final int handlerId;

	public BaseTagHandler(String tagName) {
		this(-1, tagName);
	}

	public BaseTagHandler(int handlerId, String tagName) {
		this.handlerId = handlerId;
		this.tagName = tagName;
	}

	@Override
	public String getTagName() {
		return tagName;
	}

	@Override
	public void startElement(String localName, Attributes attrs, ParseContext context) throws ParseException {
	}

	@Override
	public void handleElement(ParseContext context, String localName, Attributes attrs) throws SAXException {
		context.ignoreElement();
	}

	@Override
	public void characters(char[] ch, int start, int length, ParseContext context) throws ParseException {
	}

	@Override
	public void endElement(String localName, ParseContext context) throws ParseException {
	}

	/**
	 * The value of the attribute with the local name, whatever its prefix; null when absent.
	 */
	public String getAttribute(Attributes attrs, String name, ParseContext context) {
		return ParseContext.getAttribute(attrs, name);
	}

	/** Handlers that take no child elements of their own say false. */
	public boolean acceptsChildren() {
		return true;
	}
}
