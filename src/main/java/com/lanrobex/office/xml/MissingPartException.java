package com.lanrobex.office.xml;

/**
 * A part the package should hold is not there.
 */
public class MissingPartException extends ParseException {

	private static final long serialVersionUID = 1L;

	public MissingPartException(String partName) {
		super("missing part " + partName);
	}
}
