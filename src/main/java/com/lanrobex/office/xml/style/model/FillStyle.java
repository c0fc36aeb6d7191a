package com.lanrobex.office.xml.style.model;

import com.lanrobex.geom.ArgbColor;

import java.util.Vector;

/**
 * A fill or line: type (-1 unset, 0 none, 1 solid, 2 gradient, 3 picture), its colour (the first
 * stop of a gradient), a line's width (EMU) and dash style, -1 when unset, and a gradient's stops.
 */
public class FillStyle {

	public int type = -1;
	public ArgbColor fill;
	public int width = -1;
	public int style = -1;
	public final Vector<Integer> stopPositions = new Vector<Integer>();
	public final Vector<ArgbColor> stopColors = new Vector<ArgbColor>();

	public void addStop(int position, ArgbColor color) {
		stopPositions.add(position);
		stopColors.add(color);
		if (fill == null)
			fill = color;
	}
}
