package com.lanrobex.office.word.model.property;

/**
 * The binary style reader's name for model.props.BooleanValue, which holds the logic; its TRUE
 * and FALSE are the ones used here.
 */
public class BooleanValue extends com.lanrobex.office.word.model.props.BooleanValue {

	private static final long serialVersionUID = 1L;

	protected BooleanValue(boolean value) {
		super(value);
	}
}
