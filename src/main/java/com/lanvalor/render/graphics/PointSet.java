package com.lanvalor.render.graphics;

import android.graphics.Point;

/** The first npoints of two coordinate arrays, as points. */
public class PointSet {

    private final Point[] points;

    public PointSet(int[] xpoints, int[] ypoints, int npoints) {
        points = new Point[npoints];
        for (int i = 0; i < npoints; i++) {
            points[i] = new Point(xpoints[i], ypoints[i]);
        }
    }

    public Point[] getPoints() {
        return points;
    }
}
