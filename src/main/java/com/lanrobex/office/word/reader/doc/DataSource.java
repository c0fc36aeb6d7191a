package com.lanrobex.office.word.reader.doc;

import com.lanrobex.office.word.style.StyleSheet;

/**
 * What the readers of a binary Word file share: the style list the style sheet fills.
 */
public class DataSource {
	protected StyleSheet styles;

	public DataSource(StyleSheet styles) {
		this.styles = styles;
	}

	public StyleSheet getStyles() {
		return styles;
	}
}
