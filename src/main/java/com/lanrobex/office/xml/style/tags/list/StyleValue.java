package com.lanrobex.office.xml.style.tags.list;

/**
 * The paragraph style of one list level of a text box (a:lvlNpPr): level, left margin and
 * indent (EMU), alignment (l, ctr, r, just), bullet character, font size (hundredths of a point)
 * and colour (ARGB), each unset as -1 or null.
 */
public class StyleValue implements Cloneable {

	public static final StyleValue DEFAULT = new StyleValue();

	public int level;
	public int marginLeft = -1;
	public int indent = -1;
	public String align;
	public String bullet;
	public int size = -1;
	public int color = -1;

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
