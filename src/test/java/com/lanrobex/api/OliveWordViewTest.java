/*
 * Exercises OliveWordView under Robolectric. setUp imports a two-paragraph .docx, shows it in a
 * 400 by 800 FrameLayout and records every location the view reports. The tap tests send synthetic
 * touches through that parent to check which outcome a tap gets: opening a link, starting to edit,
 * or reporting a location, and that a drag gets none. The rendering test builds its own view,
 * draws it into a bitmap and counts coloured pixels row by row to check run colour, underline,
 * bold weight and that reference-only runs draw nothing.
 */
package com.lanrobex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lanrobex.office.word.DocxFixture;
import com.lanrobex.office.word.layout.element.LayoutElement;
import com.lanrobex.office.word.layout.element.ParagraphElement;
import com.lanrobex.office.word.layout.table.HitLocation;
import com.lanrobex.office.word.model.DocumentStore;
import com.lanrobex.office.word.model.TextDocument;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntPredicate;

@RunWith(RobolectricTestRunner.class)
public class OliveWordViewTest {
	private Application application;
	private OliveWordView view;
	/** Touches go through a parent, which hands a gesture on only to a view that takes its down. */
	private FrameLayout parent;
	private final List<HitLocation> reported = new ArrayList<>();
	/** The top of the second paragraph. */
	private int secondTop;

	/** An imported .docx: a paragraph holding only a hyperlink, then a paragraph of plain text. */
	@Before
	public void setUp() throws Exception {
		DocumentStore store = DocxFixture.importDocx("<w:p><w:hyperlink r:id=\"rIdLink\"><w:r><w:t>Open the site</w:t></w:r>"
				+ "</w:hyperlink></w:p><w:p><w:r><w:t>Plain text</w:t></w:r></w:p>", null, null);

		application = RuntimeEnvironment.getApplication();
		view = new OliveWordView(application);
		view.setDocument(new TextDocument(store));
		// Each reported HitLocation is appended to reported, so the tests count reports by its
		// size.
		view.setOnLocationTappedListener(reported::add);
		parent = new FrameLayout(application);
		parent.addView(view);
		// The parent is laid out at exactly 400x800 from (0,0) and the view sits at its origin, so
		// the touch points below are view pixels.
		parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		parent.layout(0, 0, 400, 800);
		// The first child of the root is the first paragraph, which starts at 0, so its height is
		// where the second paragraph begins.
		secondTop = view.documentLayout.getModel().rootElement.getChild(0).getHeight();
	}

	private void touch(int action, int x, int y) {
		// Down time and event time are both 0 and there is no meta state; the event is recycled
		// after dispatch because obtain takes it from a pool.
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		parent.dispatchTouchEvent(event);
		event.recycle();
	}

	private void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	@Test
	public void tapsOpenTheLinkStartEditingOrReportTheLocation() {
		// Editing is switched on first, to show that a link tap and a location report still don't
		// start editing in an editable document.
		view.documentLayout.setEditable(true);

		// (2,2) lies on the link text at the start of the first line, so the tap opens a VIEW
		// intent for the link's URL instead of starting to edit.
		tap(2, 2);
		Intent intent = shadowOf(application).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://a.example/", intent.getDataString());
		assertFalse(view.isEditing());

		// (399,2) is at the first line's right edge, clear of the link text; the tap is reported
		// once, with offset -1, and editing stays off.
		tap(399, 2);
		assertEquals(1, reported.size());
		assertEquals(-1, reported.get(0).offset);
		assertFalse(view.isEditing());

		// A tap on the plain text of an editable document starts editing but neither opens an
		// activity nor adds a report, so the count stays at 1.
		tap(2, secondTop + 2);
		assertTrue(view.isEditing());
		assertNull(shadowOf(application).getNextStartedActivity());
		assertEquals(1, reported.size());
	}

	@Test
	public void textOfAReadOnlyDocumentDoesNotStartEditing() {
		// Without setEditable(true), the same tap on plain text neither starts editing nor reports
		// a location.
		tap(2, secondTop + 2);
		assertFalse(view.isEditing());
		assertTrue(reported.isEmpty());
	}

