package com.lanrobex.office.xml;

import java.io.IOException;

import org.xml.sax.Attributes;

/**
 * Follows a parse: it may cancel it, hears its progress, and records the elements no handler
 * took (start, characters, end, in document order).
 */
public interface ParseListener {

	/** Throws CancelledException when the caller cancelled. */
	public void checkCancelled() throws ParseException;

	public void updateProgress(long current, long last);

	public void writeStartElement(String qName, Attributes attrs) throws IOException;

	public void writeCharacters(char[] data, int offset, int len) throws IOException;

	public void writeEndElement(String qName) throws IOException;
}
