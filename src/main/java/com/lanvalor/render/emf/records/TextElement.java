/*
 * Reads a wide-character text-output record and draws its string using the DeviceContext's font,
 * alignment, colours and background mode. The constructor reads the fixed fields. When there is
 * text, it then skips ahead to stringOffset, decodes the characters and, if dxOffset is set, skips
 * on to read one spacing value per character. draw clips or fills the box according to boxFlags,
 * applies the font, and derives x and y offsets from the alignment flags. It then paints the
 * background, the text and any underline or strike-out, either in plain screen coordinates or, for
 * an angled font, through a temporary canvas transform.
 */
package com.lanvalor.render.emf.records;

import android.graphics.Paint;
import android.graphics.Rect;

import com.lanvalor.render.emf.core.DeviceContext;
import com.lanvalor.render.emf.core.EmfFont;
import com.lanvalor.render.emf.core.EmfInputStream;
import com.lanvalor.render.emf.core.EmfRecord;
import com.lanvalor.render.emf.core.Geometry;
import com.lanvalor.render.graphics.Bounds;
import com.lanvalor.render.graphics.Graphics;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class TextElement extends EmfRecord {

    public static final int TA_UPDATECP = 0x01;
    public static final int ETO_OPAQUE = 0x02;

    int textLength;
    Rect bounds;
    int exScale;
    int graphicsMode;
    int eyScale;
    String text;
    int[] charOffsets;
    int dxOffset;
    int stringOffset;
    int originX;
    int originY;
    int boxFlags;
    Rect box;

    public TextElement(EmfInputStream source) throws IOException {
        bounds = new Rect(source.readInt(),source.readInt(),source.readInt(),source.readInt());
        graphicsMode = source.readInt();
        exScale = source.readInt();
        eyScale = source.readInt();
        originX = source.readInt();
        originY = source.readInt();
        textLength = source.readInt();
        if(textLength > 0){
            stringOffset = source.readInt();
            boxFlags = source.readInt();
            box = new Rect(source.readInt(),source.readInt(),source.readInt(),source.readInt());
            dxOffset = source.readInt();
            // Bytes between the fields already read and the string are skipped only when
            // stringOffset exceeds 76; for example, a stringOffset of 80 skips 4 bytes.
            if(stringOffset - 76 > 0){
                source.skip(stringOffset - 76);
            }
            // EMR_EXTTEXTOUTW: textLength UTF-16LE characters
            byte[] txt = new byte[textLength * 2];
            source.read(txt);
            text = new String(txt, StandardCharsets.UTF_16LE);
            if(dxOffset > 0){
                // Skips from the end of the string to the spacing array. For example, stringOffset
                // 76, textLength 3 and dxOffset 84 skip 84-76-6 = 2 bytes.
                source.skip(dxOffset - stringOffset - textLength * 2);
                charOffsets = new int[textLength];
                for (int i = 0; i < textLength; i++) {
                    charOffsets[i] = source.readInt();
                }
            }
        }
    }

    @Override
    public void draw(Graphics g, DeviceContext p) {
        if(textLength > 0) {
            // Saves the canvas so the box clips below are undone by restoreToCount at the end.
            int saved = g.canvas.save();
            if (boxFlags != 0) {
                Bounds bound = Geometry.toBounds(box.left, box.top, box.right, box.bottom, p);
                // An opaque box is clipped to and filled with the background colour before the
                // text is drawn over it.
                if ((boxFlags & ETO_OPAQUE) != 0) {
                    g.canvas.clipRect(bound.toRect());
                    g.canvas.drawColor(p.getBackgroundColor());
                }
                // Flag 0x04 clips the text to the box. With both bits set, the same rectangle is
                // clipped twice, which leaves the clip region unchanged.
                if ((boxFlags & 0x04) != 0) g.canvas.clipRect(bound.toRect());
            }

            EmfFont style = p.getFont();
            style.apply(g, p);
            Paint.FontMetrics metrics = g.getFontMetrics();
            // Width and metrics are taken only after the font has been applied to the paint, so
            // they match the text that is drawn.
            float width = g.getPaint().measureText(text);
            float height = metrics.bottom - metrics.top;
            float descent = metrics.descent;
            float ascent = metrics.ascent;
            int flag = p.getTextAlign();
            // The low three bits hold the horizontal alignment; the remaining bits hold the
            // vertical alignment.
            int alignX = flag & 0x07;
            int alignY = p.getTextAlign() & 0xf8;
            if ((flag & TA_UPDATECP) != 0) {
                p.setPosition(originX, originY);
                // Subtracting one removes the update-position bit from alignX. Flag 0x07 becomes 6
                // (centre), and 0x03 becomes 2 (right).
                alignX--;
            }
            float offsetX;
            switch (alignX) {
                case 2: // right
                    // For right alignment, the text ends at the reference point.
                    offsetX = -width;
                    break;
                case 6: // centre
                    offsetX = -width / 2;
                    break;
                default:
                    offsetX = 0;
                    break;
            }
            float offsetY;
            // Vertical value 0 shifts by ascent and 8 shifts by minus descent. Any other value
            // keeps the baseline at the reference point.
            switch (alignY) {
                case 0: // top
                    offsetY = ascent;
                    break;
                case 8: // bottom
                    offsetY = -descent;
                    break;
                default:
                    offsetY = 0;
                    break;
            }
            if (style.getAngle() == 0) {
                if (p.getBackgroundMode() == DeviceContext.OPAQUE) {
                    g.setColor(p.getBackgroundColor());
                    // The background box starts at the baseline minus ascent and is as tall as the
                    // font's top-to-bottom span.
                    g.fillRect(p.toScreenX(originX) + offsetX, p.toScreenY(originY) + offsetY - ascent, width, height);
                }
                g.setColor(p.getTextColor());
                g.drawString(text, p.toScreenX(originX) + offsetX, p.toScreenY(originY) + offsetY);
                if (style.isUnderline() || style.isStrikeOut()) {
                    // The line thickness comes from the font's line width, converted to screen
                    // units.
                    g.paint.setStrokeWidth(p.toScreenLength(style.getLineWidth()));
                    if (style.isUnderline()) {
                        // The underline sits half the descent below the baseline; the strike-out
                        // below sits a third of the ascent away from it.
                        g.drawLine(p.toScreenX(originX) + offsetX, p.toScreenY(originY) + offsetY + descent / 2, p.toScreenX(originX) + offsetX + width, p.toScreenY(originY) + offsetY + descent / 2);
                    }
                    if (style.isStrikeOut()) {
                        g.drawLine(p.toScreenX(originX) + offsetX, p.toScreenY(originY) + offsetY - ascent / 3, p.toScreenX(originX) + offsetX + width, p.toScreenY(originY) + offsetY - ascent / 3);
                    }
                }
            } else {
                // The current transform is kept so that it can be put back after the rotated
                // drawing.
                android.graphics.Matrix mat = g.getTransform();
                android.graphics.Matrix rotate = new android.graphics.Matrix();
                rotate.postTranslate(offsetX,offsetY);
                // aligned at the reference point, turned counterclockwise about it, then the canvas's own transform
                rotate.postRotate((float) -style.getAngle());
                rotate.postTranslate(p.toScreenX(originX),p.toScreenY(originY));
                rotate.postConcat(mat);
                g.setTransform(rotate);
                if (p.getBackgroundMode() == DeviceContext.OPAQUE) {
                    g.setColor(p.getBackgroundColor());
                    // In the rotated frame, (0,0) is the aligned baseline start, so the background
                    // and lines use the same shapes as in the unrotated branch, without the screen
                    // offsets.
                    g.fillRect(0,-ascent,width,height);
                }
                g.setColor(p.getTextColor());
                g.drawString(text,0,0);
                if(style.isUnderline() || style.isStrikeOut()){
                    g.getPaint().setStrokeWidth(p.toScreenLength(style.getLineWidth()));
                    if(style.isUnderline()){
                        g.drawLine(0,descent / 2,width,descent / 2);
                    }
                    if(style.isStrikeOut()){
                        g.drawLine(0,-ascent / 3,width,-ascent / 3);
                    }
                }
                // Puts back the saved transform before the canvas state is restored.
                g.setTransform(mat);
            }
            g.canvas.restoreToCount(saved);
        }
    }
}
