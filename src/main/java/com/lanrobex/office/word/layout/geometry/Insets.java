package com.lanrobex.office.word.layout.geometry;

/**
 * The four edges of a box: cell margins or border widths, in the unit the caller fills in.
 */
public class Insets {
	public int left;
	public int top;
	public int right;
	public int bottom;

	public void set(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
