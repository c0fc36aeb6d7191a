package com.lanrobex.office.xml.style.tags.gradient;

import com.lanrobex.office.xml.style.model.FillStyle;
import com.lanrobex.office.xml.style.model.StyleItem;

/**
 * Takes the fill a shape's properties give, and the theme style its style reference names.
 */
public interface StyleTarget {
	public void mergeFill(FillStyle fillStyle);

	public void setSource(StyleItem source);
}
