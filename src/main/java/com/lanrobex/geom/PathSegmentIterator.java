package com.lanrobex.geom;

/**
 * Walks the segments of an outline one at a time. currentSegment fills the coordinates of the
 * current segment and returns its kind: 0 move, 1 line, 4 close.
 */
public interface PathSegmentIterator {

	int getWindingRule();

	boolean isDone();

	void next();

	int currentSegment(float[] coords);

	int currentSegment(double[] coords);
}
