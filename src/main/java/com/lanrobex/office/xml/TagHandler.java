package com.lanrobex.office.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles one element while a ParseContext parses: its start, its child elements (each either
 * pushed as the handler of the child, or ignored), its text and its end.
 */
public interface TagHandler {

	public String getTagName();

	public void startElement(String localName, Attributes attrs, ParseContext context) throws ParseException;

	/** A child element starts: push its handler or call context.ignoreElement(). */
	public void handleElement(ParseContext context, String localName, Attributes attrs) throws SAXException;

	public void characters(char[] ch, int start, int length, ParseContext context) throws ParseException;

	public void endElement(String localName, ParseContext context) throws ParseException;
}
