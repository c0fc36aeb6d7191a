package com.lanrobex.office.word.layout.table;

import com.lanrobex.office.word.format.CellFormat;
import com.lanrobex.office.word.layout.element.CellElement;
import com.lanrobex.office.word.layout.element.LayoutElement;
import com.lanrobex.office.word.layout.element.LayoutException;
import com.lanrobex.office.word.layout.element.ParagraphElement;
import com.lanrobex.office.word.layout.element.TableElement;
import com.lanrobex.office.word.layout.geometry.TextRange;
import com.lanrobex.office.word.model.DocumentStore;
import com.lanrobex.office.word.model.TextDocument;
import com.lanrobex.office.word.model.properties.PropertyType;

import java.util.ArrayList;

/**
 * The element tree of a document: its paragraphs and tables (cells holding paragraphs and nested
 * tables), built from the text's paragraphs and table depths, and the ranges laid out so far.
 */
public class TableModel {
	public final TextDocument document;
	public final LayoutElement rootElement = new LayoutElement();
	public final RangeSet validRanges = new RangeSet();
	public final int textLength;

	/** Ranges of offsets, kept sorted and joined. */
	public static class RangeSet {
		private final ArrayList<int[]> ranges = new ArrayList<>();

		public void add(int start, int length) {
			int end = start + length;
			int i = 0;
			while (i < ranges.size() && ranges.get(i)[1] < start) {
				i++;
			}
			while (i < ranges.size() && ranges.get(i)[0] <= end) {
				start = Math.min(start, ranges.get(i)[0]);
				end = Math.max(end, ranges.get(i)[1]);
				ranges.remove(i);
			}
			ranges.add(i, new int[] { start, end });
		}

		public boolean covers(int start, int length) {
			for (int[] range : ranges) {
				if (range[0] <= start && start + length <= range[1]) {
					return true;
				}
			}
			return false;
		}

		/** The end of the range holding offset, or offset when none does. */
		public int getEnd(int offset) {
			for (int[] range : ranges) {
				if (range[0] <= offset && offset < range[1]) {
					return range[1];
				}
			}
			return offset;
		}

		public void clear() {
			ranges.clear();
		}
	}

	public TableModel(TextDocument document) {
		this.document = document;
		this.textLength = document.getLength();
		int offset = 0;
		while (offset < textLength) {
			offset = addBlock(rootElement, offset, 0);
		}
	}

	/** Adds the paragraph, or the table one level deeper, at offset; returns the offset after it. */
	private int addBlock(LayoutElement parent, int offset, int depth) {
		if (document.getTableDepth(offset) > depth) {
			TableElement table = new TableElement();
			offset = addTable(table, offset, depth + 1);
			parent.add(table);
			return offset;
		}
		int length = document.getRunLength(offset, PropertyType.paragraphProperties);
		parent.add(new ParagraphElement(length));
		return offset + length;
	}

	/**
	 * Reads the rows of the table at depth that starts at offset. A cell ends with the paragraph
	 * whose mark is a cell mark; the row's end mark goes with the last paragraph of its last cell.
	 */
	private int addTable(TableElement table, int offset, int depth) {
		ArrayList<CellElement> row = new ArrayList<>();
		ArrayList<Integer> cellStarts = new ArrayList<>();
		CellElement cell = new CellElement();
		int cellStart = offset;
		while (offset < textLength && document.getTableDepth(offset) >= depth) {
			if (document.getTableDepth(offset) > depth) {
				offset = addBlock(cell, offset, depth);
				continue;
			}
			int end = offset + document.getRunLength(offset, PropertyType.paragraphProperties);
			boolean cellEnd = document.charAt(end - 1) == DocumentStore.CELL_END;
			boolean rowEnd = cellEnd && end < textLength && document.isRowEnd(end);
			if (rowEnd) {
				end += document.getRunLength(end, PropertyType.paragraphProperties);
			}
			cell.add(new ParagraphElement(end - offset));
			offset = end;
			if (cellEnd) {
				row.add(cell);
				cellStarts.add(cellStart);
				cell = new CellElement();
				cellStart = offset;
			}
			if (rowEnd) {
				table.addRow(row.toArray(new CellElement[0]));
				setMerges(table, cellStarts, depth);
				row.clear();
				cellStarts.clear();
			}
		}
		return offset;
	}

	/**
	 * Merges the cells of the last row that continue a vertical merge with the cell above them
	 * (the cell at the same place in the row above), and makes each restarting cell an origin.
	 */
	private void setMerges(TableElement table, ArrayList<Integer> cellStarts, int depth) {
		int row = table.rows.length - 1;
		for (int i = 0; i < cellStarts.size(); i++) {
			CellElement cell = table.getCell(table.rows[row][i]);
			int merge = CellFormat.getCellProperties(document, cellStarts.get(i), depth).getInt(CellFormat.CELL_MERGE, 0);
			if (merge == CellFormat.MERGE_RESTART) {
				cell.setMergeOrigin(cell.getIndex());
			} else if (merge == CellFormat.MERGE_CONTINUE && row > 0 && i < table.rows[row - 1].length) {
				CellElement above = table.getCell(table.rows[row - 1][i]);
				if (above.isMerged()) {
					cell.setMergeOrigin(above.getMergeOrigin());
				}
			}
		}
	}

	/** The height of the top-level blocks from start to end, which must be laid out. */
	public int measureHeight(int start, int end) throws LayoutException {
		checkLaidOut(start, end);
		int height = 0;
		int offset = 0;
		for (int i = 0; i < rootElement.getChildCount(); i++) {
			LayoutElement block = rootElement.getChild(i);
			if (offset < end && offset + block.getLength() > start) {
				height += block.getHeight();
			}
			offset += block.getLength();
		}
		return height;
	}

	/** The width of the widest top-level block from start to end, which must be laid out. */
	public int measureWidth(int start, int end) throws LayoutException {
		checkLaidOut(start, end);
		int width = 0;
		int offset = 0;
		for (int i = 0; i < rootElement.getChildCount(); i++) {
			LayoutElement block = rootElement.getChild(i);
			if (offset < end && offset + block.getLength() > start) {
				width = Math.max(width, block.getWidth());
			}
			offset += block.getLength();
		}
		return width;
	}

	private void checkLaidOut(int start, int end) throws LayoutException {
		if (!validRanges.covers(start, end - start)) {
			throw new LayoutException("not laid out: " + start + "-" + end);
		}
	}

	/** Sets range to the laid-out range that starts the document, empty when none does. */
	public void getLayoutRange(TextRange range) {
		range.set(0, validRanges.getEnd(0));
	}
}
