/*
 * Builds the element tree of a TextDocument as a TableModel, lays it out with a TableLayoutEngine,
 * then maps view points to document offsets and paints the result. layout must run first, since
 * hit testing, drawing and getHeight read the sizes and lines it stores in the elements. Hit
 * testing and drawing walk the tree the same way: stacked children move down by height and forward
 * by length, tables go row by row and cell by cell, and cell content is shifted by the cell's
 * insets. Each run's character properties are applied to metrics before its characters are
 * measured or drawn.
 */
package com.lanrobex.office.word.layout;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.lanrobex.office.word.format.RunPropsApplier;
import com.lanrobex.office.word.layout.element.CellElement;
import com.lanrobex.office.word.layout.element.LayoutElement;
import com.lanrobex.office.word.layout.element.ParagraphElement;
import com.lanrobex.office.word.layout.element.TableElement;
import com.lanrobex.office.word.layout.geometry.TextRange;
import com.lanrobex.office.word.layout.metrics.TextMetrics;
import com.lanrobex.office.word.layout.table.HitLocation;
import com.lanrobex.office.word.layout.table.LayoutHelper;
import com.lanrobex.office.word.layout.table.LayoutSpan;
import com.lanrobex.office.word.layout.table.TableLayoutEngine;
import com.lanrobex.office.word.layout.table.TableModel;
import com.lanrobex.office.word.model.TextDocument;
import com.lanrobex.office.word.model.properties.PropertyType;

/**
 * A document laid out at a width: its elements, where each is, and what a point of the view hits.
 * Blocks are stacked from the top left; a cell's content sits inside its insets.
 */
public class DocumentLayout {
	/** getStyle of a point on text. */
	public static final int STYLE_TEXT = 0;
	/** getStyle of a point where no text is. */
	public static final int STYLE_EMPTY = 1;

	private final TableModel model;
	private final TextMetrics metrics;
	private final TableLayoutEngine engine = new TableLayoutEngine();
	private final LayoutSpan span = new LayoutSpan();
	private final Paint borderPaint = new Paint();
	/**
	 * -1 matches no layout width, so the first layout call always counts as a width change.
	 */
	private int width = -1;
	private boolean editable;

