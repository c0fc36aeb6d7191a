package com.lanrobex.office.xml.style.model;

import com.lanrobex.office.xml.elements.ElementData;

/**
 * One entry of the theme's format scheme (a fill style), found by a shape's style reference;
 * index is its place in the list, -1 for an entry the theme does not have.
 */
public class StyleItem {

	public int index;
	public FillStyle fill = new FillStyle();
	/** The theme's fill element, read again with a shape's placeholder colour. */
	public ElementData source;
}
