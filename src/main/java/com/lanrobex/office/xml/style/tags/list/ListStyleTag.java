package com.lanrobex.office.xml.style.tags.list;

import com.lanrobex.office.xml.style.model.Theme;

/**
 * The list style (a:lstStyle) of a text box: its levels' styles go to a StyleListener (StyleStack).
 */
public class ListStyleTag {

	public interface StyleListener {
		public StyleValue peekStyle(String key, int level);

		public void setStyleAt(String key, int level, StyleValue value);

		public boolean isOpen();

		public Theme getTheme();
	}
}
