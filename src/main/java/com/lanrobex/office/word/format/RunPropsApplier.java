/*
 * Resolves character properties for a run and copies them onto the paint of a TextMetrics. Each
 * property is looked up in the given set and then in CharacterProps.DEFAULTS through findProperty.
 * The other helpers read a single value the same way or compare one property between two maps.
 */
package com.lanrobex.office.word.format;

import com.lanrobex.office.word.model.Document;
import com.lanrobex.office.word.model.props.BooleanValue;
import com.lanrobex.office.word.model.props.CharacterProps;
import com.lanrobex.office.word.model.props.ColorValue;
import com.lanrobex.office.word.model.props.IntValue;
import com.lanrobex.office.word.model.props.PropertyMap;
import com.lanrobex.office.word.model.props.PropertySet;
import com.lanrobex.office.word.model.props.PropertyValue;
import com.lanrobex.office.word.view.text.RunPaint;
import com.lanrobex.office.word.view.text.TextMetrics;

public class RunPropsApplier {

	/**
	 * Returns null only when neither set holds the property; a null set is skipped.
	 */
	private static PropertyValue findProperty(int index,
			PropertySet primary, PropertySet secondary) {
		PropertyValue value = null;
		if (primary != null)
			value = primary.getProperty(index);
		if (value == null && secondary != null)
			value = secondary.getProperty(index);
		return value;
	}

	public static int getIndentLevel(PropertyMap props) {
		return ((IntValue) findProperty(106,
				props, CharacterProps.DEFAULTS))
				.getValue();
	}

	public static int getTextColor(PropertyMap props) {
		ColorValue color = (ColorValue) props.getProperty(113);
		// Property 113 is used only when set in props and not auto; otherwise 108 from props or
		// the defaults applies, and auto there yields opaque black.
		if (color == null || color.isAuto()) {
			color = (ColorValue) findProperty(108,
					props, CharacterProps.DEFAULTS);
		}
		return (!color.isAuto()) ? color.getColor() : 0xff000000;
	}

	public static boolean isSamePropertyValue(PropertyMap left,
			PropertyMap right, int propId) {
		PropertyValue leftVal = left.getProperty(propId);
		PropertyValue rightVal = right.getProperty(propId);
		// Two absent values count as equal; one absent value makes them differ.
		return (leftVal != null) ? rightVal != null && rightVal.valueEquals(leftVal)
				: rightVal == null;
	}

	public static void applyRunProps(Document doc, TextMetrics fm,
			PropertySet props) {
		// Missing properties fall back to the character defaults.
		RunPaint paint = fm.getPaint();
		paint.setFontName(doc
				.getFontName(((IntValue) findProperty(100,
						props, CharacterProps.DEFAULTS)).getValue()));
		paint.setBold(((BooleanValue) findProperty(104,
				props, CharacterProps.DEFAULTS)).booleanValue());
		paint.setItalic(((BooleanValue) findProperty(105,
				props, CharacterProps.DEFAULTS)).booleanValue());
		paint.setTextSize(fm.fontSizeToPixels(((IntValue) findProperty(107,
				props, CharacterProps.DEFAULTS)).getValue()));
		// Auto colour paints as opaque black, matching getTextColor.
		ColorValue fg = (ColorValue) findProperty(108,
				props, CharacterProps.DEFAULTS);
		if (!fg.isAuto())
			paint.setColor(fg.getColor());
		else
			paint.setColor(0xff000000);
		paint.setUnderline(((IntValue) findProperty(112,
				props, CharacterProps.DEFAULTS)).getValue());
		paint.setStrike(((IntValue) findProperty(114,
				props, CharacterProps.DEFAULTS)).getValue());
		IntValue vTextEffect = (IntValue) findProperty(115,
				props, CharacterProps.DEFAULTS);
		// Clears effects left on the paint before this run's are set.
		paint.resetEffects();
		if (vTextEffect != null && vTextEffect.getValue() != 0) {
			// Value 4 sets blink, 3 a shadow, and 2 or any other nonzero value an outline; outline
			// and shadow turn black text white.
			switch (vTextEffect.getValue()) {
			default:
				paint.setOutline(true);
				if (paint.getColor() == 0xff000000)
					paint.setColor(0xFFFFFFFF);
				break;
			case 2:
				paint.setOutline(true);
				if (paint.getColor() == 0xff000000)
					paint.setColor(0xFFFFFFFF);
				break;
			case 3:
				paint.setShadow(true);
				if (paint.getColor() == 0xff000000)
					paint.setColor(0xFFFFFFFF);
				break;
			case 4:
				paint.setBlink(true);
				break;
			}
		}
		// Subscript (128) wins over superscript (127): align 2 for subscript, 1 for superscript, 0
		// otherwise.
		paint.setVerticalAlign(0);
		boolean isSubscript = ((BooleanValue) findProperty(
				128, props, CharacterProps.DEFAULTS))
				.booleanValue();
		if (!isSubscript) {
			boolean isSuperscript = ((BooleanValue) findProperty(
					127, props, CharacterProps.DEFAULTS))
					.booleanValue();
			if (isSuperscript)
				paint.setVerticalAlign(1);

		} else
			paint.setVerticalAlign(2);
	}
}
