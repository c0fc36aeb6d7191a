package com.lanrobex.office.word.model.props;

/**
 * A {@link PropertyMap} of one kind (ids in PropertyMap's comment).
 */
public class ParagraphProps extends PropertyMap {

	private static final long serialVersionUID = 1L;

	/** The default tab stop interval, in twips. */
	public static final int DEFAULT_TAB_STOP = 720;
}
