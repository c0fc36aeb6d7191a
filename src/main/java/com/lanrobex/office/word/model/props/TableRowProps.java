package com.lanrobex.office.word.model.props;

/**
 * A {@link PropertyMap} of one kind (ids in PropertyMap's comment).
 */
public class TableRowProps extends PropertyMap {

	private static final long serialVersionUID = 1L;
}
