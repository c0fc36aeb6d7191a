package com.lanrobex.office.word.format.binary;

import com.lanrobex.office.word.model.props.ParagraphProps;

/**
 * Paragraph props that a page entry is decoded into (PapxPageReader.emitCurrent), added to the ones
 * it already holds.
 */
public class Output extends ParagraphProps {

	private static final long serialVersionUID = 1L;
}
