package com.lanrobex.office.word.model;

/**
 * Classes of the characters found in a document's text.
 */
public class CharType {

	/**
	 * True for characters that are neither text nor a separator: control characters other than
	 * the white-space ones (tab to carriage return, U+0085), format characters such as the soft
	 * hyphen, zero-width spaces and joiners, direction marks and the byte-order mark, and the
	 * private markers U+E000 to U+E0FF that stand for objects in the text.
	 */
	public static boolean isIgnorable(char c) {
		if (c >= 0x09 && c <= 0x0D || c == 0x85)
			return false;
		if (c >= 0xE000 && c <= 0xE0FF)
			return true;
		int type = Character.getType(c);
		return type == Character.CONTROL || type == Character.FORMAT;
	}
}
