package com.lanrobex.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.lanrobex.office.word.DocxFixture;
import com.lanrobex.office.word.layout.table.HitLocation;
import com.lanrobex.office.word.model.DocumentStore;
import com.lanrobex.office.word.model.TextDocument;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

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
		view.setOnLocationTappedListener(reported::add);
		parent = new FrameLayout(application);
		parent.addView(view);
		parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		parent.layout(0, 0, 400, 800);
		secondTop = view.documentLayout.getModel().rootElement.getChild(0).getHeight();
	}

	private void touch(int action, int x, int y) {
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
		view.documentLayout.setEditable(true);

		tap(2, 2);
		Intent intent = shadowOf(application).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://a.example/", intent.getDataString());
		assertFalse(view.isEditing());

		tap(399, 2);
		assertEquals(1, reported.size());
		assertEquals(-1, reported.get(0).offset);
		assertFalse(view.isEditing());

		tap(2, secondTop + 2);
		assertTrue(view.isEditing());
		assertNull(shadowOf(application).getNextStartedActivity());
		assertEquals(1, reported.size());
	}

	@Test
	public void textOfAReadOnlyDocumentDoesNotStartEditing() {
		tap(2, secondTop + 2);
		assertFalse(view.isEditing());
		assertTrue(reported.isEmpty());
	}

	@Test
	public void aDragIsNotATap() {
		touch(MotionEvent.ACTION_DOWN, 2, 2);
		touch(MotionEvent.ACTION_MOVE, 80, 2);
		touch(MotionEvent.ACTION_UP, 80, 2);
		assertNull(shadowOf(application).getNextStartedActivity());
		assertTrue(reported.isEmpty());
	}
}
