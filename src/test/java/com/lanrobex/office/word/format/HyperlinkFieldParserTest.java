package com.lanrobex.office.word.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanrobex.office.word.DocxFixture;
import com.lanrobex.office.word.model.DocumentStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HyperlinkFieldParserTest {

	@Test
	public void readsEachHyperlinkOfAnImportedDocumentFromItsFieldCode() throws Exception {
		DocumentStore store = DocxFixture.importDocx("<w:p><w:hyperlink r:id=\"rIdLink\" w:anchor=\"top\"><w:r><w:t>one</w:t></w:r></w:hyperlink>"
				+ "<w:hyperlink w:anchor=\"_Toc1\"><w:r><w:t>two</w:t></w:r></w:hyperlink></w:p>", null, null);
		DocumentStore.TextPart body = store.getMainSink();

		HyperlinkFieldParser parser = new HyperlinkFieldParser();
		parser.parseFromProps(body.getFields().get(0).props);
		assertEquals("http://a.example/#top", parser.getURL());
		assertEquals("top", parser.getAnchorText());
		// the same parser reads the next field from its start
		parser.parseFromProps(body.getFields().get(1).props);
		assertNull(parser.getTargetText());
		assertEquals("#_Toc1", parser.getURL());
	}

	@Test
	public void switchesAndTheirArgumentsAreNotTakenAsTheTarget() {
		HyperlinkFieldParser parser = new HyperlinkFieldParser();
		parser.parse("HYPERLINK \\o \"a tip\" \"http://x.org/\" \\n");
		assertEquals("http://x.org/", parser.getURL());
		assertNull(parser.getAnchorText());
		parser.parse("\"HYPERLINK\" \"http://x.org/\"");
		assertNull(parser.getURL());
	}

	@Test
	public void builtCodesParseBackToTheLink() {
		String code = HyperlinkFieldParser.buildFieldCode("a.htm#top");
		assertEquals("HYPERLINK \"a.htm\" \\l \"top\"", code);
		HyperlinkFieldParser parser = new HyperlinkFieldParser();
		parser.parse(code);
		assertEquals("a.htm#top", parser.getURL());
	}
}
