/*
 * Plays a record of cubic Bézier segments given as consecutive triples of logical points, two
 * control points and then an end point. Inside an open path bracket the curves are appended to the
 * Graphics path. Otherwise a new path starting at the current position is built and stroked with
 * the pen. When there are points, the current position moves to the last one.
 */
package com.lanvalor.render.emf.records;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

import com.lanvalor.render.emf.core.DeviceContext;
import com.lanvalor.render.graphics.Graphics;
import com.lanvalor.render.graphics.PointSet;

public class PathToElement extends PathElement {

    public PathToElement(int[] xpoints, int[] ypoints, int npoints){
        super(xpoints, ypoints, npoints);
    }

    public PathToElement(Rect frame, PointSet pointSet) {
        super(frame, pointSet);
    }

    @Override
    public void draw(Graphics g, DeviceContext p) {
        Point[] points = pointSet.getPoints();
        int count = points.length;
        Path path = g.getPath();
        if(count == 0){
            return;
        }
        if(path != null){
            // Points beyond the last full triple are not drawn, though the last of them still
            // becomes the current position.
            for (int i = 0; i + 2 < count; i+=3) {
                path.cubicTo(p.toScreenX(points[i].x), p.toScreenY(points[i].y), p.toScreenX(points[i + 1].x), p.toScreenY(points[i + 1].y), p.toScreenX(points[i + 2].x), p.toScreenY(points[i + 2].y));
            }
            p.setPosition(points[count - 1].x,points[count - 1].y);
            return;
        }
        path = new Path();
        // The start point is read here, before setPosition below overwrites it.
        path.moveTo(p.toScreenX(p.getPosition().x),p.toScreenY(p.getPosition().y));
        for (int i = 0; i + 2 < count; i+=3) {
            path.cubicTo(p.toScreenX(points[i].x),p.toScreenY(points[i].y),p.toScreenX(points[i+1].x),p.toScreenY(points[i+1].y),p.toScreenX(points[i+2].x),p.toScreenY(points[i+2].y));
        }
        p.setPosition(points[count - 1].x,points[count - 1].y);
        g.drawPath(path);
    }
}
