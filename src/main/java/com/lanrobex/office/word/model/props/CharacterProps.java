package com.lanrobex.office.word.model.props;

/**
 * Run (character) props, ids as PropertyMap's comment lists them.
 */
public class CharacterProps extends PropertyMap {

	private static final long serialVersionUID = 1L;

	/**
	 * The value of every run prop a run may lack: no font (-1, the system's), not bold or italic, indent level 0,
	 * 10 pt, automatic colour, no underline, strike or effect, neither super- nor subscript.
	 */
	public static final CharacterProps DEFAULTS = new CharacterProps();

	static {
		DEFAULTS.setProperty(100, IntValue.valueOf(-1));
		DEFAULTS.setProperty(104, BooleanValue.FALSE);
		DEFAULTS.setProperty(105, BooleanValue.FALSE);
		DEFAULTS.setProperty(106, IntValue.valueOf(0));
		DEFAULTS.setProperty(107, IntValue.valueOf(20));
		DEFAULTS.setProperty(108, ColorValue.AUTO);
		DEFAULTS.setProperty(112, IntValue.valueOf(0));
		DEFAULTS.setProperty(114, IntValue.valueOf(0));
		DEFAULTS.setProperty(115, IntValue.valueOf(0));
		DEFAULTS.setProperty(127, BooleanValue.FALSE);
		DEFAULTS.setProperty(128, BooleanValue.FALSE);
	}
}
