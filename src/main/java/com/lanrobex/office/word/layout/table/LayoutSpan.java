/*
 * Holds an inclusive range of offsets into a TableModel together with its measured height and
 * width. updateRange reads the model's current layout range and records whether it covers the
 * model's whole text. It then calls measure, which asks the model for the height and width of that
 * range.
 */
package com.lanrobex.office.word.layout.table;

public class LayoutSpan {
	protected int startOffset = 0;
	protected int endOffset = 0;
	protected int height = 0;
	protected int width = 0;

	
	/**
	 * True only when the last updateRange produced a range from 0 to the model's textLength; a
	 * span that was never updated also reports true.
	 */
	boolean fullRange = true;
	
	public boolean containsOffset(int docOffset) {
		return docOffset >= startOffset && docOffset <= endOffset;
	}

	public int getEndOffset() {
		return endOffset;
	}
	
	public int getHeight() {
		return height;
	}
	
	public boolean isFullRange() {
		return fullRange;
	}
	
	/**
	 * Both offsets are inclusive, so a span from 3 to 7 has length 5.
	 */
	public int getLength() {
		return endOffset - startOffset + 1;
	}
	
	public void measure(TableModel model) throws com.lanrobex.office.word.layout.element.LayoutException {
		height = model.measureHeight(startOffset, endOffset);
		width = model.measureWidth(startOffset, endOffset);
	}
	
	public void updateRange(TableModel model) {
		com.lanrobex.office.word.layout.geometry.TextRange range = new com.lanrobex.office.word.layout.geometry.TextRange();
		// The model fills range in place, and only its start and end are used.
		model.getLayoutRange(range);

		int savedStart = startOffset;
		int savedEnd = endOffset;
		int savedHeight = height;
		int savedWidth = width;
		boolean savedFullRange = fullRange;

		startOffset = range.getStart();
		endOffset = range.getEnd();
		if (startOffset == 0 && endOffset == model.textLength)
			fullRange = true;
		else
			fullRange = false;
		
		// If measure throws, the offsets, sizes and fullRange are all restored, so the span keeps
		// its last measured state.
		try {
			measure(model);
		} catch (Exception e) {
			// Don't update if we can't measure it
			startOffset = savedStart;
			endOffset = savedEnd;
			height = savedHeight;
			width = savedWidth;
			fullRange = savedFullRange;
		}
	}


	public int getStartOffset() {
		return startOffset;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(getClass().getSimpleName()).append("attributes(startOffset=");
		sb.append(startOffset).append("&&endOffset=").append(endOffset).append(")");
		return sb.toString();
	}

	public int getWidth() {
		return width;
	}

}
