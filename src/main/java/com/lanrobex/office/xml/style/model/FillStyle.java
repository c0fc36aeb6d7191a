package com.lanrobex.office.xml.style.model;

import com.lanrobex.geom.Color2;

import java.util.Vector;

/**
 * A fill or line: type (-1 unset, 0 none, 1 solid, 2 gradient, 3 picture), its colour (the first
 * stop of a gradient), a line's width (EMU) and dash style, -1 when unset, and a gradient's stops.
 */
public class FillStyle {

	public int type = -1;
	public Color2 fill;
	public int width = -1;
	public int style = -1;
	public final Vector<Integer> stopPositions = new Vector<Integer>();
	public final Vector<Color2> stopColors = new Vector<Color2>();

	public void addStop(int position, Color2 color) {
		stopPositions.add(position);
		stopColors.add(color);
		if (fill == null)
			fill = color;
	}
}
