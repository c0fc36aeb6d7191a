/*
 * Turns a PointSet into a chain of cubic Bézier segments. The first point is the start, and each
 * following group of three points is two control points and an end point. When Graphics has a path
 * open (getPath is non-null), the segments are appended to that path and nothing is drawn here.
 * Otherwise a new Path is built from the same points and drawn immediately.
 */
package com.lanvalor.render.emf.records;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

import com.lanvalor.render.emf.core.DeviceContext;
import com.lanvalor.render.emf.core.PointSetRecord;
import com.lanvalor.render.graphics.Graphics;
import com.lanvalor.render.graphics.PointSet;

public class PathElement extends PointSetRecord {

    /**
     * Builds a record without a frame, passing null to the main constructor.
     */
    public PathElement(int[] xpoints, int[] ypoints, int npoints){
        this(null,new PointSet(xpoints, ypoints, npoints));
    }

    public PathElement(Rect frame, PointSet pointSet) {
        super(frame, pointSet);
    }

    @Override
    public void draw(Graphics g, DeviceContext p){
        Point[] points = pointSet.getPoints();
        Path path = g.getPath();
        int count = points.length;
        // An empty point set returns before points[0] is read.
        if(count == 0){
            return;
        }
        if(path != null){
            path.moveTo(p.toScreenX(points[0].x),p.toScreenY(points[0].y));
            // Points that do not fill a final group of three are ignored. With 6 points, only
            // indices 1 to 3 form a segment, and points 4 and 5 are dropped.
            for (int i = 1; i + 2 < count; i+=3) {
                path.cubicTo(p.toScreenX(points[i].x),p.toScreenY(points[i].y),p.toScreenX(points[i+1].x),p.toScreenY(points[i+1].y),p.toScreenX(points[i+2].x),p.toScreenY(points[i+2].y));
            }
            return;
        }
        path = new Path();
        path.moveTo(p.toScreenX(points[0].x),p.toScreenY(points[0].y));
        for (int i = 1; i + 2 < count; i+=3) {
            path.cubicTo(p.toScreenX(points[i].x),p.toScreenY(points[i].y),p.toScreenX(points[i+1].x),p.toScreenY(points[i+1].y),p.toScreenX(points[i+2].x),p.toScreenY(points[i+2].y));
        }
        g.drawPath(path);
    }
}
