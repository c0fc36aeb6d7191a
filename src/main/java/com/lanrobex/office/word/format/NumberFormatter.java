/*
 * Produces and measures list number labels. formatNumberText fills the level text's %1 to %9
 * placeholders from the context's per-level counters and renders each one through formatNumber as
 * decimal, roman or letters. measureNumberWidth measures that label with the metrics' paint.
 * measureNumberIndent adds the space taken by the level's suffix, using measureTabStop for a tab.
 * The remaining static helpers build property maps holding a list start value or a list id and
 * level.
 */
package com.lanrobex.office.word.format;

import com.lanrobex.office.StringUtil;
import com.lanrobex.office.word.model.Document;
import com.lanrobex.office.word.model.props.IntValue;
import com.lanrobex.office.word.model.props.StringValue;
import com.lanrobex.office.word.model.props.ListLevel;
import com.lanrobex.office.word.model.props.ListProps;
import com.lanrobex.office.word.model.props.NumberingEntry;
import com.lanrobex.office.word.model.props.ParagraphProps;
import com.lanrobex.office.word.model.props.PropertyMap;
import com.lanrobex.office.word.view.list.NumberingContext;
import com.lanrobex.office.word.view.text.TextMetrics;

public class NumberFormatter {

	/**
	 * Creates list properties with property 800 set to the given value.
	 * 
	 * @param startNo
	 *            Value stored in the list properties.
	 * @return The created {@link ListProps}.
	 */
	public static PropertyMap createListProps(int startNo) {
		ListProps props = new ListProps();
		props.setProperty(800, IntValue
				.valueOf(startNo));
		return props;
	}

	/**
	 * Reads property 800 from the list definition for ctx.listId; when it is absent, the list id
	 * itself is returned.
	 */
	public static int resolveStartNumber(Document doc, NumberingContext ctx) {
		IntValue startProp = (IntValue) doc.getListDefinition(ctx.listId)
				.getProperty(800);
		return (startProp != null) ? startProp.getValue() : ctx.listId;
	}

	public static String formatNumberText(Document doc, NumberingContext ctx,
			NumberingEntry list) {
		// These checks throw AssertionError whenever doc or ctx is null, independent of the -ea
		// flag.
		if (doc == null)
			throw new AssertionError();
		if (ctx == null)
			throw new AssertionError();
		ListLevel level = list.getListLevel();
		int numFormat = level.getNumberFormat();
		StringValue levelText = level.getLevelText();
		String numberText;
		final int[] numbers = ctx.levelNumbers;
		final int ctxEnd = numbers.length;
		if (levelText != null) {
			// Format 23 skips placeholder replacement and passes the level text and the level's
			// bullet text to StringUtil.format.
			if (23 != numFormat) {
				numberText = levelText.getValue();
				// The last counter belongs to the level being formatted.
				int level0 = ctxEnd - 1;
				// Example: level text %1.%2. with counters {3, 2} and decimal formats gives 3.2.;
				// a placeholder deeper than the current level becomes empty.
				for (int placeHolder = 0; placeHolder <= 8; ++placeHolder) {
					String label = "%" + Integer.toString(placeHolder + 1);
					if (numberText.contains(label)) {
						final String value;
						if (placeHolder < level0) {
							// Lower levels are formatted with their own
							// level's number format.
							int levelFormat = level.getLevelNumberFormat(placeHolder);
							value = formatNumber(numbers[placeHolder],
									levelFormat);
						} else
							value = (placeHolder == level0) ? formatNumber(
									numbers[placeHolder], numFormat)
									: "";
						numberText = numberText.replaceAll(label, value);
					}
				}
			} else
				numberText = StringUtil.format(levelText.getValue(),
						level.getBulletText());
		} else
			numberText = formatNumber(numbers[ctxEnd - 1], numFormat);
		return numberText;
	}

	public static float measureNumberWidth(Document doc, NumberingContext ctx,
			TextMetrics fm, NumberingEntry list) {
		String text = NumberFormatter.formatNumberText(doc, ctx, list);
		return fm.getPaint().measureText(text);
	}

