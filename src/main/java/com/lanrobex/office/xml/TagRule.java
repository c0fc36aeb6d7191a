package com.lanrobex.office.xml;

/**
 * A rule of an AbstractTagHandler: matches a child element by its local name against the tag
 * names of its handlers (a choice of one or more).
 */
public class TagRule {

	protected final TagHandler[] handlers;

	public TagRule(TagHandler... handlers) {
		this.handlers = handlers;
	}

	/**
	 * Puts the matching handler into found[0] and returns true, or returns false.
	 */
	public boolean match(String localName, ParseContext context, TagHandler[] found) {
		for (TagHandler h : handlers) {
			if (localName.equals(h.getTagName())) {
				found[0] = h;
				return true;
			}
		}
		return false;
	}
}
