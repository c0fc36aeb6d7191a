package com.lanrobex.office.word.format.binary;

import com.lanrobex.office.word.style.StyleSheet;

/**
 * The page readers' name for reader.doc.DataSource, which holds the logic.
 */
public class DataSource extends com.lanrobex.office.word.reader.doc.DataSource {

	public DataSource(StyleSheet styles) {
		super(styles);
	}
}
