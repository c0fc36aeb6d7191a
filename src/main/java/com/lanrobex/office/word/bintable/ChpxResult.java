package com.lanrobex.office.word.bintable;

import com.lanrobex.office.word.model.props.CharacterProps;
import com.lanrobex.office.word.model.props.PropertyMap;

/**
 * What SprmReader reads from a CHPX: the run (character) props.
 */
public class ChpxResult {
	public PropertyMap runProps = new CharacterProps();
}
