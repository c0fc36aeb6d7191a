package com.lanrobex.office.word.layout.table;

/**
 * Where a point of the view falls in the laid-out document: the document offset of the character
 * under it, or -1 when no text is there.
 */
public class HitLocation {
	public final int x;
	public final int y;
	public final int offset;

	public HitLocation(int x, int y, int offset) {
		this.x = x;
		this.y = y;
		this.offset = offset;
	}
}
