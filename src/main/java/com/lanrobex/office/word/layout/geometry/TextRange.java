package com.lanrobex.office.word.layout.geometry;

/**
 * A range of document offsets: start and length; the end is exclusive.
 */
public class TextRange {
	private int start;
	private int length;

	public TextRange() {
	}

	public TextRange(int start, int length) {
		this.start = start;
		this.length = length;
	}

	public void set(int start, int length) {
		this.start = start;
		this.length = length;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return start + length;
	}

	public int getLength() {
		return length;
	}
}
