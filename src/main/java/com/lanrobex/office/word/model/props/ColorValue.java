/*
 * Holds an ARGB colour in the inherited int, with a flag that marks the automatic colour. AUTO
 * stores opaque black, but its flag keeps it apart from a plain black colour.
 */
package com.lanrobex.office.word.model.props;

/**
 * A colour property value: an ARGB colour, or automatic (the colour the context chooses).
 */
public class ColorValue extends IntValue {

	private static final long serialVersionUID = 1L;

	public static final ColorValue AUTO = new ColorValue(0xff000000, true);

	private final boolean auto;

	public ColorValue(int argb) {
		this(argb, false);
	}

	private ColorValue(int argb, boolean auto) {
		super(argb);
		this.auto = auto;
	}

	public boolean isAuto() {
		return auto;
	}

	public int getColor() {
		return getValue();
	}

	@Override
	public boolean equals(Object o) {
		// Needs both the same flag and, through IntValue.equals, the same int.
		return o instanceof ColorValue && ((ColorValue) o).auto == auto && super.equals(o);
	}

	@Override
	public int hashCode() {
		// All automatic colours hash to 1.
		return auto ? 1 : super.hashCode();
	}
}
