package com.lanrobex.office.word.bintable;

import com.lanrobex.office.word.model.props.ParagraphProps;
import com.lanrobex.office.word.model.props.PropertyMap;

/**
 * What EntryDecoder reads from a PAPX: the style index (istd) and the paragraph props.
 */
public class PapxResult {
	public int styleIndex;
	public PropertyMap paragraphProps = new ParagraphProps();
}
