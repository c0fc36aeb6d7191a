package com.lanrobex.office.word.layout.element;

/**
 * A paragraph and the lines it was broken into. Line starts are relative to the paragraph; its
 * height is the sum of its lines' heights.
 */
public class ParagraphElement extends LayoutElement {
	private int lineCount;
	private int[] lineStarts = new int[4];
	private int[] lineWidths = new int[4];
	private int[] lineHeights = new int[4];

	public ParagraphElement(int length) {
		this.length = length;
	}

	public void clearLines() {
		lineCount = 0;
		height = 0;
	}

	public void addLine(int start, int width, int lineHeight) {
		if (lineCount == lineStarts.length) {
			lineStarts = java.util.Arrays.copyOf(lineStarts, lineCount * 2);
			lineWidths = java.util.Arrays.copyOf(lineWidths, lineCount * 2);
			lineHeights = java.util.Arrays.copyOf(lineHeights, lineCount * 2);
		}
		lineStarts[lineCount] = start;
		lineWidths[lineCount] = width;
		lineHeights[lineCount] = lineHeight;
		lineCount++;
		height += lineHeight;
	}

	public int getLineCount() {
		return lineCount;
	}

	public int getLineStart(int line) {
		return lineStarts[line];
	}

	public int getLineEnd(int line) {
		return line + 1 < lineCount ? lineStarts[line + 1] : length;
	}

	/** The width of the line's text, in pixels. */
	public int getLineWidth(int line) {
		return lineWidths[line];
	}

	public int getLineHeight(int line) {
		return lineHeights[line];
	}
}
