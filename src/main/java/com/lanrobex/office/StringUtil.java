package com.lanrobex.office;

/**
 * String helpers shared by the office formats.
 */
public class StringUtil {

	/**
	 * Replaces the placeholders %1 to %9 of a pattern with the matching argument, %1 being the
	 * first. A placeholder without an argument stays as it is.
	 */
	public static String format(String pattern, Object... args) {
		if (pattern == null)
			return null;
		StringBuilder buffer = new StringBuilder(pattern.length());
		final int len = pattern.length();
		for (int i = 0; i < len; ++i) {
			char c = pattern.charAt(i);
			if (c == '%' && i + 1 < len) {
				int arg = pattern.charAt(i + 1) - '1';
				if (arg >= 0 && arg <= 8 && arg < args.length) {
					buffer.append(args[arg]);
					++i;
					continue;
				}
			}
			buffer.append(c);
		}
		return buffer.toString();
	}
}
