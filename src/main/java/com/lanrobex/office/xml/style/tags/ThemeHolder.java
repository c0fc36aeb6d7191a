package com.lanrobex.office.xml.style.tags;

import com.lanrobex.office.xml.style.model.Theme;

/**
 * Has a DrawingML theme that scheme colours are read from.
 */
public interface ThemeHolder {
	public Theme getTheme();
}
