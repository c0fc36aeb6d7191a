/*
 * Holds an ordered list of property values as one property, such as a table row's cell widths with
 * one IntValue per cell. add appends and get reads by index.
 */
package com.lanrobex.office.word.model.props;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list of values held as one property.
 */
public class TextObjectList extends PropertyValue {

	private static final long serialVersionUID = 1L;

	private final ArrayList<PropertyValue> items = new ArrayList<PropertyValue>();

	public TextObjectList() {
	}

	public TextObjectList(Collection<? extends PropertyValue> items) {
		// Copies the references, so later changes to the given collection do not reach this list.
		this.items.addAll(items);
	}

	public void add(PropertyValue item) {
		items.add(item);
	}

	public int size() {
		return items.size();
	}

	/**
	 * An index outside 0 to size() - 1 throws IndexOutOfBoundsException.
	 */
	public PropertyValue get(int index) {
		return items.get(index);
	}

	@Override
	public String toString() {
		return items.toString();
	}
}
