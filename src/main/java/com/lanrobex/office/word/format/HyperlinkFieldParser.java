/*
 * Converts a link string to hyperlink field code text and parses such text back into a target and
 * an anchor. The static buildFieldCode writes the text. An instance's parse or parseFromProps
 * records only offsets into the parsed string, which the getters then cut out. skipSpaces and
 * nextToken share the position cursor and leave each token's bounds in tokenStart and tokenEnd for
 * parse to copy.
 */
package com.lanrobex.office.word.format;

import com.lanrobex.office.word.model.props.FieldCodes;
import com.lanrobex.office.word.model.props.PropertyMap;

public class HyperlinkFieldParser {

	private String text;
	private int position;

	private int tokenStart;
	private int tokenEnd;

	private int targetStart;
	/**
	 * An end of 0 means absent; a real target or anchor token follows the keyword token, so its
	 * end is at least 1.
	 */
	private int targetEnd;
	private int anchorStart;
	private int anchorEnd;

	public static String buildFieldCode(String link) {
		StringBuilder buffer = new StringBuilder(FieldCodes.HYPERLINK
				.length()
				+ link.length() + 10);
		buffer.append(FieldCodes.HYPERLINK);
		final int textLen = link.length();
		for (int i = 0; i < textLen;) {
			char c = link.charAt(i);
			switch (c) {
			case '#':
				buffer.append(" \\l");
				++i;
				continue;
			case '"':
				i = buildQuotedText(buffer, link, i, textLen, c);
				continue;
			case '\\':
				buffer.append(' ');
				i = buildText(buffer, link, i, textLen, c, false);
				continue;
			default:
				if (Character.isWhitespace(c)) {
					++i;
					continue;
				}
				buffer.append(' ');
				i = buildText(buffer, link, i, textLen, c, true);
				continue;
			}
		}

		return buffer.toString();
	}

	private static int buildText(StringBuilder buffer, String link, int charPos,
			int textLen, char c, boolean bQuote) {
		if (bQuote)
			buffer.append('"');
		do {
			buffer.append(c);
		} while (++charPos < textLen
				&& ((c = link.charAt(charPos)) != '#' && c != '"' 
						&& !Character.isWhitespace(c)));
		if (bQuote)
			buffer.append('"');
		return charPos;
	}

	private static int buildQuotedText(StringBuilder buffer, String link, int charPos,
			int textLen, char c) {
		buffer.append(' ');
		char end = c;
		do {
			buffer.append(c);
			++charPos;
			// An unterminated quote still gets a closing quote, and the returned textLen + 1 ends
			// the caller's loop.
			if (charPos >= textLen)
				break;
			c = link.charAt(charPos);
		} while (c != end);
		buffer.append(end);
		return charPos + 1;
	}

	public String getURL() {
		// Treat target end as 0 indicating not target encountered.
		String sTarget = (targetEnd <= 0) ? null : text.substring(targetStart,
				targetEnd);
		if (anchorEnd > 0) {
			String sAnchor = "#" + text.substring(anchorStart, anchorEnd);
			return (sTarget != null) ? sTarget + sAnchor : sAnchor;
		}
		return sTarget;
	}

	public String getAnchorText() {
		return (anchorEnd <= 0) ? null : text.substring(anchorStart, anchorEnd);
	}

	public String getTargetText() {
		// Treat target end as 0 indicating not target encountered.
		return (targetEnd <= 0) ? null : text.substring(targetStart, targetEnd);
	}

	public boolean hasTarget() {
		return targetEnd > 0;
	}

	/**
	 * Extracts the next token from the string. On successful return, the token
	 * text is delimited by {@link #tokenStart} and {@link #tokenEnd}.
	 * 
	 * @return <code>false</code> if no more token is found, otherwise
	 *         <code>true</code> is returned to signal that a token is
	 *         successfully extracted.
	 */
	private boolean nextToken() {
		skipSpaces();
		final String text = this.text;
		final int textLen = text.length();
		char separator;
		int position = this.position;
		if (position < textLen) {
			// A leading quote makes the token end before the closing quote, with both quotes
			// excluded; otherwise it ends at the next space, and a missing terminator runs it to
			// the end of the text.
			char c = text.charAt(this.tokenStart = position);
			if (c == '"') {
				separator = '"';
				++this.tokenStart;
			} else
				separator = ' ';
			while (true) {
				if (++position >= textLen)
					break;
				if (text.charAt(position) == separator)
					break;
			}
			this.tokenEnd = position++;
			this.position = position;
			return true;
		}
		return false;
	}

	public void parseFromProps(PropertyMap props) {
		parse(props.getString(700, null));
	}

	public void parse(String code) {
		anchorEnd = 0;
		targetEnd = 0;
		position = 0;
		text = code;
		if (code != null) {
			skipSpaces();
			// Text whose first token is quoted or differs from FieldCodes.HYPERLINK leaves both
			// parts absent.
			if (position < code.length() && code.charAt(position) != '"'
					&& nextToken()
					&& code.substring(tokenStart, tokenEnd).equals(
							FieldCodes.HYPERLINK)) {
				// Runs until both parts are found; until then a later plain token replaces an
				// earlier target.
				while (targetEnd <= 0 || anchorEnd <= 0) {
					if (!nextToken())
						break;
					if (tokenEnd > tokenStart + 1
							&& code.charAt(tokenStart) == '\\') {
						char c = code.charAt(tokenStart + 1);
						switch (c) {
						default:
							break;
						case 'l':
							if (nextToken()) {
								anchorStart = tokenStart;
								anchorEnd = tokenEnd;
							}
							break;
						// These switches consume their argument so it is not taken as the target.
						case 'o':
						case 't':
							nextToken();
							break;
						}
					} else {
						targetStart = tokenStart;
						targetEnd = tokenEnd;
					}
				}
			}
		}
	}

	/**
	 * Only ' ' is skipped; tabs count as token text.
	 */
	private void skipSpaces() {
		final String text = this.text;
		final int textLen = text.length();
		int position = this.position;
		while (position < textLen && text.charAt(position) == ' ')
			++position;
		this.position = position;
	}
}
