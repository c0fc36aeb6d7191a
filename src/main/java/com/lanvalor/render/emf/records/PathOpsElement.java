/*
 * Replays a list of points, each tagged with an op code, either into the path Graphics has open or
 * straight onto its canvas with its paint. Ops are matched with the close bit (0x01) masked off.
 * When a point's op has the close bit set, the figure is closed after that op runs. A cubic
 * consumes its own point and the next two, and the index then steps past them. Both modes move the
 * DeviceContext's current position: path mode once to the last point, canvas mode after each op.
 */
package com.lanvalor.render.emf.records;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.lanvalor.render.emf.core.DeviceContext;
import com.lanvalor.render.emf.core.EmfRecord;
import com.lanvalor.render.graphics.Graphics;

public class PathOpsElement extends EmfRecord {

    public static final byte OP_CLOSE = 0x01;
    public static final byte OP_LINE = 0x02;
    public static final byte OP_CUBIC = 0x04;
    public static final byte OP_MOVE = 0x06;

    Point[] points;
    int[] ops;

    public PathOpsElement(Point[] points, int[] ops){
        this.points = points;
        this.ops = ops;
    }

    @Override
    public void draw(Graphics g, DeviceContext p) {
        Paint paint = g.paint;
        Canvas canvas = g.canvas;
        Point current = p.getPosition();
        Path path = g.getPath();
        // Walks only as far as the shorter of the two arrays.
        int count = Math.min(points.length, ops.length);
        if(path != null){
            for (int i = 0; i < count; i++) {
                // Masking off the close bit lets an op such as 0x03 act as a line and then a
                // close, and 0x07 act as a move and then a close.
                switch (ops[i] & ~OP_CLOSE){
                    default:
                    break;
                    case OP_MOVE:
                        path.moveTo(p.toScreenX(points[i].x),p.toScreenY(points[i].y));
                        break;
                    case OP_LINE:
                        path.lineTo(p.toScreenX(points[i].x),p.toScreenY(points[i].y));
                        break;
                    case OP_CUBIC:
                        // A cubic needs two more points after this one; without them the op is
                        // skipped and nothing is added.
                        if (i + 2 >= points.length) {
                            break;
                        }
                        path.cubicTo(p.toScreenX(points[i].x),p.toScreenY(points[i].y),p.toScreenX(points[i + 1].x),p.toScreenY(points[i + 1].y),p.toScreenX(points[i + 2].x),p.toScreenY(points[i + 2].y));
                        // After this step, the close-bit test below reads the op of the cubic's
                        // end point.
                        i += 2;
                        break;
                }
                if ((ops[i] & OP_CLOSE) != 0) {
                    path.close();
                }
            }
            // The current position ends at the last point only when there is at least one point.
            if (count > 0) {
                p.setPosition(points[count - 1].x, points[count - 1].y);
            }
            return;
        }
        // start records where the current figure began, so that a close op can draw a line back to
        // it. It begins at the current position.
        Point start = new Point(current);
        for (int i = 0; i < count; i++) {
            switch (ops[i] & ~OP_CLOSE){
                default:
                    break;
                case OP_LINE:
                    // Each line is drawn from current to the point, and then the position moves to
                    // that point.
                    canvas.drawLine(p.toScreenX(current.x),p.toScreenY(current.y),p.toScreenX(points[i].x),p.toScreenY(points[i].y),paint);
                    p.setPosition(points[i].x,points[i].y);
                    break;
                case OP_CUBIC:
                    if (i + 2 >= points.length) {
                        break;
                    }
                    // Each cubic is drawn as its own short path that begins at current.
                    Path cubic = new Path();
                    cubic.moveTo(p.toScreenX(current.x),p.toScreenY(current.y));
                    cubic.cubicTo(p.toScreenX(points[i].x),p.toScreenY(points[i].y),p.toScreenX(points[i + 1].x),p.toScreenY(points[i + 1].y),p.toScreenX(points[i + 2].x),p.toScreenY(points[i + 2].y));
                    i += 2;
                    canvas.drawPath(cubic,paint);
                    // i now indexes the cubic's end point, which becomes the new position.
                    p.setPosition(points[i].x,points[i].y);
                    break;
                // A move draws nothing; it only sets the position and starts a new figure.
                case OP_MOVE:
                    p.setPosition(points[i].x,points[i].y);
                    start.set(points[i].x,points[i].y);
                    break;
            }
            if ((ops[i] & OP_CLOSE) != 0) {
                // A close draws the closing line back to the figure's start and moves the position
                // there.
                canvas.drawLine(p.toScreenX(current.x),p.toScreenY(current.y),p.toScreenX(start.x),p.toScreenY(start.y),paint);
                p.setPosition(start.x,start.y);
            }
        }
    }
}
