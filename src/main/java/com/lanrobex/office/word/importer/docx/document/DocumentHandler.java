package com.lanrobex.office.word.importer.docx.document;

import com.lanrobex.office.word.docx.DocxContentHandler;
import com.lanrobex.office.word.model.props.BooleanValue;
import com.lanrobex.office.word.model.props.IntValue;
import com.lanrobex.office.word.model.props.SectionProps;
import com.lanrobex.office.xml.AbstractTagHandler;
import com.lanrobex.office.xml.BaseTagHandler;
import com.lanrobex.office.xml.ParseContext;
import com.lanrobex.office.xml.ParseException;
import com.lanrobex.office.xml.TagRule;
import com.lanrobex.office.xml.elements.ElementData;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles an element holding block content (w:body, w:tc's content, w:comment, w:footnote,
 * w:endnote, w:hdr, w:ftr): paragraphs and tables through its child rule, the body's last section
 * (w:sectPr), bookmarks and comment ranges between paragraphs, and block-level content controls.
 */
public class DocumentHandler extends AbstractTagHandler {

	/** Header and footer ids by relationship id: a part two sections name is read once. */
	private static final HashMap<String, Integer> partCache = new HashMap<String, Integer>();

	public static void clearCache() {
		synchronized (partCache) {
			partCache.clear();
		}
	}

	/** Takes an element that needs nothing more than its start. */
	private static final BaseTagHandler DONE = new BaseTagHandler("");

	protected final DocxContentHandler handler;

	public DocumentHandler(String tagName, DocxContentHandler handler, int depth) {
		super(tagName);
		this.handler = handler;
		this.children = new TagRule[] { new TagRule(new ParagraphHandler(handler, depth), new TableHandler(handler, depth + 1)) };
	}

	@Override
	public void handleElement(ParseContext context, String localName, Attributes attrs) throws SAXException {
		if (localName.equals("sectPr")) {
			ElementData.Recorder r = new ElementData.Recorder(localName) {
				@Override
				protected void done(ElementData e, ParseContext c) {
					handler.addSectionProps(parseSectionProps(e, handler));
				}
			};
			r.startElement(localName, attrs, context);
			context.pushHandler(r);
		} else if (localName.equals("sdt") || localName.equals("sdtContent") || localName.equals("customXml")
				|| localName.equals("ins")) {
			childIndex = 0;
			context.pushHandler(this);
		} else if (!handleMark(handler, context, localName, attrs)) {
			super.handleElement(context, localName, attrs);
		}
	}

	/**
	 * Bookmarks and comment ranges, found between runs and between paragraphs alike. Returns false
	 * for any other element.
	 */
	static boolean handleMark(DocxContentHandler handler, ParseContext context, String localName, Attributes attrs) {
		String id = ParseContext.getAttribute(attrs, "id");
		if (localName.equals("bookmarkStart")) {
			handler.addBookmark(id, ParseContext.getAttribute(attrs, "name"), null, null);
		} else if (localName.equals("bookmarkEnd")) {
			handler.removeBookmark(id);
		} else if (localName.equals("commentRangeStart")) {
			handler.startCommentRange(id);
		} else if (localName.equals("commentRangeEnd")) {
			// the range ends at the comment's reference
		} else {
			return false;
		}
		context.pushHandler(DONE);
		return true;
	}

	private static int header(DocxContentHandler handler, boolean footer, int type, String relId) {
		String key = System.identityHashCode(handler) + (footer ? ":f:" : ":h:") + relId;
		synchronized (partCache) {
			Integer id = partCache.get(key);
			if (id == null) {
				id = footer ? handler.loadFooterPart(type, relId) : handler.loadHeaderPart(type, relId);
				partCache.put(key, id);
			}
			return id;
		}
	}

	/**
	 * The props of a w:sectPr (ids in PropertyMap's comment). Its header and footer references
	 * are parsed here, giving their sub-document ids.
	 */
	public static SectionProps parseSectionProps(ElementData sectPr, DocxContentHandler handler) {
		SectionProps p = new SectionProps();
		for (ElementData e : sectPr.children) {
			if (e.name.equals("pgSz")) {
				set(p, 1100, e.getAttribute("w"));
				set(p, 1101, e.getAttribute("h"));
			} else if (e.name.equals("pgMar")) {
				set(p, 1102, e.getAttribute("left"));
				set(p, 1103, e.getAttribute("right"));
				set(p, 1104, e.getAttribute("top"));
				set(p, 1105, e.getAttribute("bottom"));
			} else if (e.name.equals("headerReference") || e.name.equals("footerReference")) {
				String type = e.getAttribute("type");
				int category = "first".equals(type) ? 1 : "even".equals(type) ? 2 : 0;
				boolean footer = e.name.equals("footerReference");
				int id = header(handler, footer, category, e.getAttribute("id"));
				p.setProperty((footer ? 1113 : 1110) + category, IntValue.valueOf(id));
			} else if (e.name.equals("titlePg")) {
				p.setProperty(1116, BooleanValue.valueOf(RunHandler.isOn(e)));
			}
		}
		return p;
	}

	private static void set(SectionProps p, int id, String value) {
		if (value != null)
			p.setProperty(id, IntValue.valueOf(Integer.parseInt(value)));
	}

	@Override
	public void endElement(String localName, ParseContext context) throws ParseException {
		if (localName.equals(tagName))
			handler.flushSink();
	}
}
