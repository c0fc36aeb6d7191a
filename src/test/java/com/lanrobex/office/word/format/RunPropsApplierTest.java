package com.lanrobex.office.word.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.lanrobex.office.word.DocxFixture;
import com.lanrobex.office.word.model.Document;
import com.lanrobex.office.word.model.DocumentStore;
import com.lanrobex.office.word.model.props.BooleanValue;
import com.lanrobex.office.word.model.props.IntValue;
import com.lanrobex.office.word.model.props.PropertyMap;
import com.lanrobex.office.word.view.text.RunPaint;
import com.lanrobex.office.word.view.text.TextMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RunPropsApplierTest {

	private final Document doc = new Document(new DocumentStore());
	private final TextMetrics fm = new TextMetrics(160);

	@Test
	public void aBold14PointRedRunGivesAPaintWithThose() throws Exception {
		DocumentStore store = DocxFixture.importDocx("<w:p><w:r><w:rPr><w:rFonts w:ascii=\"Arial\"/><w:b/><w:sz w:val=\"28\"/>"
				+ "<w:color w:val=\"FF0000\"/></w:rPr><w:t>Red</w:t></w:r></w:p>", null, null);

		RunPropsApplier.applyRunProps(new Document(store), fm, store.getEffectiveRunProps(store.getMainSink(), 0));
		RunPaint paint = fm.getPaint();
		assertEquals("Arial", paint.getFontName());
		assertEquals(Typeface.BOLD, paint.getTypeface().getStyle());
		assertEquals(14 * 160 / 72f, paint.getTextSize(), 0.01);
		assertEquals(0xffff0000, paint.getColor());
		assertFalse(paint.isUnderlineText());
		assertEquals(0, paint.getVerticalAlign());
	}

	@Test
	public void outlineTurnsAutomaticTextWhiteAndEffectsDoNotCarryOver() {
		PropertyMap run = new PropertyMap();
		run.setProperty(115, IntValue.valueOf(2));
		run.setProperty(105, BooleanValue.TRUE);
		run.setProperty(112, IntValue.valueOf(1));
		RunPropsApplier.applyRunProps(doc, fm, run);
		RunPaint paint = fm.getPaint();
		assertTrue(paint.isOutline());
		assertEquals(Paint.Style.STROKE, paint.getStyle());
		assertEquals(0xffffffff, paint.getColor());
		assertEquals(Typeface.ITALIC, paint.getTypeface().getStyle());
		assertTrue(paint.isUnderlineText());

		RunPropsApplier.applyRunProps(doc, fm, new PropertyMap());
		assertFalse(paint.isOutline());
		assertEquals(0xff000000, paint.getColor());
		assertEquals(10 * 160 / 72f, paint.getTextSize(), 0.01);
	}

	@Test
	public void subscriptWinsOverSuperscript() {
		PropertyMap run = new PropertyMap();
		run.setProperty(127, BooleanValue.TRUE);
		RunPropsApplier.applyRunProps(doc, fm, run);
		assertEquals(1, fm.getPaint().getVerticalAlign());
		run.setProperty(128, BooleanValue.TRUE);
		RunPropsApplier.applyRunProps(doc, fm, run);
		assertEquals(2, fm.getPaint().getVerticalAlign());
	}
}