	@Test
	public void aDragIsNotATap() {
		// The finger goes down on the link but moves 78 px before lifting, so no link opens and
		// nothing is reported.
		touch(MotionEvent.ACTION_DOWN, 2, 2);
		touch(MotionEvent.ACTION_MOVE, 80, 2);
		touch(MotionEvent.ACTION_UP, 80, 2);
		assertNull(shadowOf(application).getNextStartedActivity());
		assertTrue(reported.isEmpty());
	}

	/** Pixels of rows top to bottom (x from 0 to width) that the test takes, counted per row. */
	private static int[] countRows(Bitmap b, int top, int bottom, int width, IntPredicate test) {
		// There is one count per row in [top, bottom); for example top 10 and bottom 40 give 30
		// counts, with counts[0] for row 10.
		int[] counts = new int[bottom - top];
		for (int y = top; y < bottom; y++) {
			for (int x = 0; x < width; x++) {
				counts[y - top] += test.test(b.getPixel(x, y)) ? 1 : 0;
			}
		}
		return counts;
	}

	/**
	 * Native graphics mode makes draw write real pixels into the bitmap, so the counts below have
	 * something to measure.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void runsDrawWithTheirCharacterPropsAndReferencesTakeNoRoom() throws Exception {
		// Every run shows MMMM at w:sz 40, so the first three paragraphs differ only in the
		// properties put in at %s: red and underlined, bold, and none; the fourth holds only a
		// footnote reference and a comment reference.
		String run = "<w:r><w:rPr>%s<w:sz w:val=\"40\"/></w:rPr><w:t>MMMM</w:t></w:r>";
		DocumentStore store = DocxFixture.importDocx("<w:p>" + String.format(run, "<w:color w:val=\"FF0000\"/><w:u w:val=\"single\"/>")
				+ "</w:p><w:p>" + String.format(run, "<w:b/>") + "</w:p><w:p>" + String.format(run, "") + "</w:p><w:p>"
				+ "<w:r><w:footnoteReference w:id=\"1\"/></w:r><w:r><w:commentReference w:id=\"0\"/></w:r></w:p>", null, null);
		OliveWordView shown = new OliveWordView(application);
		shown.setDocument(new TextDocument(store));
		shown.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		shown.layout(0, 0, 400, 800);
		Bitmap bitmap = Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888);
		shown.draw(new Canvas(bitmap));

		// tops[i] is the top of paragraph i and tops[i+1] its bottom, summed from the paragraph
		// heights starting at 0; tops[4] ends the reference paragraph.
		LayoutElement root = shown.documentLayout.getModel().rootElement;
		int[] tops = new int[5];
		for (int i = 0; i < 4; i++) {
			tops[i + 1] = tops[i] + root.getChild(i).getHeight();
		}
		// Only the first line's width, measured from x = 0, is scanned for red.
		int redWidth = ((ParagraphElement) root.getChild(0)).getLineWidth(0);
		int[] red = countRows(bitmap, tops[0], tops[1], redWidth,
				pixel -> Color.alpha(pixel) > 200 && Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60);
		assertTrue("the red run is red", Arrays.stream(red).sum() > 0);
		// An underline spans the whole run while glyph rows have gaps, so some row must be more
		// than 90% red; for example a 100 px line needs a row with at least 91 red pixels.
		assertTrue("and underlined", Arrays.stream(red).max().getAsInt() > redWidth * 9 / 10);

		IntPredicate ink = pixel -> Color.alpha(pixel) > 128;
		// Bold must lay down more than 11/10 of the plain paragraph's ink, counting pixels more
		// than half opaque across the full 400 px width.
		assertTrue("bold draws heavier", Arrays.stream(countRows(bitmap, tops[1], tops[2], 400, ink)).sum()
				> Arrays.stream(countRows(bitmap, tops[2], tops[3], 400, ink)).sum() * 11 / 10);

		// The reference-only paragraph has a first line of width 0 and not one inked pixel in its
		// rows.
		assertEquals(0, ((ParagraphElement) root.getChild(3)).getLineWidth(0));
		assertEquals("no box for the references", 0, Arrays.stream(countRows(bitmap, tops[3], tops[4], 400, ink)).sum());
	}
}
