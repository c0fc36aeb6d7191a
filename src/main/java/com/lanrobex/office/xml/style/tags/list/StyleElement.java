package com.lanrobex.office.xml.style.tags.list;

import com.lanrobex.office.xml.elements.ElementData;

/**
 * An element a list style was read from, kept with the level it gave.
 */
public class StyleElement {

	public final ElementData element;
	public final int level;

	public StyleElement(ElementData element, int level) {
		this.element = element;
		this.level = level;
	}
}
