package com.lanrobex.office.word.layout.table;

import com.lanrobex.office.word.format.RunPropsApplier;
import com.lanrobex.office.word.layout.element.ElementIterator;
import com.lanrobex.office.word.layout.element.ParagraphElement;
import com.lanrobex.office.word.layout.metrics.TextMetrics;
import com.lanrobex.office.word.model.DocumentStore;
import com.lanrobex.office.word.model.TextDocument;
import com.lanrobex.office.word.model.properties.PropertyType;

import java.util.List;

/**
 * Lays out one paragraph: breaks its text into lines no wider than the width it is given,
 * measuring each character with the paint of its run. A paragraph is laid out whole; the range a
 * caller asks for (localStart to localEnd) needs nothing more.
 */
public class LayoutHelper {
	/** Single line spacing, as a multiple of the font size. */
	private static final float LINE_SPACING = 1.2f;

	/** Whether the last call laid the paragraph out anew. */
	public boolean layoutChanged;
	/** The paragraph the last call covered: its start, its end and its length. */
	public int minOffset;
	public int maxOffset;
	public int laidOutLength;

	/** Lays out the top-level paragraph that starts at offset, unless it is laid out already. */
	public void layout(TableModel model, int offset, int localStart, int localEnd, int availableWidth, TextMetrics metrics) {
		layoutParagraph(model, model.rootElement.iterator(offset), offset, availableWidth, metrics);
	}

	/**
	 * Lays out the paragraph that starts at offset in a cell; the last of the ancestors is the
	 * cell's iterator, standing at the paragraph.
	 */
	public void layoutInCell(TableModel model, int offset, int localStart, int localEnd, int width, TextMetrics metrics,
			List<ElementIterator> ancestors) {
		layoutParagraph(model, ancestors.get(ancestors.size() - 1), offset, width, metrics);
	}

	private void layoutParagraph(TableModel model, ElementIterator iterator, int start, int width, TextMetrics metrics) {
		ParagraphElement paragraph = (ParagraphElement) iterator.peek();
		int length = paragraph.getLength();
		layoutChanged = !model.validRanges.covers(start, length);
		if (layoutChanged) {
			int oldHeight = paragraph.getHeight();
			breakLines(model.document, paragraph, start, width, metrics);
			paragraph.setWidth(width);
			iterator.adjustSize(0, paragraph.getHeight() - oldHeight);
			model.validRanges.add(start, length);
		}
		minOffset = start;
		maxOffset = start + length;
		laidOutLength = length;
	}

	/** The height of a line of text in the paint's font. */
	public static int getLineHeight(TextMetrics metrics) {
		return Math.round(metrics.getPaint().getTextSize() * LINE_SPACING);
	}

	/** Paragraph, cell, field, object and reference marks take no room. */
	public static boolean isMark(char c) {
		return c == DocumentStore.PARAGRAPH_END || c == DocumentStore.CELL_END || c == DocumentStore.LINE_BREAK
				|| c == DocumentStore.PAGE_BREAK || c == DocumentStore.FIELD_BEGIN || c == DocumentStore.FIELD_END
				|| c == DocumentStore.OBJECT || c == DocumentStore.NOTE_REF || c == DocumentStore.COMMENT_REF;
	}

	/**
	 * Fills the paragraph's lines. A line takes characters while they fit; spaces always fit. A
	 * line that overflows breaks after its last space, or before the character that does not fit
	 * when it has no space; a line break ends a line.
	 */
	private void breakLines(TextDocument doc, ParagraphElement paragraph, int start, int width, TextMetrics metrics) {
		String text = doc.getText(start, start + paragraph.getLength());
		int count = text.length();
		float[] advances = new float[count];
		int[] heights = new int[count];
		for (int i = 0; i < count;) {
			int runEnd = Math.min(count, i + doc.getRunLength(start + i, PropertyType.characterProperties));
			RunPropsApplier.applyRunProps(doc.getDocument(), metrics,
					doc.getProperties(start + i, 0, PropertyType.characterProperties));
			int lineHeight = getLineHeight(metrics);
			for (; i < runEnd; i++) {
				advances[i] = isMark(text.charAt(i)) ? 0 : metrics.getPaint().measureText(text, i, i + 1);
				heights[i] = lineHeight;
			}
		}
		paragraph.clearLines();
		int lineStart = 0;
		while (lineStart < count) {
			float x = 0;
			int end = lineStart;
			int lastSpace = -1;
			boolean lineBreak = false;
			while (end < count && !lineBreak) {
				char c = text.charAt(end);
				if (end > lineStart && c != ' ' && x + advances[end] > width) {
					break;
				}
				if (c == ' ') {
					lastSpace = end;
				}
				lineBreak = c == DocumentStore.LINE_BREAK;
				x += advances[end];
				end++;
			}
			if (end < count && !lineBreak && lastSpace >= lineStart) {
				end = lastSpace + 1;
			}
			float lineWidth = 0;
			int lineHeight = 0;
			for (int i = lineStart; i < end; i++) {
				lineWidth += advances[i];
				lineHeight = Math.max(lineHeight, heights[i]);
			}
			paragraph.addLine(lineStart, Math.round(lineWidth), lineHeight);
			lineStart = end;
		}
	}
}
