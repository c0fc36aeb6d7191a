package com.lanrobex.office.word.layout.table;

import com.lanrobex.office.word.layout.element.ElementIterator;
import com.lanrobex.office.word.layout.element.ParagraphElement;
import com.lanrobex.office.word.layout.metrics.TextMetrics;
import com.lanrobex.office.word.model.DocumentStore;
import com.lanrobex.office.word.model.TextDocument;
import com.lanrobex.office.word.model.properties.PropertyType;
import com.lanrobex.office.word.model.props.PropertyMap;
import com.lanrobex.office.word.view.text.ParaFormat;

import java.util.List;

/**
 * Lays out one paragraph: breaks its text into lines no wider than the width it is given,
 * measuring each character with the paint of its run. A paragraph is laid out whole; the range a
 * caller asks for (localStart to localEnd) needs nothing more.
 */
public class LayoutHelper {
	/** The font size when a run gives none, in half-points. */
	private static final int DEFAULT_FONT_SIZE = 20;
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

	/** Sets the paint to the run at offset: its font size, bold and italic. */
	public static void applyRunProps(TextDocument doc, int offset, TextMetrics metrics) {
		PropertyMap props = doc.getProperties(offset, 0, PropertyType.characterProperties);
		ParaFormat paint = metrics.getFormat();
		paint.setTextSize(metrics.fontSizeToPixels(props.getInt(107, DEFAULT_FONT_SIZE)));
		paint.setBold(props.getBoolean(104, false));
		paint.setItalic(props.getBoolean(105, false));
	}

	/** The height of a line of text in the paint's font. */
	public static int getLineHeight(TextMetrics metrics) {
		return Math.round(metrics.getFormat().getTextSize() * LINE_SPACING);
	}

	/** Paragraph, cell and field marks take no room. */
	public static boolean isMark(char c) {
		return c == DocumentStore.PARAGRAPH_END || c == DocumentStore.CELL_END || c == DocumentStore.LINE_BREAK
				|| c == DocumentStore.PAGE_BREAK || c == DocumentStore.FIELD_BEGIN || c == DocumentStore.FIELD_END;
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
			applyRunProps(doc, start + i, metrics);
			int lineHeight = getLineHeight(metrics);
			for (; i < runEnd; i++) {
				advances[i] = isMark(text.charAt(i)) ? 0 : metrics.getFormat().measureText(text, i, i + 1);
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
