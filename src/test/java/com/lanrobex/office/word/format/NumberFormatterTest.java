package com.lanrobex.office.word.format;

import static org.junit.Assert.assertEquals;

import com.lanrobex.example.DocxExample;
import com.lanrobex.office.word.DocxFixture;
import com.lanrobex.office.word.model.Document;
import com.lanrobex.office.word.model.DocumentStore;
import com.lanrobex.office.word.model.props.IntValue;
import com.lanrobex.office.word.model.props.StringValue;
import com.lanrobex.office.word.model.props.ListLevel;
import com.lanrobex.office.word.model.props.ListProps;
import com.lanrobex.office.word.model.props.NumberingEntry;
import com.lanrobex.office.word.model.props.PropertyMap;
import com.lanrobex.office.word.view.list.NumberingContext;
import com.lanrobex.office.word.view.text.TextMetrics;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberFormatterTest {

	private final Document doc = new Document(new DocumentStore());

	/** A w:abstractNum of one level per format and text, and its w:num; both ids are id. */
	private static String list(int id, String... levels) {
		StringBuilder xml = new StringBuilder("<w:abstractNum w:abstractNumId=\"" + id + "\">");
		for (int i = 0; i < levels.length; i += 2)
			xml.append("<w:lvl w:ilvl=\"" + i / 2 + "\"><w:start w:val=\"1\"/><w:numFmt w:val=\"" + levels[i]
					+ "\"/><w:lvlText w:val=\"" + levels[i + 1] + "\"/></w:lvl>");
		return xml + "</w:abstractNum><w:num w:numId=\"" + id + "\"><w:abstractNumId w:val=\"" + id + "\"/></w:num>";
	}

	/** Paragraphs of the given list and level, in pairs. */
	private static String items(int... listAndLevel) {
		StringBuilder xml = new StringBuilder();
		for (int i = 0; i < listAndLevel.length; i += 2)
			xml.append("<w:p><w:pPr><w:numPr><w:ilvl w:val=\"" + listAndLevel[i + 1] + "\"/><w:numId w:val=\""
					+ listAndLevel[i] + "\"/></w:numPr></w:pPr><w:r><w:t>item</w:t></w:r></w:p>");
		return xml.toString();
	}

	/** The numbers the library's example gives the body's list paragraphs. */
	private static List<String> numbers(DocumentStore store) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DocxExample.print(store, new PrintStream(out, true, "UTF-8"));
		List<String> result = new ArrayList<String>();
		Matcher m = Pattern.compile("number \"([^\"]*)\"").matcher(out.toString("UTF-8"));
		while (m.find())
			result.add(m.group(1));
		return result;
	}

	@Test
	public void decimalRomanLetterAndBulletListsGiveTheirNumbers() throws Exception {
		DocumentStore store = DocxFixture.importDocx(items(1, 0, 1, 0, 2, 0, 2, 0, 3, 0, 3, 0, 4, 0, 4, 0), null,
				list(1, "decimal", "%1.") + list(2, "upperRoman", "%1)") + list(3, "upperLetter", "(%1)")
						+ list(4, "bullet", "\u2022"));
		assertEquals("[1., 2., I), II), (A), (B), \u2022, \u2022]", numbers(store).toString());
	}

	@Test
	public void levelsUseTheirOwnFormatsAndDeeperLevelsRestart() throws Exception {
		DocumentStore store = DocxFixture.importDocx(items(1, 0, 1, 1, 1, 1, 1, 2, 1, 0, 1, 1), null,
				list(1, "lowerRoman", "%1.", "lowerLetter", "%1.%2", "decimal", "%1.%2.%3"));
		assertEquals("[i., i.a, i.b, i.b.1, ii., ii.a]", numbers(store).toString());
	}

	@Test
	public void lettersAndRomanNumeralsBeyondTheirFirstRound() {
		ListLevel upper = levelOf(3, "%1");
		ListLevel lower = levelOf(4, "%1");
		ListLevel roman = levelOf(2, "%1");
		NumberingContext ctx = new NumberingContext(0);
		ctx.levelNumbers = new int[] { 28 };
		assertEquals("AB", NumberFormatter.formatNumberText(doc, ctx, new NumberingEntry(upper, 0, 0)));
		assertEquals("ab", NumberFormatter.formatNumberText(doc, ctx, new NumberingEntry(lower, 0, 0)));
		ctx.levelNumbers = new int[] { 1994 };
		assertEquals("mcmxciv", NumberFormatter.formatNumberText(doc, ctx, new NumberingEntry(roman, 0, 0)));
	}

	private static ListLevel levelOf(int format, String text) {
		ListProps definition = new ListProps();
		PropertyMap level = new PropertyMap();
		level.setProperty(820, IntValue.valueOf(format));
		level.setProperty(821, new StringValue(text));
		definition.setProperty(810, level);
		return new ListLevel(definition, 0);
	}

	@Test
	public void aHangingNumberTabsToTheTextStopAndALongOneToTheNextTabStop() {
		TextMetrics fm = new TextMetrics(144);
		ListLevel level = levelOf(0, "%1.");
		NumberingContext ctx = new NumberingContext(0);
		ctx.levelNumbers = new int[] { 1 };
		float width = fm.getPaint().measureText("1.");
		// number at 360 twips (36 px), text at 720 twips (72 px)
		assertEquals(36, NumberFormatter.measureNumberIndent(doc, ctx, fm, new NumberingEntry(level, 720, -360)), 0.01);
		// no hanging indent: the tab goes on to the next 720-twip stop after the number
		assertEquals(72, NumberFormatter.measureNumberIndent(doc, ctx, fm, new NumberingEntry(level, 0, 0)), 0.01);
		assertEquals(width, NumberFormatter.measureNumberWidth(doc, ctx, fm, new NumberingEntry(level, 0, 0)), 0.01);
	}
}
