package com.lanrobex.office.word.model;

import com.lanrobex.office.word.model.props.PropertyMap;

/**
 * A sink holding several sub-documents (comments, notes, headers, footers) one after another.
 */
public interface SubDocumentSink extends TextSink {

	/**
	 * Ends the sub-document made of the text since the previous one ended, and returns its id.
	 */
	public int endSubDocument(PropertyMap props);
}
