package com.lanrobex.office.xml.style;

/**
 * A shape's geometry: its preset name (a:prstGeom prst, e.g. "rect").
 */
public class Geometry {

	protected String preset;

	public Geometry(String preset) {
		this.preset = preset;
	}
}
