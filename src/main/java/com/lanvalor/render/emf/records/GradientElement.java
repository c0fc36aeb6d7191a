/*
 * Reads one gradient-fill record from an EmfInputStream and paints it through Graphics, with
 * DeviceContext converting logical coordinates to screen pixels. The constructor reads a bounds
 * rectangle, the stop count, the element count and the mode, then the colour stops, then the index
 * groups. The shape of each index group depends on the mode: pairs for the two rectangle modes and
 * triples for the triangle mode. draw resolves every index through stopAt and skips any group that
 * has an index out of range. It then fills a linear-gradient rectangle per pair, or one flat
 * triangle per triple in the average colour of its vertices.
 */
package com.lanvalor.render.emf.records;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;

import com.lanvalor.render.emf.core.DeviceContext;
import com.lanvalor.render.emf.core.EmfInputStream;
import com.lanvalor.render.emf.core.EmfRecord;
import com.lanvalor.render.graphics.Graphics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GradientElement extends EmfRecord {

    /**
     * Mode values that gradientType is compared against. Any other mode reads no index groups in
     * the constructor and draws nothing.
     */
    public static final byte GRADIENT_FILL_RECT_H = 0x00;
    public static final byte GRADIENT_FILL_TRIANGLE = 0x02;
    public static final byte GRADIENT_FILL_RECT_V = 0x01;

    Rect bounds;
    int stopCount;
    int elementCount;
    int gradientType;
    /**
     * Stays null when stopCount is zero or negative. stopAt then returns null for every index, so
     * every group is skipped.
     */
    ColorStop[] colorStops;
    /**
     * Only one of pairs and triples is built, chosen by gradientType; the other stays null, and
     * draw treats null as zero groups.
     */
    StopPair[] pairs;
    TriIndex[] triples;

    public GradientElement(EmfInputStream source) throws IOException {
        bounds = new Rect(source.readInt(),source.readInt(),source.readInt(),source.readInt());
        stopCount = source.readInt();
        elementCount = source.readInt();
        gradientType = source.readInt();
        if(stopCount > 0){
            List<ColorStop> stops = new ArrayList<>();
            for (int i = 0; i < stopCount; i++) {
                ColorStop stop = new ColorStop();
                stop.x = source.readInt();
                stop.y = source.readInt();
                // Each channel is an unsigned 16-bit value, 0 to 65535. toChannel scales it down
                // to 8 bits at draw time.
                stop.red = source.readUShort();
                stop.green = source.readUShort();
                stop.blue = source.readUShort();
                stop.alpha = source.readUShort();
                stops.add(stop);
            }
            colorStops = stops.toArray(new ColorStop[0]);
        }
        if(elementCount > 0){
            List<TriIndex> tripleList = new ArrayList<>();
            List<StopPair> pairList = new ArrayList<>();
            for (int i = 0; i != elementCount; i++) {
                // For an unknown mode, continue reads nothing, so the stream advances only past
                // the stops.
                switch (gradientType){
                    default:
                        continue;
                    case GRADIENT_FILL_TRIANGLE:
                        TriIndex triple = new TriIndex();
                        triple.firstIndex = source.readInt();
                        triple.secondIndex = source.readInt();
                        triple.thirdIndex = source.readInt();
                        tripleList.add(triple);
                        break;
                    case GRADIENT_FILL_RECT_H:
                    case GRADIENT_FILL_RECT_V:
                        StopPair pair = new StopPair();
                        pair.startIndex = source.readInt();
                        pair.endIndex = source.readInt();
                        pairList.add(pair);
                        break;
                }
            }
            // Turns only the list that matches the mode into its array.
            switch (gradientType){
                default:
                    break;
                case GRADIENT_FILL_TRIANGLE:
                    triples = tripleList.toArray(new TriIndex[0]);
                    break;
                case GRADIENT_FILL_RECT_H:
                case GRADIENT_FILL_RECT_V:
                    pairs = pairList.toArray(new StopPair[0]);
                    break;
            }
        }
    }

    @Override
    public void draw(Graphics g, DeviceContext p){
        switch (gradientType){
            default:
                break;
            case GRADIENT_FILL_RECT_H:
            case GRADIENT_FILL_RECT_V:
                int pairCount = pairs == null ? 0 : pairs.length;
                for (int i = 0; i != pairCount; i++) {
                    ColorStop stop1 = stopAt(pairs[i].startIndex);
                    ColorStop stop2 = stopAt(pairs[i].endIndex);
                    // A pair with either index outside colorStops is skipped instead of throwing.
                    if (stop1 == null || stop2 == null) continue;
                    Point start = new Point(p.toScreenX(stop1.x),p.toScreenY(stop1.y));
                    int startColor = Color.argb(toAlpha(stop1.alpha),toChannel(stop1.red),toChannel(stop1.green),toChannel(stop1.blue));
                    int endColor = Color.argb(toAlpha(stop2.alpha),toChannel(stop2.red),toChannel(stop2.green),toChannel(stop2.blue));
                    // The rectangle spans the screen positions of the start and end stops, widened
                    // by one pixel on each side. For example, stops at screen (10,20) and (50,60)
                    // give Rect(9,19,51,61).
                    Rect rect = new Rect(start.x - 1, start.y - 1, p.toScreenX(stop2.x) + 1, p.toScreenY(stop2.y) + 1);
                    // GRADIENT_FILL_RECT_H runs from the left edge to the right, _V from top to bottom
                    boolean vertical = gradientType == GRADIENT_FILL_RECT_V;
                    // The gradient line runs from (left,top) to (right,top) for horizontal mode,
                    // or to (left,bottom) for vertical mode. REPEAT tiles the colours beyond those
                    // endpoints.
                    LinearGradient grad = new LinearGradient(rect.left,rect.top,vertical ? rect.left : rect.right,vertical ? rect.bottom : rect.top,startColor,endColor, Shader.TileMode.REPEAT);
                    g.getPaint().setShader(grad);
                    // fillRect takes left, top, width and height, so the rectangle is converted
                    // from edges to a size here.
                    g.fillRect(rect.left, rect.top, rect.width(), rect.height());
                }
                break;
            case GRADIENT_FILL_TRIANGLE:
                // each triangle is filled with the average of its vertices' colours
                Point[] triplePoints = new Point[3];
                // The same stop variable is reassigned for each vertex of each triangle.
                ColorStop stop = null;
                int total_alpha = 0, total_green = 0, total_blue = 0, total_red = 0;
                int average_alpha, average_green, average_blue, average_red;
                int tripleCount = triples == null ? 0 : triples.length;
                for (int i = 0; i != tripleCount; i++) {
                    // All three indices are checked before any vertex is read, so stop is never
                    // null inside the vertex loop.
                    if (stopAt(triples[i].firstIndex) == null || stopAt(triples[i].secondIndex) == null
                            || stopAt(triples[i].thirdIndex) == null) {
                        continue;
                    }
                    // Totals are reset for each triangle so that colours do not carry over between
                    // triangles.
                    total_alpha = total_green = total_blue = total_red = 0;
                    for (int z = 0; z != 3; z++) {
                        if (z == 0) {
                            stop = stopAt(triples[i].firstIndex);
                        } else if (1 == z) {
                            stop = stopAt(triples[i].secondIndex);
                        } else if (2 == z) {
                            stop = stopAt(triples[i].thirdIndex);
                        }
                        triplePoints[z] = new Point(p.toScreenX(stop.x), p.toScreenY(stop.y));
                        total_alpha = total_alpha + stop.alpha;
                        total_red = total_red + stop.red;
                        total_green = total_green + stop.green;
                        total_blue = total_blue + stop.blue;

                    }
                    // Integer division truncates the average. For example, reds of 65280, 65280
                    // and 0 total 130560, which averages to 43520.
                    average_alpha = total_alpha / 3;
                    average_red = total_red / 3;
                    average_green = total_green / 3;
                    average_blue = total_blue / 3;

                    Path triangle = new Path();
                    triangle.moveTo(triplePoints[0].x, triplePoints[0].y);
                    triangle.lineTo(triplePoints[1].x, triplePoints[1].y);
                    triangle.lineTo(triplePoints[2].x, triplePoints[2].y);
                    triangle.close();
                    // The averaged 16-bit channels are scaled to 8 bits here; 43520 becomes
                    // 43520*255/65280 = 170.
                    g.fillPath(triangle, Color.argb(toAlpha(average_alpha),toChannel(average_red),toChannel(average_green),toChannel(average_blue)));
                }
                break;
        }
    }

    private ColorStop stopAt(int index){
        // Returns null for a null array or for any index outside 0 to length-1.
        if (colorStops == null || index < 0 || index >= colorStops.length) return null;
        return colorStops[index];
    }

    /** [MS-EMF]: EMR_GRADIENTFILL ignores the TriVertex alpha, so every colour is opaque. */
    protected int toAlpha(int value){
        return 255;
    }

    protected int toChannel(int value){
        // Divides by 65280 (255*256), so 65280 maps to 255 and 32768 maps to 128. Inputs up to
        // 65535 still give 255, and the product stays well within int range.
        return value * 255 / 65280;
    }

    /**
     * One colour stop: its logical position, converted by toScreenX and toScreenY in draw, plus
     * four raw 16-bit channels.
     */
    class ColorStop {
        int x;
        int y;
        int red;
        int green;
        int blue;
        int alpha;
    }

    /**
     * Three indices into colorStops that give the triangle's vertices.
     */
    class TriIndex {
        int firstIndex;
        int secondIndex;
        int thirdIndex;
    }

    /**
     * Two indices into colorStops. The start stop sets one corner and the start colour; the end
     * stop sets the opposite corner and the end colour.
     */
    class StopPair {
        int startIndex;
        int endIndex;
    }

}
