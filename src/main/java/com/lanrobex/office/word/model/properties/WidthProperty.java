package com.lanrobex.office.word.model.properties;

import com.lanrobex.office.word.model.props.PropertyValue;

/**
 * A table's width (w:tblW): a type, 0 none, 1 auto, 2 percent (value in fiftieths of a percent)
 * or 3 twips, and a value.
 */
public class WidthProperty extends PropertyValue {

	private static final long serialVersionUID = 1L;

	/** Sized to the content and the page. */
	public static final int AUTO = 1;

	private final int type;
	private final int value;

	public WidthProperty(int type, int value) {
		this.type = type;
		this.value = value;
	}

	public int getType() {
		return type;
	}

	public int getValue() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof WidthProperty && ((WidthProperty) o).type == type && ((WidthProperty) o).value == value;
	}

	@Override
	public int hashCode() {
		return type * 31 + value;
	}

	@Override
	public String toString() {
		return type + ":" + value;
	}
}
