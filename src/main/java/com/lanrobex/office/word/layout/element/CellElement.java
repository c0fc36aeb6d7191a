package com.lanrobex.office.word.layout.element;

/**
 * A table cell: paragraphs and nested tables stacked inside its margins and borders. A vertically
 * merged cell is merged with the cells above it down from its merge origin, the cell that holds the
 * text; the origin is merged too, with itself as origin.
 */
public class CellElement extends LayoutElement {
	int index;
	int row;
	int mergeOrigin = -1;

	private int marginLeft;
	private int marginRight;
	private int marginTop;
	private int marginBottom;
	private int borderLeft;
	private int borderRight;
	private int borderTop;
	private int borderBottom;

	/** Index of the cell across all rows of its table. */
	public int getIndex() {
		return index;
	}

	public int getRow() {
		return row;
	}

	public boolean isMerged() {
		return mergeOrigin >= 0;
	}

	public int getMergeOrigin() {
		return mergeOrigin;
	}

	public void setMergeOrigin(int mergeOrigin) {
		this.mergeOrigin = mergeOrigin;
	}

	public ElementIterator contentIterator(int offset) {
		return iterator(offset);
	}

	/** The content's height with the top and bottom insets. */
	@Override
	public int getHeight() {
		return height + getTopInset() + getBottomInset();
	}

	public int getLeadingInset() {
		return marginLeft + borderLeft;
	}

	public int getTrailingInset() {
		return marginRight + borderRight;
	}

	public int getTopInset() {
		return marginTop + borderTop;
	}

	public int getBottomInset() {
		return marginBottom + borderBottom;
	}

	public void setMarginLeft(float pixels) {
		marginLeft = Math.round(pixels);
	}

	public void setMarginRight(float pixels) {
		marginRight = Math.round(pixels);
	}

	public void setMarginTop(float pixels) {
		marginTop = Math.round(pixels);
	}

	public void setMarginBottom(float pixels) {
		marginBottom = Math.round(pixels);
	}

	public void setBorderLeft(float pixels) {
		borderLeft = Math.round(pixels);
	}

	public void setBorderRight(float pixels) {
		borderRight = Math.round(pixels);
	}

	public void setBorderTop(float pixels) {
		borderTop = Math.round(pixels);
	}

	public void setBorderBottom(float pixels) {
		borderBottom = Math.round(pixels);
	}
}
