package com.lanrobex.office.word.model.props;

import java.io.Serializable;

/**
 * A value held in a {@link PropertyMap} under an int property id.
 */
public abstract class PropertyValue implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/** True when other holds the same value. */
	public boolean valueEquals(PropertyValue other) {
		return equals(other);
	}
}
