package com.lanrobex.office.xml.style.tags.list;

/**
 * The paragraph style of one list level of a text box (a:lvlNpPr).
 */
public class StyleValue implements Cloneable {

	public static final StyleValue DEFAULT = new StyleValue();

	public int level;

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
