package com.lanrobex.office.word.model.props;

import com.lanrobex.office.word.view.text.TextMetrics;

/**
 * A numbered paragraph's place in its list: the list level and where its number and text go.
 */
public class NumberingEntry {

	private final ListLevel listLevel;
	private final int textIndent;
	private final int numberOffset;

	/**
	 * @param textIndent where the first line's text after the number starts, in twips (the
	 *            paragraph's left indent, the stop a hanging indent makes)
	 * @param numberOffset where the number starts relative to that, in twips (the first-line
	 *            indent, negative when hanging)
	 */
	public NumberingEntry(ListLevel listLevel, int textIndent, int numberOffset) {
		this.listLevel = listLevel;
		this.textIndent = textIndent;
		this.numberOffset = numberOffset;
	}

	public ListLevel getListLevel() {
		return listLevel;
	}

	/** The importer keeps no paragraph direction, so lists run left to right. */
	public boolean isRightToLeft() {
		return false;
	}

	/** The number's start relative to the first-line text stop, in twips. */
	public float getFirstLineIndent() {
		return numberOffset;
	}

	/** The first-line text stop, in twips. */
	public float getLeftIndent() {
		return textIndent;
	}

	/**
	 * The distance in pixels from x to the next default tab stop after it.
	 */
	public float nextTabStop(float x, TextMetrics fm) {
		float tabStop = fm.twipsToPixels(ParagraphProps.DEFAULT_TAB_STOP);
		float stop = ((int) (x / tabStop) + 1) * tabStop;
		return stop - x;
	}
}
