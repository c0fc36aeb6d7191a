package com.lanrobex.office.xml;

/**
 * The import was cancelled by its caller.
 */
public class CancelledException extends ParseException {

	private static final long serialVersionUID = 1L;

	public CancelledException() {
		super("cancelled");
	}
}
