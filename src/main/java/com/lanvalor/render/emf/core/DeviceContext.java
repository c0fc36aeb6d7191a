/*
 * Holds the state that EMF playback carries from record to record, and maps logical coordinates to
 * device pixels. The mapping is the identity under MM_TEXT. Under the isotropic and anisotropic
 * modes, each axis subtracts the window origin, scales by viewport extent over window extent and
 * adds the viewport origin.
 */
package com.lanvalor.render.emf.core;

import android.graphics.Color;
import android.graphics.Point;

/**
 * The playback state the records draw with: the window/viewport mapping from logical to device
 * units, the current position (logical units), text alignment, background mode and colour, text
 * colour and the selected font.
 */
public class DeviceContext {

    public static final int MM_TEXT = 1;
    public static final int MM_ISOTROPIC = 7;
    public static final int MM_ANISOTROPIC = 8;
    public static final int TRANSPARENT = 1;
    public static final int OPAQUE = 2;

    /**
     * The defaults give the identity mapping: MM_TEXT with origins 0 and extents 1.
     */
    private int mapMode = MM_TEXT;
    private int windowOrgX, windowOrgY;
    private int windowExtX = 1, windowExtY = 1;
    private int viewportOrgX, viewportOrgY;
    private int viewportExtX = 1, viewportExtY = 1;

    /**
     * This stays the same Point instance, and setPosition updates it in place.
     */
    private final Point position = new Point();
    private int textAlign;
    private int backgroundMode = OPAQUE;
    private int backgroundColor = Color.WHITE;
    private int textColor = Color.BLACK;
    private EmfFont font = new EmfFont();

    private boolean scaled() {
        // A zero window extent turns scaling off instead of dividing by zero; both scaled modes
        // use the extents of each axis as they were set.
        return (mapMode == MM_ISOTROPIC || mapMode == MM_ANISOTROPIC) && windowExtX != 0 && windowExtY != 0;
    }

    public int toScreenX(int x) {
        float scale = scaled() ? (float) viewportExtX / windowExtX : 1f;
        // Example: with window origin 100, window extent 1000, viewport extent 500 and viewport
        // origin 10, x = 300 maps to (300-100)*0.5 + 10 = 110; a negative extent flips the axis.
        return Math.round((x - windowOrgX) * scale) + viewportOrgX;
    }

    public int toScreenY(int y) {
        float scale = scaled() ? (float) viewportExtY / windowExtY : 1f;
        return Math.round((y - windowOrgY) * scale) + viewportOrgY;
    }

    /** A logical length (a pen width, a font height) in device units, measured along y. */
    public float toScreenLength(int length) {
        float scale = scaled() ? (float) viewportExtY / windowExtY : 1f;
        // The absolute value keeps a length positive when an extent flips the y axis, so a height
        // of -12 at scale 1 gives 12.
        return Math.abs(length * scale);
    }

    public void setMapMode(int mode) {
        mapMode = mode;
    }

    public void setWindowOrg(int x, int y) {
        windowOrgX = x;
        windowOrgY = y;
    }

    public void setWindowExt(int cx, int cy) {
        windowExtX = cx;
        windowExtY = cy;
    }

    public void setViewportOrg(int x, int y) {
        viewportOrgX = x;
        viewportOrgY = y;
    }

    public void setViewportExt(int cx, int cy) {
        viewportExtX = cx;
        viewportExtY = cy;
    }

    /** The current position itself: it follows later setPosition calls. */
    public Point getPosition() {
        return position;
    }

    public void setPosition(int x, int y) {
        position.set(x, y);
    }

    public int getTextAlign() {
        return textAlign;
    }

    public void setTextAlign(int align) {
        textAlign = align;
    }

    public int getBackgroundMode() {
        return backgroundMode;
    }

    public void setBackgroundMode(int mode) {
        backgroundMode = mode;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public EmfFont getFont() {
        return font;
    }

    public void setFont(EmfFont font) {
        this.font = font;
    }
}
