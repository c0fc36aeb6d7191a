package com.lanrobex.office.word.format;

/**
 * Roman numerals for list numbers, in lower case.
 */
public class RomanNumerals {

	private static final int[] VALUES = { 1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1 };
	private static final String[] DIGITS = { "m", "cm", "d", "cd", "c", "xc", "l", "xl", "x", "ix", "v", "iv", "i" };

	/**
	 * Numbers below 1 have no numeral and are given in decimal. Thousands repeat "m".
	 */
	public static String toRoman(int number) {
		if (number < 1)
			return Integer.toString(number);
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < VALUES.length; ++i) {
			while (number >= VALUES[i]) {
				buffer.append(DIGITS[i]);
				number -= VALUES[i];
			}
		}
		return buffer.toString();
	}
}
