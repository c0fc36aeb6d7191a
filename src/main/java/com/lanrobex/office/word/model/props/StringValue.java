package com.lanrobex.office.word.model.props;

/**
 * A string property value (a list level's text, a bookmark name, a field's code).
 */
public class StringValue extends PropertyValue {

	private static final long serialVersionUID = 1L;

	private final String value;

	public StringValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof StringValue && String.valueOf(value).equals(String.valueOf(((StringValue) o).value));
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
