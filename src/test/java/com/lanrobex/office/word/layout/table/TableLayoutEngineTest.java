package com.lanrobex.office.word.layout.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanrobex.office.word.DocxFixture;
import com.lanrobex.office.word.layout.DocumentLayout;
import com.lanrobex.office.word.layout.element.CellElement;
import com.lanrobex.office.word.layout.element.ParagraphElement;
import com.lanrobex.office.word.layout.element.TableElement;
import com.lanrobex.office.word.layout.metrics.TextMetrics;
import com.lanrobex.office.word.model.TextDocument;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TableLayoutEngineTest {
	private static String cell(String width, String merge, String content) {
		return "<w:tc><w:tcPr><w:tcW w:w=\"" + width + "\" w:type=\"" + (width.equals("0") ? "auto" : "dxa") + "\"/>" + merge + "</w:tcPr>" + content + "</w:tc>";
	}

	private static String paragraph(String text) {
		return "<w:p><w:r><w:t>" + text + "</w:t></w:r></w:p>";
	}

	/**
	 * An imported .docx: a paragraph, an auto-width 2x3 table (first column fixed and merged down
	 * both rows, second auto with a long text, third fixed holding a nested 1x2 table wider than
	 * itself), a paragraph.
	 */
	static TextDocument importDocument() throws Exception {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 200; i++) {
			text.append("word ");
		}
		String autoWidth = "<w:tblPr><w:tblW w:w=\"0\" w:type=\"auto\"/></w:tblPr>";
		String nested = "<w:tbl>" + autoWidth + "<w:tr>" + cell("1440", "", paragraph("x")) + cell("1440", "", paragraph("y"))
				+ "</w:tr></w:tbl>";
		String body = paragraph("Before") + "<w:tbl>" + autoWidth
				+ "<w:tr>" + cell("2880", "<w:vMerge w:val=\"restart\"/>", paragraph("Merged origin"))
				+ cell("0", "", paragraph(text.toString())) + cell("1440", "", nested + paragraph("after nested")) + "</w:tr>"
				+ "<w:tr>" + cell("2880", "<w:vMerge/>", "<w:p/>") + cell("0", "", paragraph("b2"))
				+ cell("1440", "", paragraph("c2")) + "</w:tr></w:tbl>" + paragraph("After");
		return new TextDocument(DocxFixture.importDocx(body, null, null));
	}

	@Test
	public void tableColumnsTextAndNestedTableFitTheWidth() throws Exception {
		DocumentLayout layout = new DocumentLayout(importDocument(), new TextMetrics(72));
		layout.layout(900);

		TableElement table = (TableElement) layout.getModel().rootElement.getChild(1);
		// 72 dpi: 20 twips a pixel. An auto column takes two thirds of the width.
		assertEquals(144, table.getCell(0).getWidth());
		assertEquals(600, table.getCell(1).getWidth());
		assertEquals(72, table.getCell(2).getWidth());
		assertEquals(0, table.getCell(3).getMergeOrigin());
		assertEquals(144, table.getCellWidth(3));
		assertTrue(table.getWidth() <= 900);

		CellElement auto = table.getCell(1);
		ParagraphElement text = (ParagraphElement) auto.getChild(0);
		int contentWidth = auto.getWidth() - auto.getLeadingInset() - auto.getTrailingInset();
		assertTrue(text.getLineCount() > 1);
		for (int line = 0; line < text.getLineCount(); line++) {
			assertTrue(text.getLineWidth(line) <= contentWidth);
		}

		CellElement holder = table.getCell(2);
		TableElement nested = (TableElement) holder.getChild(0);
		assertTrue(nested.getWidth() > 0);
		assertTrue(nested.getWidth() <= holder.getWidth() - holder.getLeadingInset() - holder.getTrailingInset());
		assertTrue(holder.getHeight() >= nested.getHeight() + holder.getChild(1).getHeight());

		int blocks = 0;
		for (int i = 0; i < layout.getModel().rootElement.getChildCount(); i++) {
			blocks += layout.getModel().rootElement.getChild(i).getHeight();
		}
		assertEquals(blocks, layout.getHeight());
	}

	@Test
	public void newWidthLaysEverythingOutAgain() throws Exception {
		DocumentLayout layout = new DocumentLayout(importDocument(), new TextMetrics(72));
		layout.layout(900);
		int height = layout.getHeight();
		layout.layout(450);
		assertTrue(layout.getHeight() > height);
		layout.layout(900);
		assertEquals(height, layout.getHeight());
	}

	@Test
	public void nestedAutoCellTakesWhatTheWidestRowLeaves() throws Exception {
		// Row 2 (4320 + the 2880 merged down from row 1) is the widest: the auto cell of row 1 gets
		// 7200 - 2880 twips, 216 px at 72 dpi.
		String autoWidth = "<w:tblPr><w:tblW w:w=\"0\" w:type=\"auto\"/></w:tblPr>";
		String nested = "<w:tbl>" + autoWidth + "<w:tr>" + cell("0", "", paragraph("a"))
				+ cell("2880", "<w:vMerge w:val=\"restart\"/>", paragraph("b")) + "</w:tr><w:tr>" + cell("4320", "", paragraph("c"))
				+ cell("0", "<w:vMerge/>", "<w:p/>") + "</w:tr></w:tbl>";
		String body = "<w:tbl>" + autoWidth + "<w:tr>" + cell("9000", "", nested + paragraph("after")) + "</w:tr></w:tbl>";
		DocumentLayout layout = new DocumentLayout(new TextDocument(DocxFixture.importDocx(body, null, null)), new TextMetrics(72));
		layout.layout(900);

		TableElement table = (TableElement) layout.getModel().rootElement.getChild(0);
		TableElement inner = (TableElement) table.getCell(0).getChild(0);
		assertEquals(1, inner.getCell(3).getMergeOrigin());
		assertEquals(216, inner.getCell(0).getWidth());
	}
}
