package com.lanrobex.office.word.format;

import com.lanrobex.office.word.layout.geometry.Insets;
import com.lanrobex.office.word.model.TextDocument;
import com.lanrobex.office.word.model.properties.PropertyType;
import com.lanrobex.office.word.model.properties.WidthProperty;
import com.lanrobex.office.word.model.props.PropertyMap;
import com.lanrobex.office.word.model.props.PropertyValue;
import com.lanrobex.office.word.model.props.TextObjectList;

/**
 * A table cell's width, merge, margins and borders. A row's props hold its cells' widths and
 * merges as lists, one entry per cell; a cell's props hold its own entries under the same ids.
 */
public class CellFormat {
	/** The cell's width in twips, an IntValue; 0 when it has none (w:tcW). */
	public static final int CELL_WIDTH = 1003;
	/** The cell's vertical merge, an IntValue: 0 none, MERGE_RESTART or MERGE_CONTINUE (w:vMerge). */
	public static final int CELL_MERGE = 1005;
	public static final int MERGE_RESTART = 1;
	public static final int MERGE_CONTINUE = 2;

	/** Word's left and right cell margin when the table sets none, in twips. */
	private static final int DEFAULT_MARGIN = 108;
	/** A single half-point border, in twips. */
	private static final int DEFAULT_BORDER = 10;

	/** The props of the cell at tableDepth that holds offset, taken from its row's props. */
	public static PropertyMap getCellProperties(TextDocument doc, int offset, int tableDepth) {
		PropertyMap row = doc.getProperties(offset, tableDepth, PropertyType.tableProperties);
		int index = doc.getCellIndex(offset, tableDepth);
		PropertyMap cell = new PropertyMap();
		cell.setProperty(CELL_WIDTH, getItem(row, CELL_WIDTH, index));
		cell.setProperty(CELL_MERGE, getItem(row, CELL_MERGE, index));
		return cell;
	}

	private static PropertyValue getItem(PropertyMap row, int id, int index) {
		PropertyValue list = row.getProperty(id);
		if (list instanceof TextObjectList && index < ((TextObjectList) list).size()) {
			return ((TextObjectList) list).get(index);
		}
		return null;
	}

	/**
	 * The cell's width in twips, or -1 when it has none and takes its width from what the others
	 * leave. The model keeps cell widths in twips, so neither the table's width nor the available
	 * width is needed to resolve one.
	 */
	public static int resolveWidth(PropertyMap cellProperties, WidthProperty tableWidth, int availableWidth) {
		int width = cellProperties.getInt(CELL_WIDTH, 0);
		return width > 0 ? width : -1;
	}

	/** The cell's margins in twips: the model keeps none, so Word's defaults. */
	public static void getCellMargins(int offset, int tableDepth, Insets margins) {
		margins.set(DEFAULT_MARGIN, 0, DEFAULT_MARGIN, 0);
	}

	/** The cell's border widths in twips: the model keeps none, so a single line on each side. */
	public static void getCellBorders(int offset, int tableDepth, Insets borders) {
		borders.set(DEFAULT_BORDER, DEFAULT_BORDER, DEFAULT_BORDER, DEFAULT_BORDER);
	}
}
