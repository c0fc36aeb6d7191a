package com.lanrobex.office.word.reader.doc;

import com.lanrobex.office.word.model.props.PropertyMap;
import com.lanrobex.office.word.style.TableStyle;

/**
 * Receives the table props read for a table style and hands them to the style.
 */
public class TableStyleWrapper {
	private final TableStyle style;

	public TableStyleWrapper(TableStyle style) {
		this.style = style;
	}

	public void setTableProps(PropertyMap props) {
		style.setTableProps(props);
	}
}
