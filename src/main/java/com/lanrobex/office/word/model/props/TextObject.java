package com.lanrobex.office.word.model.props;

/**
 * An object found in the text (a property map of its own, e.g. a text box's frame props).
 */
public class TextObject extends PropertyMap {

	private static final long serialVersionUID = 1L;
}
