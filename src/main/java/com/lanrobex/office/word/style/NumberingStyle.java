package com.lanrobex.office.word.style;

/**
 * A numbering style: its paragraph props name a list (props 209/210).
 */
public class NumberingStyle extends StyleEntry {

	private static final long serialVersionUID = 1L;

	@Override
	public int getType() {
		return 2;
	}
}