	public static float measureNumberIndent(Document doc, NumberingContext ctx,
			TextMetrics fm, NumberingEntry list) {
		final ListLevel level = list.getListLevel();
		float indent;
		final int justifyNo = level.getJustification();
		if (!list.isRightToLeft()) {
			// Justification 2 leaves no number width and 1 counts half of it; right-to-left lists
			// always count the full width.
			if (justifyNo != 2)
				indent = measureNumberWidth(doc, ctx, fm, list);
			else
				indent = 0.0f;
			if (justifyNo == 1)
				indent /= 2;
		} else 
			indent = NumberFormatter.measureNumberWidth(doc, ctx, fm, list);
		final int followNo = level.getSuffix();
		// Suffix 2 adds nothing, 1 adds one space's width, and any other value advances to a tab
		// stop from the current indent.
		if (followNo != 2) {
			if (followNo != 1) {
				indent += measureTabStop(list, fm, indent);
			} else {
				indent += fm.getPaint().measureText(" ");
			}
		}
		return indent;
	}

	private static float measureTabStop(NumberingEntry list, TextMetrics fm, float xStart) {
		float tabWidth;
		if (list != null) {
			// Indents are converted with twipsToPixels; the tab runs to the list's left indent
			// when the text starts before it, otherwise to list.nextTabStop.
			float start = list.getLeftIndent() + list.getFirstLineIndent();
			float integralStart = fm.twipsToPixels((int) start);
			float newStart = xStart + integralStart;
			float defaultStop = (int) list.getLeftIndent();
			float integralStop = fm.twipsToPixels((int) defaultStop);
			if (newStart >= integralStop)
				tabWidth = list.nextTabStop(newStart, fm);
			else
				tabWidth = integralStop - integralStart - xStart;
		} else {
			// No list: step to the next default tab stop.
			float tabStop = fm
					.twipsToPixels(ParagraphProps.DEFAULT_TAB_STOP);
			// Find the next tab stop.
			int tabGrid = (int) xStart / (int) (tabStop + 0.5);
			float newStart = tabGrid * tabStop;
			if (newStart < xStart)
				newStart += tabStop;
			tabWidth = newStart - xStart;
		}
		return tabWidth;
	}

	/**
	 * This function returns the string representing the given number in the
	 * specified format.
	 * 
	 * @param number
	 *            A positive number to be represented.
	 * @param numberFormat
	 *            Level's number format.
	 * @return The formatted number text.
	 */
	private static String formatNumber(int number, int numberFormat) {
		// Format 1 upper-cases the RomanNumerals result and 2 uses it as returned. 3 gives upper and
		// 4 lower letters, 23 gives U+FFFD, and any other value gives plain decimal.
		String result;
		switch (numberFormat) {
		case 1:
			result = RomanNumerals.toRoman(number).toUpperCase();
			break;
		case 2:
			result = RomanNumerals.toRoman(number);
			break;
		case 3:
			result = toUpperLetters(number);
			break;
		case 4:
			result = toLowerLetters(number);
			break;
		case 23:
			result = "\ufffd";
			break;
		default:
			result = Integer.toString(number);
			break;
		}
		return result;
	}

	public static ParagraphProps createListLevelProps(int listId,
			int level) {
		ParagraphProps props = new ParagraphProps();
		props.setProperty(209, IntValue
				.valueOf(listId));
		// A negative level leaves property 210 unset.
		if (level >= 0)
			props.setProperty(210, IntValue
					.valueOf(level));
		return props;
	}

	private static String toLowerLetters(int number) {
		if (number < 1)
			number = 1;
		// Bijective base 26: 1 to 26 give a to z, 27 gives aa and 53 gives ba; numbers below 1 are
		// treated as 1.
		--number;
		if (number >= 'z' - 'a' + 1) { // more than 26
			StringBuilder buffer = new StringBuilder();
			while (number >= 0) {
				buffer.insert(0, (char) ((number % ('z' - 'a' + 1)) + 'a'));
				// Example 28: the remainder 1 gives b, then (27 / 26) - 1 = 0 gives a, producing
				// ab.
				number = (number / ('z' - 'a' + 1)) - 1;
			}
			return buffer.toString();
		} else
			return Character.toString((char) (number + 'a'));
	}

	private static String toUpperLetters(int number) {
		if (number < 1)
			number = 1;
		// Same scheme as toLowerLetters with capitals, so 27 gives AA.
		--number;
		if (number >= 'Z' - 'A' + 1) { // more than 26
			StringBuilder buffer = new StringBuilder();
			while (number >= 0) {
				buffer.insert(0, (char) ((number % ('Z' - 'A' + 1)) + 'A'));
				number = (number / ('Z' - 'A' + 1)) - 1;
			}
			return buffer.toString();
		} else
			return Character.toString((char) (number + 'A'));
	}
}
