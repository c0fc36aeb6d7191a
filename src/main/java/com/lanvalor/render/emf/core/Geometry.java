package com.lanvalor.render.emf.core;

import com.lanvalor.render.graphics.Bounds;

/** Logical-to-screen conversions of shapes. */
public class Geometry {

    /** A logical rectangle in screen units, ordered again when the mapping flips an axis. */
    public static Bounds toBounds(int left, int top, int right, int bottom, DeviceContext p) {
        int x1 = p.toScreenX(left);
        int y1 = p.toScreenY(top);
        int x2 = p.toScreenX(right);
        int y2 = p.toScreenY(bottom);
        return new Bounds(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2));
    }
}
