package com.lanrobex.office.word.docx;

import com.lanrobex.office.word.style.StyleEntry;

/**
 * One style read from the styles part, before the styles are stored and linked: its w:styleId
 * (key), the style, the ids of its basedOn, link and next styles, and its list (numPr).
 */
public class PendingStyle {

	/** A style's list: the w:num id and the level. */
	public static class ListRef {
		public int numId;
		public int level;

		public ListRef(int numId, int level) {
			this.numId = numId;
			this.level = level;
		}
	}

	public String key;
	public StyleEntry target;
	public String parentKey;
	public String linkedKey;
	public String nextKey;
	public ListRef listRef;
	/** The index in the store, set when stored. */
	public int index = -1;

	public PendingStyle(String key, StyleEntry target) {
		this.key = key;
		this.target = target;
	}
}
