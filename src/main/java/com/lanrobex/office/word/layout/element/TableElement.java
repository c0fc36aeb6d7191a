package com.lanrobex.office.word.layout.element;

import com.lanrobex.office.util.IntHolder;

import java.util.Arrays;

/**
 * A table: its cells in document order across all rows, and the rows as lists of cell indexes.
 * Its size is set by finishRow from the sizes of its cells.
 */
public class TableElement extends LayoutElement {
	/** rows[r] holds the indexes of the cells of row r, in order. */
	public int[][] rows = new int[0][];
	private int[] rowHeights = new int[0];

	/** Walks the cells of a table; advance() steps over the current cell. */
	public static class CellIterator extends ElementIterator {
		CellIterator(TableElement table, int index, int nextOffset) {
			super(table, index, nextOffset);
		}

		public void advance() {
			next();
		}

		@Override
		public CellIterator duplicate() {
			CellIterator copy = new CellIterator((TableElement) container, index, nextOffset);
			copy.offset = offset;
			return copy;
		}
	}

	/** Appends a row of cells. */
	public void addRow(CellElement[] cells) {
		int[] indexes = new int[cells.length];
		for (int i = 0; i < cells.length; i++) {
			cells[i].index = children.size();
			cells[i].row = rows.length;
			indexes[i] = cells[i].index;
			add(cells[i]);
		}
		rows = Arrays.copyOf(rows, rows.length + 1);
		rows[rows.length - 1] = indexes;
		rowHeights = Arrays.copyOf(rowHeights, rows.length);
	}

	public int getCellCount() {
		return children.size();
	}

	public CellElement getCell(int index) {
		return (CellElement) children.get(index);
	}

	public CellIterator cellIterator(int index) {
		int start = 0;
		for (int i = 0; i < index; i++) {
			start += children.get(i).length;
		}
		return new CellIterator(this, index, start);
	}

	@Override
	public ElementIterator iterator(int offset) {
		ElementIterator position = super.iterator(offset);
		return new CellIterator(this, position.index, position.nextOffset);
	}

	/** The row of the cell the iterator returns next. */
	public int getRowIndex(CellIterator cell) {
		return getRowOfCell(cell.nextIndex());
	}

	public int getRowOfCell(int index) {
		return getCell(index).row;
	}

	public boolean isFirstInRow(CellElement cell) {
		return rows[cell.row][0] == cell.index;
	}

	/** A merged cell is as wide as its origin, the one cell of the merge that is laid out. */
	public int getCellWidth(int index) {
		CellElement cell = getCell(index);
		return cell.isMerged() ? getCell(cell.mergeOrigin).getWidth() : cell.getWidth();
	}

	public int getRowCount() {
		return rows.length;
	}

	public int getRowHeight(int row) {
		return rowHeights[row];
	}

	/**
	 * The whole rows around the iterator's next cell, widened up to the origins of the merges that
	 * reach into its row and down to the last row of the merges that go on below it.
	 */
	public void getSpanRange(CellIterator cell, IntHolder minIndex, IntHolder maxIndex) {
		int first = getRowOfCell(cell.nextIndex());
		int last = first;
		boolean moved = true;
		while (moved) {
			moved = false;
			for (int index : rows[first]) {
				CellElement c = getCell(index);
				if (c.isMerged() && getRowOfCell(c.mergeOrigin) < first) {
					first = getRowOfCell(c.mergeOrigin);
					moved = true;
				}
			}
		}
		while (last + 1 < rows.length && continuesMerge(last + 1)) {
			last++;
		}
		minIndex.value = rows[first][0];
		maxIndex.value = rows[last][rows[last].length - 1];
	}

	private boolean continuesMerge(int row) {
		for (int index : rows[row]) {
			CellElement c = getCell(index);
			if (c.isMerged() && c.mergeOrigin != index) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sets the row's height from its cells and the table's size from its rows. A merged cell's
	 * text is held by the rows of its merge: the last of them grows when they are too short.
	 */
	public void finishRow(int row) {
		int rowHeight = 0;
		for (int index : rows[row]) {
			CellElement c = getCell(index);
			if (!c.isMerged()) {
				rowHeight = Math.max(rowHeight, c.getHeight());
			}
		}
		rowHeights[row] = rowHeight;
		for (int index : rows[row]) {
			CellElement c = getCell(index);
			if (c.isMerged() && !(row + 1 < rows.length && hasMergeBelow(row + 1, c.mergeOrigin))) {
				CellElement origin = getCell(c.mergeOrigin);
				int spanned = 0;
				for (int r = origin.row; r <= row; r++) {
					spanned += rowHeights[r];
				}
				if (origin.getHeight() > spanned) {
					rowHeights[row] += origin.getHeight() - spanned;
				}
			}
		}
		height = 0;
		width = 0;
		for (int r = 0; r < rows.length; r++) {
			height += rowHeights[r];
			int rowWidth = 0;
			for (int index : rows[r]) {
				rowWidth += getCellWidth(index);
			}
			width = Math.max(width, rowWidth);
		}
	}

	private boolean hasMergeBelow(int row, int origin) {
		for (int index : rows[row]) {
			if (getCell(index).mergeOrigin == origin) {
				return true;
			}
		}
		return false;
	}

	/** The table's size is set by finishRow. */
	@Override
	public void adjustSize(int dw, int dh) {
	}
}
