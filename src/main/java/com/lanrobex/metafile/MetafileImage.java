/*
 * Parses an enhanced metafile held in memory and plays it onto an Android Bitmap. The constructor
 * buffers the whole stream and keeps it only when the first record is a header carrying the EMF
 * signature, taking the bounds from that header. render walks the records by their size fields and
 * checks the cancel signal before each one, while play dispatches on the record type. State
 * records change the DeviceContext, the Graphics pen, brush and path, or the object table that
 * select reads. Drawing records build a com.lanvalor element that draws with that state, so a
 * record only affects drawing that comes after it.
 */
package com.lanrobex.metafile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;

import com.lanvalor.render.emf.core.DeviceContext;
import com.lanvalor.render.emf.core.EmfFont;
import com.lanvalor.render.emf.core.EmfInputStream;
import com.lanvalor.render.emf.core.EmfRecord;
import com.lanvalor.render.emf.records.GradientElement;
import com.lanvalor.render.emf.records.PathElement;
import com.lanvalor.render.emf.records.PathOpsElement;
import com.lanvalor.render.emf.records.PathToElement;
import com.lanvalor.render.emf.records.TextElement;
import com.lanvalor.render.graphics.Graphics;
import com.lanvalor.render.graphics.PointSet;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * An EMF ([MS-EMF]) read from a stream: the header's bounds, and its records played onto a Bitmap.
 * Drawing records go through the com.lanvalor records; the records that set up their state
 * (mapping, position, path bracket, colours, pens, brushes, fonts) are applied here; all others
 * are skipped by their size. A stream that is no EMF has empty bounds and renders to null.
 */
public class MetafileImage {
	/**
	 * Record type codes play acts on; any other type reaches the default and changes nothing.
	 */
	private static final int EMR_HEADER = 0x01;
	private static final int EMR_POLYBEZIER = 0x02;
	private static final int EMR_POLYBEZIERTO = 0x05;
	private static final int EMR_SETWINDOWEXTEX = 0x09;
	private static final int EMR_SETWINDOWORGEX = 0x0A;
	private static final int EMR_SETVIEWPORTEXTEX = 0x0B;
	private static final int EMR_SETVIEWPORTORGEX = 0x0C;
	private static final int EMR_EOF = 0x0E;
	private static final int EMR_SETMAPMODE = 0x11;
	private static final int EMR_SETBKMODE = 0x12;
	private static final int EMR_SETTEXTALIGN = 0x16;
	private static final int EMR_SETTEXTCOLOR = 0x18;
	private static final int EMR_SETBKCOLOR = 0x19;
	private static final int EMR_MOVETOEX = 0x1B;
	private static final int EMR_SELECTOBJECT = 0x25;
	private static final int EMR_CREATEPEN = 0x26;
	private static final int EMR_CREATEBRUSHINDIRECT = 0x27;
	private static final int EMR_DELETEOBJECT = 0x28;
	private static final int EMR_POLYDRAW = 0x38;
	private static final int EMR_BEGINPATH = 0x3B;
	private static final int EMR_ENDPATH = 0x3C;
	private static final int EMR_CLOSEFIGURE = 0x3D;
	private static final int EMR_FILLPATH = 0x3E;
	private static final int EMR_STROKEANDFILLPATH = 0x3F;
	private static final int EMR_STROKEPATH = 0x40;
	private static final int EMR_EXTCREATEFONTINDIRECTW = 0x52;
	private static final int EMR_EXTTEXTOUTW = 0x54;
	private static final int EMR_POLYBEZIER16 = 0x55;
	private static final int EMR_POLYBEZIERTO16 = 0x58;
	private static final int EMR_POLYDRAW16 = 0x5C;
	private static final int EMR_GRADIENTFILL = 0x76;

	private static final int ENHMETA_SIGNATURE = 0x464D4520;
	/**
	 * The high bit of a select index marks a stock object; an index without it is looked up in the
	 * object table.
	 */
	private static final int STOCK_OBJECT = 0x80000000;
	/**
	 * Pens and brushes of these styles are stored as invisible tools.
	 */
	private static final int PS_NULL = 5;
	private static final int BS_NULL = 1;

	/** A pen or a brush from the object table. */
	private static class Tool {
		final boolean pen;
		final boolean visible;
		/**
		 * Pen width in logical units, turned into screen pixels only when selected; 0 for brushes.
		 */
		final int width;
		final int color;

		Tool(boolean pen, boolean visible, int width, int color) {
			this.pen = pen;
			this.visible = visible;
			this.width = width;
			this.color = color;
		}
	}

	/**
	 * Stays null unless the header checks pass, which render treats as no EMF.
	 */
	private byte[] data;
	private final Rect bounds = new Rect();

