package com.lanrobex.office.render.shape.drawing;

/**
 * What a shape is drawn with: whether its sizes are scaled down, and by which factor.
 */
public class DrawingContext {

	protected boolean scaling;
	protected int scaleFactor = 1;

	/** Sizes are divided by factor when drawn while scaling is on. */
	public void setScaling(boolean scaling, int factor) {
		this.scaling = scaling;
		this.scaleFactor = factor;
	}
}
