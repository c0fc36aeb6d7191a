package com.lanrobex.office.word.style;

/**
 * A paragraph style; it may name the style of the paragraph that follows it.
 */
public class ParagraphStyle extends StyleEntry {

	private static final long serialVersionUID = 1L;

	protected int next = -1;

	@Override
	public int getType() {
		return 0;
	}

	public int getNext() {
		return next;
	}

	public void setNext(int next) {
		this.next = next;
	}

	public void setFollowingStyle(int next) {
		setNext(next);
	}
}
