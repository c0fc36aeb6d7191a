package com.lanrobex.office.word.bintable;

import com.lanrobex.office.word.model.props.CharacterProps;
import com.lanrobex.office.word.model.props.PropertyMap;

/**
 * What SprmReader reads from a CHPX: despite the name, the run (character) props.
 */
public class ParaPropsResult {
	public PropertyMap paraProps = new CharacterProps();
}
