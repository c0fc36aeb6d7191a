package com.lanrobex.office.word.style;

/**
 * A character style; it may be linked to a paragraph style.
 */
public class CharacterStyle extends StyleEntry {

	private static final long serialVersionUID = 1L;

	protected int linked = -1;

	@Override
	public int getType() {
		return 1;
	}

	public int getLinked() {
		return linked;
	}

	public void setLinked(int linked) {
		this.linked = linked;
	}

	public void setLinkedStyle(int linked) {
		setLinked(linked);
	}
}
