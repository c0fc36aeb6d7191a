package com.lanrobex.geom;

/**
 * A colour as one ARGB int.
 */
public class Color2 {
	private final int value;

	public Color2(int argb) {
		value = argb;
	}

	public int getRGB() {
		return value;
	}
}
