package com.lanrobex.office.word.layout.element;

/**
 * Thrown when a part of the document is asked for its size before it is laid out.
 */
public class LayoutException extends Exception {
	private static final long serialVersionUID = 1L;

	public LayoutException(String message) {
		super(message);
	}
}
