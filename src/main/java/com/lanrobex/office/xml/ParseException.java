package com.lanrobex.office.xml;

import org.xml.sax.SAXException;

/**
 * A part of a document could not be parsed.
 */
public class ParseException extends SAXException {

	private static final long serialVersionUID = 1L;

	public ParseException() {
		super();
	}

	public ParseException(String message) {
		super(message);
	}

	public ParseException(Exception cause) {
		super(cause);
	}
}
