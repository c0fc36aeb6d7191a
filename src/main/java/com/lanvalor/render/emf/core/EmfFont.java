package com.lanvalor.render.emf.core;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.lanvalor.render.graphics.Graphics;

import java.io.IOException;

/** A LogFont (MS-WMF 2.2.1.2) as EMR_EXTCREATEFONTINDIRECTW carries it. */
public class EmfFont {

    private static final int FW_BOLD = 700;

    private int height = -12;
    private int escapement;
    private int weight = 400;
    private boolean italic;
    private boolean underline;
    private boolean strikeOut;
    private String faceName = "";

    public EmfFont() {
    }

    public EmfFont(EmfInputStream in) throws IOException {
        height = in.readInt();
        in.readInt(); // width
        escapement = in.readInt();
        in.readInt(); // orientation
        weight = in.readInt();
        italic = in.readUByte() != 0;
        underline = in.readUByte() != 0;
        strikeOut = in.readUByte() != 0;
        in.skip(5); // charset, precisions, quality, pitch and family
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            char c = (char) in.readUShort();
            if (c == 0) {
                break;
            }
            name.append(c);
        }
        faceName = name.toString();
    }

    /** Sets the paint's typeface and size (|height| logical units, as the em height). */
    public void apply(Graphics g, DeviceContext p) {
        Paint paint = g.getPaint();
        int style = (weight >= FW_BOLD ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0);
        paint.setTypeface(Typeface.create(faceName.isEmpty() ? null : faceName, style));
        paint.setTextSize(p.toScreenLength(height));
    }

    /** The escapement in degrees. */
    public double getAngle() {
        return escapement / 10.0;
    }

    public boolean isUnderline() {
        return underline;
    }

    public boolean isStrikeOut() {
        return strikeOut;
    }

    /** Width of the underline and strike-out strokes, in logical units. */
    public int getLineWidth() {
        return Math.max(1, Math.abs(height) / 14);
    }
}
