/*
 * Stores a theme's fill, background fill and line styles, its scheme colours with optional name
 * aliases, its major and minor fonts, and a per-level style array. Index lookups never throw on a
 * bad index. Fill lookups return a fresh StyleItem with index -1, which ShapeStyle.setSource
 * treats as replaceable, and line lookups return a new FillStyle. loadFrom takes the name, colour
 * and level array from a ShapeStyle.
 */
package com.lanrobex.office.xml.style.model;

import com.lanrobex.geom.ArgbColor;
import com.lanrobex.geom.ColorUtil;
import com.lanrobex.office.xml.style.ShapeStyle;
import com.lanrobex.office.xml.style.tags.list.StyleValue;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class Theme {

	protected String name;

	protected Vector<StyleItem> fillStyles = new Vector<StyleItem>();

	protected Vector<StyleItem> bgFillStyles = new Vector<StyleItem>();

	protected Vector<FillStyle> lineStyles = new Vector<FillStyle>();

	protected Map<String, ArgbColor> schemeColors = new HashMap<String, ArgbColor>();

	protected ArgbColor color;

	/**
	 * May be null, in which case names are looked up as given.
	 */
	protected Map<String, String> aliases;

	/**
	 * After loadFrom this is the style stack's own array, so later setStyleAt calls on that stack
	 * show up here until StyleStack.reset swaps in a new array.
	 */
	private StyleValue[] styles;

	protected String majorFont;

	protected String minorFont;

	public void addFillStyle(StyleItem item) {
		fillStyles.add(item);
	}

	public void putSchemeColor(String name, ArgbColor color) {
		schemeColors.put(name, color);
	}

	public void addBgFillStyle(StyleItem item) {
		bgFillStyles.add(item);
	}

	public void addLineStyle(FillStyle line) {
		lineStyles.add(line);
	}

	public StyleItem getFillStyle(int index) {
		StyleItem item;
		if (index >= 0 && index < fillStyles.size()) {
			item = fillStyles.elementAt(index);
		} else {
			item = new StyleItem();
			item.index = -1;
		}
		return item;
	}

	public ArgbColor getSchemeColor(String name) {
		if (aliases != null) {
			String replace = aliases.get(name);
			// Aliases are resolved one step only, and a name missing from the colours gives null.
			if (replace != null) {
				name = replace;
			}
		}
		return schemeColors.get(name);
	}

	/**
	 * An unknown name gives ArgbColor(0). A shade below 0xFF scales component 2, e.g. 200 at shade 0x80
	 * gives 200*128/255 = 100. A positive tint then lightens that result, e.g. 100 at tint 0xC0
	 * gives 100 + 155*63/255 = 138.
	 */
	public ArgbColor computeColor(String name, int shade, int tint) {
		ArgbColor result = new ArgbColor(0);
		ArgbColor source = getSchemeColor(name);
		if (source != null) {
			if (shade < 0xFF) {
				int[] values = ColorUtil.toComponents(source);
				values[2] = values[2] * shade / 0xFF;
				result = ColorUtil.fromComponents(values);
			} else {
				result = source;
			}
			if (tint > 0) {
				int[] values = ColorUtil.toComponents(result);
				// Lower positive tints lighten more: tint 0xFF adds nothing, while tint 1 lifts
				// 100 to 100 + 155*254/255 = 254.
				values[2] = values[2] + (0xFF - values[2]) * (0xFF - tint)
						/ 0xFF;
				result = ColorUtil.fromComponents(values);
			}
		}
		return result;
	}

	public String getName() {
		return name;
	}

	public ArgbColor getColor() {
		return color;
	}

	public StyleValue[] copyStyles() {
		StyleValue[] result = null;
		if (styles != null) {
			int max = styles.length;
			result = new StyleValue[max];
			// Shallow copy: a new array holding the same StyleValue objects.
			System.arraycopy(styles, 0, result, 0, max);
		}
		return result;
	}

	public StyleItem getBgFillStyle(int index) {
		StyleItem item;
		if (index >= 0 && index < bgFillStyles.size()) {
			item = bgFillStyles.elementAt(index);
		} else {
			item = new StyleItem();
			item.index = -1;
		}
		return item;
	}

	public String getFont(String attr) {
		if(attr == null){
			return null;
		}
		
		String result = null;
		// Only the prefix is checked, and null or any other prefix gives null.
		if (attr.startsWith("minor")) {
			result = minorFont;
		} else if (attr.startsWith("major")) {
			result = majorFont;
		}
		return result;
	}

	public FillStyle getLineStyle(int index) {
		// A fallback FillStyle is new on each call and is never added to the list.
		return index >= 0 && index < lineStyles.size() ? (lineStyles
				.elementAt(index)) : new FillStyle();
	}

	public String getMajorFont() {
		return majorFont;
	}

	public String getMinorFont() {
		return minorFont;
	}

	public void setAliases(Map<String, String> aliases) {
		this.aliases = aliases;
	}

	public void setStyles(StyleValue[] styles) {
		this.styles = styles;
	}

	public void setMajorFont(String majorFont) {
		this.majorFont = majorFont;
	}

	public void setMinorFont(String minorFont) {
		this.minorFont = minorFont;
	}

	public void loadFrom(ShapeStyle style) {
		name = style.getName();
		color = style.getColor();
		styles = style.getStyleStack().getStack();
	}

}
