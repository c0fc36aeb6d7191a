/*
 * Wraps one boolean as a property value. valueOf returns one of the two shared instances. equals
 * and hashCode look only at the held flag, so a separately built instance still matches TRUE or
 * FALSE.
 */
package com.lanrobex.office.word.model.props;

/**
 * A boolean property value; use TRUE and FALSE.
 */
public class BooleanValue extends PropertyValue {

	private static final long serialVersionUID = 1L;

	public static final BooleanValue TRUE = new BooleanValue(true);
	public static final BooleanValue FALSE = new BooleanValue(false);

	private final boolean value;

	protected BooleanValue(boolean value) {
		this.value = value;
	}

	public static BooleanValue valueOf(boolean value) {
		return value ? TRUE : FALSE;
	}

	public boolean booleanValue() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof BooleanValue && ((BooleanValue) o).value == value;
	}

	@Override
	public int hashCode() {
		// Gives 1 for true and 0 for false, which agrees with equals.
		return value ? 1 : 0;
	}

	@Override
	public String toString() {
		return Boolean.toString(value);
	}
}
