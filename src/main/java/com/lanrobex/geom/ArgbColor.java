package com.lanrobex.geom;

/**
 * A colour as one ARGB int.
 */
public class ArgbColor {
	private final int value;

	public ArgbColor(int argb) {
		value = argb;
	}

	public int getRGB() {
		return value;
	}
}
