package com.lanvalor.render.graphics;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Drawing onto an android.graphics Canvas with one Paint, with the selected pen and brush and the
 * path bracket: between beginPath() and endPath() getPath() returns the path the records add to;
 * fillPath() and strokePath() then draw the path that endPath() closed.
 */
public class Graphics {

    public final Canvas canvas;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Path path;
    private Path finishedPath;
    private int penColor = Color.BLACK;
    private float penWidth = 1;
    private boolean penVisible = true;
    private int brushColor = Color.WHITE;
    private boolean brushVisible = true;

    public Graphics(Canvas canvas) {
        this.canvas = canvas;
        usePen();
    }

    public Paint getPaint() {
        return paint;
    }

    public Path getPath() {
        return path;
    }

    public void beginPath() {
        path = new Path();
        finishedPath = null;
    }

    public void endPath() {
        finishedPath = path;
        path = null;
    }

    public void closeFigure() {
        if (path != null) {
            path.close();
        }
    }

    public void setPen(int color, float width, boolean visible) {
        penColor = color;
        penWidth = width;
        penVisible = visible;
    }

    public void setBrush(int color, boolean visible) {
        brushColor = color;
        brushVisible = visible;
    }

    /** Puts the paint back to the pen: stroke style, pen colour and width, no shader. */
    public void usePen() {
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(penVisible ? penColor : Color.TRANSPARENT);
        paint.setStrokeWidth(penWidth);
    }

    /** Strokes a path with the pen. */
    public void drawPath(Path p) {
        usePen();
        canvas.drawPath(p, paint);
    }

    public void fillPath() {
        if (finishedPath != null && brushVisible) {
            fillPath(finishedPath, brushColor);
        }
    }

    /** Fills a path with one colour. */
    public void fillPath(Path p, int color) {
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawPath(p, paint);
    }

    public void strokePath() {
        if (finishedPath != null) {
            drawPath(finishedPath);
        }
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    /** Fills with the paint's colour, or with its shader at full opacity (even under a null pen). */
    public void fillRect(float x, float y, float width, float height) {
        if (paint.getShader() != null) {
            paint.setAlpha(255);
        }
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x, y, x + width, y + height, paint);
    }

    public void drawLine(float x1, float y1, float x2, float y2) {
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    public void drawString(String text, float x, float y) {
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(text, x, y, paint);
    }

    /** The paint's font metrics with ascent as a positive distance above the baseline. */
    public Paint.FontMetrics getFontMetrics() {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        metrics.ascent = -metrics.ascent;
        return metrics;
    }

    public Matrix getTransform() {
        return canvas.getMatrix();
    }

    public void setTransform(Matrix matrix) {
        canvas.setMatrix(matrix);
    }
}
