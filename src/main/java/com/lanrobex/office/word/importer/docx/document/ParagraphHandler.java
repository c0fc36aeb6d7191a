/*
 * Turns one paragraph element into calls on the content handler. startElement resets the props,
 * handleElement routes each child, and endElement at the paragraph's end hands the gathered props
 * to the sink and ends the paragraph. Only after that does it add any section props found in
 * w:pPr, so the section break follows the paragraph that carries it. Runs go to one reused
 * RunHandler, and w:pPr is recorded and read by the static parser. Hyperlinks, fields and wrapper
 * elements push this handler again, so their children are routed here.
 */
package com.lanrobex.office.word.importer.docx.document;

import com.lanrobex.office.word.docx.DocxContentHandler;
import com.lanrobex.office.word.model.props.IntValue;
import com.lanrobex.office.word.model.props.ParagraphProps;
import com.lanrobex.office.word.model.props.SectionProps;
import com.lanrobex.office.xml.BaseTagHandler;
import com.lanrobex.office.xml.ParseContext;
import com.lanrobex.office.xml.ParseException;
import com.lanrobex.office.xml.elements.ElementData;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles a paragraph (w:p): its props (w:pPr, with a section break when it holds w:sectPr), its
 * runs, hyperlinks, simple fields, bookmarks and comment ranges. Inside a table, depth is the
 * table depth given to the paragraph (prop 211).
 */
public class ParagraphHandler extends BaseTagHandler {

	/** Style indexes by w:styleId, for the styles paragraphs name over and over. */
	private static final HashMap<String, Integer> styleCache = new HashMap<String, Integer>();

	public static void clearCache() {
		synchronized (styleCache) {
			styleCache.clear();
		}
	}

	protected final DocxContentHandler handler;
	protected final int depth;
	protected final RunHandler runHandler;
	protected ParagraphProps props;
	protected SectionProps sectionProps;

	public ParagraphHandler(DocxContentHandler handler, int depth) {
		super("p");
		this.handler = handler;
		this.depth = depth;
		this.runHandler = new RunHandler(handler);
	}

	@Override
	public void startElement(String localName, Attributes attrs, ParseContext context) throws ParseException {
		// A new map for each paragraph, so no props carry over from the previous one.
		props = new ParagraphProps();
		sectionProps = null;
	}

	@Override
	public void handleElement(ParseContext context, String localName, Attributes attrs) throws SAXException {
		if (localName.equals("pPr")) {
			// w:pPr is recorded whole and read in done, after its end tag, so a w:sectPr nested in
			// it is found as a child.
			ElementData.Recorder r = new ElementData.Recorder(localName) {
				@Override
				protected void done(ElementData e, ParseContext c) {
					parseParagraphProps(e, handler, props);
					ElementData sect = e.getChild("sectPr");
					if (sect != null)
						sectionProps = DocumentHandler.parseSectionProps(sect, handler);
				}
			};
			r.startElement(localName, attrs, context);
			context.pushHandler(r);
		} else if (localName.equals("r")) {
			runHandler.startElement(localName, attrs, context);
			context.pushHandler(runHandler);
		} else if (localName.equals("hyperlink")) {
			// Each hyperlink and simple field opens state on the handler that endElement closes
			// with closeField when the same element ends; children in between come back here.
			handler.writeHyperlink(getAttribute(attrs, "id", context), getAttribute(attrs, "anchor", context));
			context.pushHandler(this);
		} else if (localName.equals("fldSimple")) {
			// The instruction comes whole from the instr attribute and the result part starts at
			// once, so the field's child runs become its result.
			handler.pushField();
			handler.appendFieldText(getAttribute(attrs, "instr", context));
			handler.writeFieldCodeResult();
			context.pushHandler(this);
		} else if (localName.equals("ins") || localName.equals("smartTag") || localName.equals("customXml")
				|| localName.equals("sdt") || localName.equals("sdtContent")) {
			context.pushHandler(this);
		} else if (!DocumentHandler.handleMark(handler, context, localName, attrs)) {
			// Any other element is skipped with its whole subtree.
			context.ignoreElement();
		}
	}

