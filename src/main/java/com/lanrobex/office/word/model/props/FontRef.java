package com.lanrobex.office.word.model.props;

/**
 * A font property value: the document's font id (its int value) and the font's flags.
 */
public class FontRef extends IntValue {

	private static final long serialVersionUID = 1L;

	private final int flags;

	public FontRef(int fontId, int flags) {
		super(fontId);
		this.flags = flags;
	}

	public int getFontId() {
		return getValue();
	}

	public int getFlags() {
		return flags;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof FontRef && ((FontRef) o).flags == flags && super.equals(o);
	}
}