	public MetafileImage(InputStream in) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			// Reading stops at end of stream, or at a read that returns 0.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			byte[] bytes = out.toByteArray();
			EmfInputStream header = new EmfInputStream(bytes, 0, bytes.length);
			if (header.readInt() == EMR_HEADER) {
				header.readInt();
				// Bounds are inclusive device units
				int left = header.readInt();
				int top = header.readInt();
				int right = header.readInt();
				int bottom = header.readInt();
				header.skip(16); // Frame
				if (header.readInt() == ENHMETA_SIGNATURE) {
					// Inclusive bounds become an exclusive Rect, so 0,0 to 99,49 gives 100 by 50.
					bounds.set(left, top, right + 1, bottom + 1);
					data = bytes;
				}
			}
		} catch (IOException ex) {
			// A read failure leaves data null and the bounds empty.
			data = null;
		}
	}

	/**
	 * Returns the field itself, not a copy, so a caller's changes alter what render scales by.
	 */
	public Rect getBounds() {
		return bounds;
	}

	/**
	 * Plays the records onto a width x height bitmap, the header's bounds scaled to fill it.
	 * Returns null for a stream that is no EMF, an empty size, or when cancel asks to stop.
	 */
	public Bitmap render(int width, int height, CancelSignal cancel) {
		if (data == null || width <= 0 || height <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Scaling first and translating second puts bounds.left and bounds.top at the bitmap
		// origin; bounds of 100 by 50 drawn at 200 by 200 scale by 2 and 4.
		if (!bounds.isEmpty()) {
			canvas.scale(width / (float) bounds.width(), height / (float) bounds.height());
			canvas.translate(-bounds.left, -bounds.top);
		}
		Graphics g = new Graphics(canvas);
		DeviceContext dc = new DeviceContext();
		// Object table keyed by the index in create, select and delete records, kept for the whole
		// playback.
		Map<Integer, Object> objects = new HashMap<Integer, Object>();
		int offset = 0;
		while (offset + 8 <= data.length) {
			// Checked before every record, and a null cancel never stops playback; a cancelled
			// render recycles its bitmap and returns null.
			if (cancel != null && cancel.isCanceled()) {
				bitmap.recycle();
				return null;
			}
			EmfInputStream record = new EmfInputStream(data, offset, 8);
			int type;
			int size;
			try {
				type = record.readInt();
				size = record.readInt();
			} catch (IOException ex) {
				break;
			}
			// size counts the 8-byte header, so a size below 8 could not move forward, and one
			// above what is left runs past the data; either ends playback with what was drawn so
			// far.
			if (size < 8 || size > data.length - offset) {
				break;
			}
			try {
				// The record's stream covers only its payload, so a short record throws here and
				// is skipped, with the offset still moving on by size.
				if (!play(type, new EmfInputStream(data, offset + 8, size - 8), g, dc, objects)) {
					break;
				}
			} catch (IOException ex) {
				// a record shorter than its fields: skip it
			}
			offset += size;
		}
		return bitmap;
	}

	/** Applies one record; false at EMR_EOF. */
	private boolean play(int type, EmfInputStream in, Graphics g, DeviceContext dc,
			Map<Integer, Object> objects) throws IOException {
		EmfRecord element = null;
		switch (type) {
		case EMR_EOF:
			return false;
		case EMR_POLYBEZIER:
		case EMR_POLYBEZIER16:
			element = new PathElement(readRect(in), readPointSet(in, type == EMR_POLYBEZIER16));
			break;
		case EMR_POLYBEZIERTO:
		case EMR_POLYBEZIERTO16:
			element = new PathToElement(readRect(in), readPointSet(in, type == EMR_POLYBEZIERTO16));
			break;
		case EMR_POLYDRAW:
		case EMR_POLYDRAW16: {
			// PolyDraw bounds are read and dropped; the points come as shorts or ints, then one op
			// byte per point.
			readRect(in);
			int count = readCount(in);
			Point[] points = new Point[count];
			for (int i = 0; i < count; i++) {
				points[i] = type == EMR_POLYDRAW16 ? new Point(in.readShort(), in.readShort())
						: new Point(in.readInt(), in.readInt());
			}
			int[] ops = new int[count];
			for (int i = 0; i < count; i++) {
				ops[i] = in.readUByte();
			}
			element = new PathOpsElement(points, ops);
			break;
		}
		case EMR_GRADIENTFILL:
			element = new GradientElement(in);
			break;
		case EMR_EXTTEXTOUTW:
			element = new TextElement(in);
			break;
		case EMR_SETMAPMODE:
			dc.setMapMode(in.readInt());
			break;
		case EMR_SETWINDOWEXTEX:
			dc.setWindowExt(in.readInt(), in.readInt());
			break;
		case EMR_SETWINDOWORGEX:
			dc.setWindowOrg(in.readInt(), in.readInt());
			break;
		case EMR_SETVIEWPORTEXTEX:
			dc.setViewportExt(in.readInt(), in.readInt());
			break;
		case EMR_SETVIEWPORTORGEX:
			dc.setViewportOrg(in.readInt(), in.readInt());
			break;
		case EMR_SETBKMODE:
			dc.setBackgroundMode(in.readInt());
			break;
		case EMR_SETTEXTALIGN:
			dc.setTextAlign(in.readInt());
			break;
		case EMR_SETTEXTCOLOR:
			dc.setTextColor(toColor(in.readInt()));
			break;
		case EMR_SETBKCOLOR:
			dc.setBackgroundColor(toColor(in.readInt()));
			break;
		case EMR_MOVETOEX:
			dc.setPosition(in.readInt(), in.readInt());
			// While a path is open, the path follows the move in screen coordinates.
			if (g.getPath() != null) {
				g.getPath().moveTo(dc.toScreenX(dc.getPosition().x), dc.toScreenY(dc.getPosition().y));
			}
			break;
		case EMR_BEGINPATH:
			g.beginPath();
			// A new path starts at the current position.
			g.getPath().moveTo(dc.toScreenX(dc.getPosition().x), dc.toScreenY(dc.getPosition().y));
			break;
		case EMR_ENDPATH:
			g.endPath();
			break;
		case EMR_CLOSEFIGURE:
			g.closeFigure();
			break;
		case EMR_FILLPATH:
			g.fillPath();
			break;
		case EMR_STROKEANDFILLPATH:
			// Fill comes before stroke, so the outline lies over the fill.
			g.fillPath();
			g.strokePath();
			break;
		case EMR_STROKEPATH:
			g.strokePath();
			break;
		case EMR_CREATEPEN: {
			int index = in.readInt();
			int style = in.readInt();
			int width = in.readInt();
			in.readInt(); // the width's unused y
			objects.put(index, new Tool(true, style != PS_NULL, width, toColor(in.readInt())));
			break;
		}
		case EMR_CREATEBRUSHINDIRECT: {
			int index = in.readInt();
			int style = in.readInt();
			objects.put(index, new Tool(false, style != BS_NULL, 0, toColor(in.readInt())));
			break;
		}
		case EMR_EXTCREATEFONTINDIRECTW: {
			int index = in.readInt();
			objects.put(index, new EmfFont(in));
			break;
		}
		case EMR_DELETEOBJECT:
			// A later select of a deleted index finds nothing and leaves the pen, brush and font
			// as they were.
			objects.remove(in.readInt());
			break;
		case EMR_SELECTOBJECT:
			select(in.readInt(), g, dc, objects);
			break;
		default:
			break;
		}
		if (element != null) {
			g.usePen();
			element.draw(g, dc);
		}
		return true;
	}

	private static void select(int index, Graphics g, DeviceContext dc, Map<Integer, Object> objects) {
		if ((index & STOCK_OBJECT) != 0) {
			// Only six stock indexes change anything; the others are ignored.
			switch (index & ~STOCK_OBJECT) {
			case 0: // WHITE_BRUSH
				g.setBrush(Color.WHITE, true);
				break;
			case 4: // BLACK_BRUSH
				g.setBrush(Color.BLACK, true);
				break;
			case 5: // NULL_BRUSH
				g.setBrush(Color.BLACK, false);
				break;
			case 6: // WHITE_PEN
				g.setPen(Color.WHITE, 1, true);
				break;
			case 7: // BLACK_PEN
				g.setPen(Color.BLACK, 1, true);
				break;
			case 8: // NULL_PEN
				g.setPen(Color.BLACK, 1, false);
				break;
			default:
				break;
			}
			return;
		}
		Object object = objects.get(index);
		if (object instanceof EmfFont) {
			dc.setFont((EmfFont) object);
		} else if (object instanceof Tool) {
			Tool tool = (Tool) object;
			if (tool.pen) {
				// The pen width is converted to screen length and never set below 1.
				g.setPen(tool.color, Math.max(1, dc.toScreenLength(tool.width)), tool.visible);
			} else {
				g.setBrush(tool.color, tool.visible);
			}
		}
	}

	/** A point count, which the record's remaining bytes must be able to hold. */
	private static int readCount(EmfInputStream in) throws IOException {
		int count = in.readInt();
		// A count larger than the bytes left cannot be backed by data, so it throws before arrays
		// of that size are made, and render then skips the record.
		if (count < 0 || count > in.available()) {
			throw new EOFException();
		}
		return count;
	}

	private static Rect readRect(EmfInputStream in) throws IOException {
		return new Rect(in.readInt(), in.readInt(), in.readInt(), in.readInt());
	}

	private static PointSet readPointSet(EmfInputStream in, boolean shorts) throws IOException {
		int count = readCount(in);
		int[] xs = new int[count];
		int[] ys = new int[count];
		for (int i = 0; i < count; i++) {
			xs[i] = shorts ? in.readShort() : in.readInt();
			ys[i] = shorts ? in.readShort() : in.readInt();
		}
		return new PointSet(xs, ys, count);
	}

	/** A ColorRef (0x00BBGGRR) as an opaque Android colour. */
	private static int toColor(int colorRef) {
		// Red is the low byte, so 0x000080FF gives red 255, green 128 and blue 0, with alpha
		// always full.
		return Color.rgb(colorRef & 0xff, (colorRef >> 8) & 0xff, (colorRef >> 16) & 0xff);
	}
}