	public DocumentLayout(TextDocument document, TextMetrics metrics) {
		this.model = new TableModel(document);
		this.metrics = metrics;
		engine.setModel(model);
		engine.setConverter(metrics);
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	public TableModel getModel() {
		return model;
	}

	public TextDocument getDocument() {
		return model.document;
	}

	/** Lays the whole document out at width pixels; a new width lays everything out again. */
	public void layout(int width) {
		if (width != this.width) {
			// With no valid ranges, every paragraph's line breaks are redone at the new width; at
			// an unchanged width, paragraphs already covered keep their lines.
			model.validRanges.clear();
			this.width = width;
		}
		engine.setAvailableWidth(width);
		int offset = 0;
		// Each engine call lays out from offset and returns the range it covered; the next call
		// starts at that range's end.
		while (offset < model.textLength) {
			TextRange range = engine.layout(offset, offset, model.textLength);
			offset = range.getEnd();
		}
		span.updateRange(model);
	}

	public int getHeight() {
		return span.getHeight();
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/** STYLE_TEXT on text, else STYLE_EMPTY. */
	public int getStyle(HitLocation location) {
		return location.offset >= 0 ? STYLE_TEXT : STYLE_EMPTY;
	}

	/** Text of an editable document can be edited. */
	public boolean isEditable(HitLocation location) {
		return editable && location.offset >= 0;
	}

	public HitLocation hitTest(int x, int y) {
		return new HitLocation(x, y, hitStack(model.rootElement, 0, x, y));
	}

	/** The offset of the character at (x, y) of a container whose top left is (0, 0), or -1. */
	private int hitStack(LayoutElement container, int offset, int x, int y) {
		int top = 0;
		for (int i = 0; i < container.getChildCount(); i++) {
			LayoutElement child = container.getChild(i);
			// Rows are half-open, so a child of height 0 is never hit. With heights 20 and 30, y =
			// 25 hits the second child at y 5, and its offset starts after the first child's
			// length.
			if (y >= top && y < top + child.getHeight()) {
				if (child instanceof TableElement) {
					return hitTable((TableElement) child, offset, x, y - top);
				}
				// Any child that is not a table is treated as a paragraph.
				return hitParagraph((ParagraphElement) child, offset, x, y - top);
			}
			top += child.getHeight();
			offset += child.getLength();
		}
		return -1;
	}

	private int hitTable(TableElement table, int offset, int x, int y) {
		int rowTop = 0;
		for (int row = 0; row < table.getRowCount(); row++) {
			if (y < rowTop + table.getRowHeight(row)) {
				int left = 0;
				for (int index : table.rows[row]) {
					CellElement cell = table.getCell(index);
					if (x >= left && x < left + table.getCellWidth(index)) {
						// A point on a continuing merged cell goes to its origin, because the
						// origin holds the text of the whole merge.
						if (cell.isMerged()) {
							cell = table.getCell(cell.getMergeOrigin());
						}
						// y is measured from the origin's row rather than the row hit, so text
						// that runs down into the lower rows can still be hit.
						return hitStack(cell, offset + getCellStart(table, cell), x - left - cell.getLeadingInset(),
								y - getRowTop(table, cell.getRow()) - cell.getTopInset());
					}
					left += table.getCellWidth(index);
				}
				// The point lies right of the last cell in the row.
				return -1;
			}
			rowTop += table.getRowHeight(row);
		}
		return -1;
	}

	private int hitParagraph(ParagraphElement paragraph, int offset, int x, int y) {
		int top = 0;
		for (int line = 0; line < paragraph.getLineCount(); line++) {
			if (y < top + paragraph.getLineHeight(line)) {
				// Points past the end of the line's text hit nothing.
				if (x < 0 || x >= paragraph.getLineWidth(line)) {
					return -1;
				}
				float left = 0;
				int end = offset + paragraph.getLineEnd(line);
				for (int i = offset + paragraph.getLineStart(line); i < end;) {
					// The run is cut at the line end, so the properties applied below hold for
					// every character up to runEnd.
					int runEnd = Math.min(end, i + model.document.getRunLength(i, PropertyType.characterProperties));
					RunPropsApplier.applyRunProps(model.document.getDocument(), metrics,
							model.document.getProperties(i, 0, PropertyType.characterProperties));
					for (; i < runEnd; i++) {
						char c = model.document.charAt(i);
						// Marks take no width. A character is hit when x is left of its right
						// edge: with widths 10 and 10, x = 15 gives the second character.
						left += LayoutHelper.isMark(c) ? 0 : metrics.getPaint().measureText(String.valueOf(c));
						if (x < left) {
							return i;
						}
					}
				}
				return -1;
			}
			top += paragraph.getLineHeight(line);
		}
		return -1;
	}

	private static int getCellStart(TableElement table, CellElement cell) {
		// The iterator starts at the sum of the lengths of the cells before this one, and peek
		// makes that the current offset. The result is relative to the table's start.
		TableElement.CellIterator iterator = table.cellIterator(cell.getIndex());
		iterator.peek();
		return iterator.getOffset();
	}

	private static int getRowTop(TableElement table, int row) {
		int top = 0;
		// With row equal to the row count, this gives the table's full height, which drawTable
		// uses for the bottom of the last row.
		for (int r = 0; r < row; r++) {
			top += table.getRowHeight(r);
		}
		return top;
	}

	public void draw(Canvas canvas) {
		drawStack(canvas, model.rootElement, 0, 0, 0);
	}

	private void drawStack(Canvas canvas, LayoutElement container, int offset, int left, int top) {
		for (int i = 0; i < container.getChildCount(); i++) {
			LayoutElement child = container.getChild(i);
			if (child instanceof TableElement) {
				drawTable(canvas, (TableElement) child, offset, left, top);
			} else {
				drawParagraph(canvas, (ParagraphElement) child, offset, left, top);
			}
			top += child.getHeight();
			offset += child.getLength();
		}
	}

	private void drawTable(Canvas canvas, TableElement table, int offset, int left, int top) {
		for (int row = 0; row < table.getRowCount(); row++) {
			int x = left;
			for (int index : table.rows[row]) {
				CellElement cell = table.getCell(index);
				// Continuing cells are skipped so that only the origin's box is drawn over the
				// rows of the merge.
				if (!cell.isMerged() || cell.getMergeOrigin() == index) {
					int cellTop = top + getRowTop(table, row);
					// An origin's box reaches the lower of its own content height and the bottom
					// of the last row of its merge.
					int bottom = cell.isMerged() ? Math.max(cellTop + cell.getHeight(), top + getMergeBottom(table, cell)) : top + getRowTop(table, row + 1);
					canvas.drawRect(x, cellTop, x + cell.getWidth(), bottom, borderPaint);
					drawStack(canvas, cell, offset + getCellStart(table, cell), x + cell.getLeadingInset(), cellTop + cell.getTopInset());
				}
				x += table.getCellWidth(index);
			}
		}
	}

	/** The bottom of the last row holding a cell merged into the origin. */
	private static int getMergeBottom(TableElement table, CellElement origin) {
		int bottom = 0;
		// An origin lists itself as its origin, so its own row always counts. The result is
		// measured from the table's top.
		for (int row = origin.getRow(); row < table.getRowCount(); row++) {
			for (int index : table.rows[row]) {
				if (table.getCell(index).getMergeOrigin() == origin.getIndex()) {
					bottom = getRowTop(table, row + 1);
				}
			}
		}
		return bottom;
	}

	private void drawParagraph(Canvas canvas, ParagraphElement paragraph, int offset, int left, int top) {
		for (int line = 0; line < paragraph.getLineCount(); line++) {
			float x = left;
			// The line's bottom serves as the baseline; lifting the text by the descent keeps
			// descenders inside the line.
			int baseline = top + paragraph.getLineHeight(line);
			int end = offset + paragraph.getLineEnd(line);
			for (int i = offset + paragraph.getLineStart(line); i < end;) {
				int runEnd = Math.min(end, i + model.document.getRunLength(i, PropertyType.characterProperties));
				RunPropsApplier.applyRunProps(model.document.getDocument(), metrics,
						model.document.getProperties(i, 0, PropertyType.characterProperties));
				// Marks are dropped, and the run is drawn as one string. x then moves on by the
				// width of that string.
				StringBuilder text = new StringBuilder();
				for (; i < runEnd; i++) {
					if (!LayoutHelper.isMark(model.document.charAt(i))) {
						text.append(model.document.charAt(i));
					}
				}
				canvas.drawText(text, 0, text.length(), x, baseline - metrics.getPaint().descent(), metrics.getPaint());
				x += metrics.getPaint().measureText(text, 0, text.length());
			}
			top += paragraph.getLineHeight(line);
		}
	}
}
