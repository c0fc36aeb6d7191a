package com.lanrobex.office.word;

import static org.junit.Assert.assertEquals;

import com.lanrobex.office.word.model.DocumentStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WordCounterTest {

	private static WordCounter count(String text) {
		WordCounter counter = new WordCounter();
		counter.countCharSequence(text);
		counter.endWord();
		return counter;
	}

	/** Words, characters without spaces, characters with spaces. */
	private static void assertCounts(String text, long words, long chars, long total) {
		WordCounter counter = count(text);
		assertEquals(text, words, counter.getWordStartCount());
		assertEquals(text, chars, counter.getCharCount());
		assertEquals(text, total, counter.getTotalCharCount());
	}

	@Test
	public void countsTheWordsAndCharactersOfAnImportedDocument() throws Exception {
		DocumentStore store = DocxFixture.importDocx("<w:p><w:r><w:t xml:space=\"preserve\">Hello, </w:t></w:r>"
				+ "<w:r><w:rPr><w:b/></w:rPr><w:t>world</w:t></w:r></w:p><w:p/>"
				+ "<w:p><w:r><w:t>A second</w:t><w:tab/><w:t>paragraph</w:t></w:r>"
				+ "<w:hyperlink r:id=\"rIdLink\"><w:r><w:t xml:space=\"preserve\"> here</w:t></w:r></w:hyperlink></w:p>",
				null, null);
		DocumentStore.TextPart body = store.getMainSink();

		// a caller counts each paragraph without its end mark
		WordCounter counter = new WordCounter();
		for (DocumentStore.Span paragraph : body.getParagraphs()) {
			counter.countCharSequence(body.getText(paragraph.start, paragraph.end - 1));
			counter.endWord();
			counter.resetWordLength();
		}
		assertEquals(6, counter.getWordStartCount());
		assertEquals(31, counter.getCharCount());
		assertEquals(35, counter.getTotalCharCount());
		assertEquals(2, counter.getWordCount());
	}

	@Test
	public void cjkAndFullWidthCharactersEachMakeAWord() {
		assertCounts("\u4e2d\u6587abc", 3, 5, 5);
		assertCounts("\uff21\uff22 x", 3, 3, 4);
		// U+FF00 lies outside the full-width range and joins the word it is in
		assertCounts("a\uff00b", 1, 3, 3);
	}

	@Test
	public void dashesSplitWordsAndSingleHyphensDoNot() {
		assertCounts("a\u2014b a\u2013b", 4, 6, 7);
		assertCounts("a--b", 2, 4, 4);
		assertCounts("well-known", 1, 10, 10);
	}

	@Test
	public void ignorableCharactersAndMarkersAreNotCounted() {
		// soft hyphen, zero-width space and field marks
		assertCounts("co\u00adop\u200b \u0013x\u0015", 2, 5, 6);
		// the marker U+E001 ends a word without being counted
		assertCounts("a\ue001b", 2, 2, 2);
	}
}
