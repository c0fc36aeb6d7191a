/*
 * Keeps an XML element as a tree of names, attributes, children and text that can be read after
 * parsing. Recorder builds that tree from parse callbacks through a stack of open elements.
 * startElement makes the root, handleElement attaches each nested element to the innermost open
 * one and pushes this recorder for it, characters appends to the innermost element, and endElement
 * pops it. When the root closes, done() is called with the finished tree.
 */
package com.lanrobex.office.xml.elements;

import com.lanrobex.office.xml.BaseTagHandler;
import com.lanrobex.office.xml.ParseContext;
import com.lanrobex.office.xml.ParseException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * An element kept as read: its local name, attributes by local name, child elements and text.
 */
public class ElementData implements Serializable {

	private static final long serialVersionUID = 1L;

	public final String name;
	/**
	 * LinkedHashMap keeps document order; two attributes with the same local name under different
	 * prefixes keep the later value.
	 */
	public final LinkedHashMap<String, String> attributes = new LinkedHashMap<String, String>();
	public final ArrayList<ElementData> children = new ArrayList<ElementData>();
	/**
	 * Stays null until text arrives, and getText returns "" in that case.
	 */
	protected StringBuilder text;

	public ElementData(String name, Attributes attrs) {
		this.name = name;
		if (attrs != null) {
			for (int i = 0; i < attrs.getLength(); i++) {
				String local = attrs.getLocalName(i);
				// With no local name, the prefix is cut from the qualified name, e.g. "r:id"
				// becomes "id"; a name without a colon stays whole, because indexOf gives -1 and
				// substring(0) returns the full string.
				if (local == null || local.length() == 0) {
					local = attrs.getQName(i);
					local = local.substring(local.indexOf(':') + 1);
				}
				attributes.put(local, attrs.getValue(i));
			}
		}
	}

	public String getAttribute(String name) {
		return attributes.get(name);
	}

	/** The first child with the local name, or null. */
	public ElementData getChild(String name) {
		for (ElementData c : children)
			if (c.name.equals(name))
				return c;
		return null;
	}

	/** An attribute of the first child with the name; null when either is absent. */
	public String getChildAttribute(String child, String attr) {
		ElementData c = getChild(child);
		return c != null ? c.getAttribute(attr) : null;
	}

	public String getText() {
		return text != null ? text.toString() : "";
	}

	/**
	 * Records an element and all it holds; done() hears the finished element.
	 */
	public static class Recorder extends BaseTagHandler {

		protected ElementData result;
		/**
		 * Holds the root at index 0 and the innermost open element last.
		 */
		private final ArrayList<ElementData> open = new ArrayList<ElementData>();

		public Recorder(String tagName) {
			super(tagName);
		}

		@Override
		public void startElement(String localName, Attributes attrs, ParseContext context) throws ParseException {
			// Clearing the stack lets the same recorder record a later element of its tag,
			// replacing result.
			open.clear();
			result = new ElementData(localName, attrs);
			open.add(result);
		}

		@Override
		public void handleElement(ParseContext context, String localName, Attributes attrs) throws SAXException {
			ElementData child = new ElementData(localName, attrs);
			open.get(open.size() - 1).children.add(child);
			open.add(child);
			context.pushHandler(this);
		}

		@Override
		public void characters(char[] ch, int start, int length, ParseContext context) {
			// Text is appended to the innermost open element, so text split across several
			// callbacks is joined.
			ElementData e = open.get(open.size() - 1);
			if (e.text == null)
				e.text = new StringBuilder();
			e.text.append(ch, start, length);
		}

		@Override
		public void endElement(String localName, ParseContext context) throws ParseException {
			open.remove(open.size() - 1);
			// The stack is empty only after the root's end, so done runs once per recorded
			// element.
			if (open.isEmpty())
				done(result, context);
		}

		/** The whole element has been read. */
		protected void done(ElementData element, ParseContext context) throws ParseException {
		}

		public ElementData getResult() {
			return result;
		}
	}
}
