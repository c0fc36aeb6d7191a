package com.lanrobex.metafile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lanrobex.edit.EditContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MetafileImageTest {

	private static final String TEXT = "MMMMMMMM";

	private final ByteArrayOutputStream emf = new ByteArrayOutputStream();

	/** One record: type, size, then the body's 32-bit values (a byte[] body is appended as is). */
	private void record(int type, Object... body) {
		ByteBuffer b = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(type).putInt(0);
		for (Object o : body) {
			if (o instanceof byte[]) {
				b.put((byte[]) o);
			} else {
				b.putInt((Integer) o);
			}
		}
		b.putInt(4, b.position());
		emf.write(b.array(), 0, b.position());
	}

	/** The drawing, in logical units five times the 200x200 device pixels. */
	private byte[] buildEmf() {
		record(0x01, 0, 0, 199, 199, 0, 0, 5000, 5000, 0x464D4520, 0x10000, 0, 0, 4, 0, 0, 0,
				200, 200, 50, 50);
		record(0x11, 8); // MM_ANISOTROPIC
		record(0x09, 1000, 1000);
		record(0x0B, 200, 200);
		record(0x26, 1, 0, 25, 0, 0xFF0000); // blue pen, 5 px
		record(0x25, 1);
		// bezier from the current position (20,20) to (80,20)
		record(0x1B, 100, 100);
		record(0x05, 0, 0, 0, 0, 3, 200, 100, 300, 100, 400, 100);
		// green triangle (20,60) (80,60) (50,110), its last line closing the figure
		record(0x27, 2, 0, 0x008000, 0);
		record(0x25, 2);
		record(0x3B);
		ByteBuffer types = ByteBuffer.allocate(4).put((byte) 6).put((byte) 2).put((byte) 3);
		record(0x38, 0, 0, 0, 0, 3, 100, 300, 400, 300, 250, 550, types.array());
		record(0x3C);
		record(0x3F, 0, 0, 0, 0);
		// the same figure outside a path: (110,90) (180,90) (145,118), drawn with the pen
		record(0x38, 0, 0, 0, 0, 3, 550, 450, 900, 450, 725, 590, types.array());
		// red text at (10,130), clipped and opaque within (5,125)-(195,175)
		ByteBuffer font = ByteBuffer.allocate(92).order(ByteOrder.LITTLE_ENDIAN).putInt(-100)
				.putInt(0).putInt(0).putInt(0).putInt(400);
		record(0x52, 3, font.array());
		record(0x25, 3);
		record(0x18, 0x0000FF);
		record(0x12, 1);
		int n = TEXT.length();
		ByteBuffer dx = ByteBuffer.allocate(4 * n).order(ByteOrder.LITTLE_ENDIAN);
		record(0x54, 0, 0, 0, 0, 1, 0, 0, 50, 650, n, 76, 0x06, 25, 625, 975, 875, 76 + 2 * n,
				TEXT.getBytes(StandardCharsets.UTF_16LE), dx.array());
		// horizontal gradient (100,20)-(190,80): red (channel 0xFFFF) to blue, alpha 0xFF00
		record(0x76, 0, 0, 0, 0, 2, 1, 0, 500, 100, 0xFFFF, 0xFF000000, 950, 400, 0,
				0xFF00FF00, 0, 1);
		record(0x0E, 0, 0, 0);
		return emf.toByteArray();
	}

	private static boolean near(int pixel, int color) {
		return Math.abs(Color.red(pixel) - Color.red(color)) < 40
				&& Math.abs(Color.green(pixel) - Color.green(color)) < 40
				&& Math.abs(Color.blue(pixel) - Color.blue(color)) < 40
				&& Color.alpha(pixel) > 200;
	}

	private static boolean anyNear(Bitmap b, int left, int top, int right, int bottom, int color) {
		for (int y = top; y < bottom; y++) {
			for (int x = left; x < right; x++) {
				if (near(b.getPixel(x, y), color)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void recordsRenderInPlaceAndColour() {
		MetafileImage image = new MetafileImage(new ByteArrayInputStream(buildEmf()));
		assertEquals(new Rect(0, 0, 200, 200), image.getBounds());
		Bitmap b = image.render(200, 200, new CancelSignal(EditContext.getInstance()));

		// the bezier starts at the current position
		assertTrue(near(b.getPixel(24, 20), Color.BLUE));
		assertTrue(near(b.getPixel(60, 20), Color.BLUE));
		// the polydraw's figure is filled, and stroked along its closing line
		assertTrue(near(b.getPixel(50, 80), 0xFF008000));
		assertTrue(near(b.getPixel(33, 86), Color.BLUE));
		assertTrue(near(b.getPixel(162, 104), Color.BLUE));
		assertTrue(near(b.getPixel(127, 104), Color.BLUE));
		// the gradient runs left to right in device units, opaque, under the text's clip
		assertTrue(near(b.getPixel(102, 22), Color.RED));
		assertTrue(near(b.getPixel(102, 78), Color.RED));
		assertTrue(near(b.getPixel(188, 50), Color.BLUE));
		assertEquals(0, Color.alpha(b.getPixel(195, 50)));
		// all the text's UTF-16 characters are drawn below its top-aligned reference point
		Paint paint = new Paint();
		paint.setTextSize(20);
		int width = (int) paint.measureText(TEXT);
		assertTrue(anyNear(b, 10, 130, 10 + width / 4, 152, Color.RED));
		assertTrue(anyNear(b, 10 + width * 3 / 4, 130, 10 + width, 152, Color.RED));
		assertTrue(!anyNear(b, 10, 100, 10 + width, 128, Color.RED));
	}

	@Test
	public void eachTriangleOfAGradientFillTakesTheMeanOfItsVertices() {
		record(0x01, 0, 0, 199, 199, 0, 0, 5000, 5000, 0x464D4520, 0x10000, 0, 0, 4, 0, 0, 0,
				200, 200, 50, 50);
		// red (0,0), green (199,0), blue (0,199), black (199,199); triangles 0-1-2 and 1-3-2
		record(0x76, 0, 0, 0, 0, 4, 2, 2, 0, 0, 0xFF00, 0xFF000000, 199, 0, 0xFF000000, 0xFF000000,
				0, 199, 0, 0xFF00FF00, 199, 199, 0, 0xFF000000, 0, 1, 2, 1, 3, 2);
		record(0x0E, 0, 0, 0);
		Bitmap b = new MetafileImage(new ByteArrayInputStream(emf.toByteArray()))
				.render(200, 200, new CancelSignal(EditContext.getInstance()));
		assertTrue(near(b.getPixel(66, 66), Color.rgb(85, 85, 85)));
		assertTrue(near(b.getPixel(133, 133), Color.rgb(0, 85, 85)));
	}

	@Test
	public void escapedTextTurnsCounterclockwiseAboutItsReferencePoint() {
		record(0x01, 0, 0, 199, 199, 0, 0, 5000, 5000, 0x464D4520, 0x10000, 0, 0, 4, 0, 0, 0,
				200, 200, 50, 50);
		// 20-unit font, escapement 90 degrees; red text from (100,150), drawn at twice the size
		ByteBuffer font = ByteBuffer.allocate(92).order(ByteOrder.LITTLE_ENDIAN).putInt(-20)
				.putInt(0).putInt(900).putInt(900).putInt(400);
		record(0x52, 1, font.array());
		record(0x25, 1);
		record(0x18, 0x0000FF);
		record(0x54, 0, 0, 0, 0, 1, 0, 0, 100, 150, 4, 76, 0, 0, 0, 0, 0, 0,
				"MMMM".getBytes(StandardCharsets.UTF_16LE));
		record(0x0E, 0, 0, 0);
		Bitmap b = new MetafileImage(new ByteArrayInputStream(emf.toByteArray()))
				.render(400, 400, new CancelSignal(EditContext.getInstance()));
		Paint paint = new Paint();
		paint.setTextSize(20);
		int width = 2 * (int) paint.measureText("MMMM");
		// the text runs up from (200,300) with its glyphs to the right of it
		assertTrue(anyNear(b, 200, 300 - width / 4, 250, 300, Color.RED));
		assertTrue(anyNear(b, 200, 300 - width, 250, 300 - width * 3 / 4, Color.RED));
		assertTrue(!anyNear(b, 0, 0, 196, 400, Color.RED));
		assertTrue(!anyNear(b, 0, 304, 400, 400, Color.RED));
	}

	@Test
	public void notAnEmfHasNoBoundsAndNoBitmap() {
		MetafileImage image = new MetafileImage(new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
		assertTrue(image.getBounds().isEmpty());
		assertNull(image.render(100, 100, new CancelSignal(EditContext.getInstance())));
	}
}
