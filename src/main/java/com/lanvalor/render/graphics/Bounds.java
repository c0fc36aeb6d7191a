package com.lanvalor.render.graphics;

import android.graphics.Rect;

/** A rectangle in screen (device) units, left <= right and top <= bottom. */
public class Bounds {

    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public Bounds(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public Rect toRect() {
        return new Rect(Math.round(left), Math.round(top), Math.round(right), Math.round(bottom));
    }
}
