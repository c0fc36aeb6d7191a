package com.lanrobex.office.xml.style;

import java.util.LinkedHashMap;

/**
 * A shape's geometry: its preset name (a:prstGeom prst, e.g. "rect") and adjust values by name.
 */
public class Geometry {

	protected String preset;
	protected final LinkedHashMap<String, String> adjustValues = new LinkedHashMap<String, String>();

	public Geometry(String preset) {
		this.preset = preset;
	}

	public String getPreset() {
		return preset;
	}

	public void setAdjustValue(String name, String formula) {
		adjustValues.put(name, formula);
	}

	public String getAdjustValue(String name) {
		return adjustValues.get(name);
	}
}