	@Override
	public void endElement(String localName, ParseContext context) throws ParseException {
		if (localName.equals("hyperlink") || localName.equals("fldSimple")) {
			handler.closeField();
		} else if (localName.equals("p")) {
			// A paragraph in a depth-2 table gets 211 = 2; body paragraphs get no 211.
			if (depth > 0)
				props.setProperty(211, IntValue.valueOf(depth));
			if (handler.getSink() != null)
				handler.getSink().setParagraphProps(props);
			handler.endParagraph();
			// Added after endParagraph so the section ends with this paragraph.
			if (sectionProps != null)
				handler.addSectionProps(sectionProps);
		}
	}

	private static int styleId(String id, DocxContentHandler handler) {
		// Keyed by importer too, so an import that failed before clearing the cache misleads no other.
		String key = System.identityHashCode(handler) + ":" + id;
		synchronized (styleCache) {
			Integer index = styleCache.get(key);
			// A negative index is stored but looked up again on the next use; a non-negative one
			// is reused from then on.
			if (index == null || index < 0) {
				index = handler.getStyleId(id);
				styleCache.put(key, index);
			}
			return index;
		}
	}

	private static void setInt(ParagraphProps p, int id, String value) {
		if (value != null)
			p.setProperty(id, IntValue.valueOf(Integer.parseInt(value)));
	}

	/**
	 * Fills p from a w:pPr (ids in PropertyMap's comment). A w:numPr gives the store's list id
	 * (209) and the level (210).
	 */
	public static void parseParagraphProps(ElementData pPr, DocxContentHandler handler, ParagraphProps p) {
		for (ElementData e : pPr.children) {
			String val = e.getAttribute("val");
			String n = e.name;
			if (n.equals("pStyle") && val != null) {
				p.setProperty(200, IntValue.valueOf(styleId(val, handler)));
			} else if (n.equals("jc") && val != null) {
				// "end" maps to 2 like "right", and "distribute" to 3 like "both"; any other
				// value, "left" included, gives 0.
				int jc = val.equals("center") ? 1 : val.equals("right") || val.equals("end") ? 2
						: val.equals("both") || val.equals("distribute") ? 3 : 0;
				p.setProperty(201, IntValue.valueOf(jc));
			} else if (n.equals("ind")) {
				// left and right win over start and end when both are given.
				setInt(p, 202, e.getAttribute("left") != null ? e.getAttribute("left") : e.getAttribute("start"));
				setInt(p, 203, e.getAttribute("right") != null ? e.getAttribute("right") : e.getAttribute("end"));
				setInt(p, 207, e.getAttribute("firstLine"));
				// hanging overwrites firstLine as a negative value: hanging="360" gives 207 =
				// -360.
				if (e.getAttribute("hanging") != null)
					p.setProperty(207, IntValue.valueOf(-Integer.parseInt(e.getAttribute("hanging"))));
			} else if (n.equals("spacing")) {
				setInt(p, 204, e.getAttribute("after"));
				setInt(p, 205, e.getAttribute("before"));
				setInt(p, 206, e.getAttribute("line"));
			} else if (n.equals("numPr")) {
				String numId = e.getChildAttribute("numId", "val");
				String ilvl = e.getChildAttribute("ilvl", "val");
				if (numId != null)
					p.setProperty(209, IntValue.valueOf(handler.getListId(Integer.parseInt(numId))));
				// The level is set even without ilvl (then 0) and even without numId, so 210 can
				// be present while 209 is unset.
				p.setProperty(210, IntValue.valueOf(ilvl != null ? Integer.parseInt(ilvl) : 0));
			} else if (n.equals("outlineLvl")) {
				setInt(p, 212, val);
			}
		}
	}
}
