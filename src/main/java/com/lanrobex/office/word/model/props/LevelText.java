package com.lanrobex.office.word.model.props;

/**
 * A string property value (a list level's text, a bookmark name, a field's code).
 */
public class LevelText extends PropertyValue {

	private static final long serialVersionUID = 1L;

	private final String value;

	public LevelText(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof LevelText && String.valueOf(value).equals(String.valueOf(((LevelText) o).value));
	}

	@Override
	public int hashCode() {
		return value == null ? 0 : value.hashCode();
	}

	@Override
	public String toString() {
		return value;
	}
}
