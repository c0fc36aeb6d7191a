package com.lanrobex.office.word.model.props;

/**
 * Something properties are read from by id: a PropertyMap, or a set of defaults.
 */
public interface PropertySet {

	/** Returns null when the set holds no value for the id. */
	public PropertyValue getProperty(int id);
}
