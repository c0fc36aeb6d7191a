/*
 * Checks that a RectShape's path iterator yields a move, four lines and a close, with each point
 * mapped through the given transform.
 */
package com.lanrobex.geom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RectPathIteratorTest {

	@Test
	public void walksMoveFourLinesAndCloseThroughTransform() {
		// scale by 2, then move by (10, 20)
		Transform2D transform = new Transform2D(2, 0, 0, 2, 10, 20);
		// The rectangle is at (1,2), 3 wide and 4 high; for example its corner (4,6) becomes
		// (4*2+10, 6*2+20) = (18,32).
		PathSegmentIterator it = new RectShape(1, 2, 3, 4).getPathIterator(transform);
		int[] kinds = new int[6];
		float[][] points = new float[5][];
		for (int i = 0; i < 6; i++) {
			float[] coords = new float[6];
			kinds[i] = it.currentSegment(coords);
			// The sixth segment is the close, so only the first five give a checked point, the
			// last one back at the start.
			if (i < 5)
				points[i] = new float[] { coords[0], coords[1] };
			it.next();
		}
		assertTrue(it.isDone());
		assertArrayEquals(new int[] { 0, 1, 1, 1, 1, 4 }, kinds);
		float[][] expected = { { 12, 24 }, { 18, 24 }, { 18, 32 }, { 12, 32 }, { 12, 24 } };
		for (int i = 0; i < 5; i++)
			assertArrayEquals(expected[i], points[i], 0);
		assertEquals(1, it.getWindingRule());
	}
}
