package com.lanrobex.office.word.model.props;

/**
 * A field's codes; property 700 holds the code text.
 */
public class FieldCodes extends PropertyMap {

	private static final long serialVersionUID = 1L;

	public static final String HYPERLINK = "HYPERLINK";
}
