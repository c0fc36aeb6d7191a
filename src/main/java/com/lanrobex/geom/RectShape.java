package com.lanrobex.geom;

/**
 * A rectangle by its corner and size; its outline is walked by RectPathIterator.
 */
public class RectShape {
	double x;
	double y;
	double width;
	double height;

	public RectShape(double x, double y, double width, double height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	public PathSegmentIterator getPathIterator(Transform2D transform) {
		return new RectPathIterator(this, transform);
	}
}
