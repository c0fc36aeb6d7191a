/*
 * Routes the children of one run element to the content handler. startElement clears the text and
 * field-code flags, and handleElement acts on each child, pushing this handler again where the
 * child's text or end still matters. characters sends text to the sink or to the current field
 * code, and endElement ends the run. Field characters and instrText are handled even when there is
 * no sink, while the later branches that need the sink skip their element and its subtree when
 * there is none. Run props and colours come from static helpers that other handlers also call.
 */
package com.lanrobex.office.word.importer.docx.document;

import com.lanrobex.office.word.docx.DocxContentHandler;
import com.lanrobex.office.word.importer.docx.shapes.ShapeHandler;
import com.lanrobex.office.word.model.TextSink;
import com.lanrobex.office.word.model.props.BooleanValue;
import com.lanrobex.office.word.model.props.BreakProps;
import com.lanrobex.office.word.model.props.ColorValue;
import com.lanrobex.office.word.model.props.IntValue;
import com.lanrobex.office.word.model.props.PropertyMap;
import com.lanrobex.office.xml.BaseTagHandler;
import com.lanrobex.office.xml.ParseContext;
import com.lanrobex.office.xml.ParseException;
import com.lanrobex.office.xml.elements.ElementData;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles a run (w:r): its props (w:rPr), text, tabs, breaks, field characters and codes, note
 * and comment references and drawings.
 */
public class RunHandler extends BaseTagHandler {

	/** Colours read, by their hex text. */
	private static final HashMap<String, ColorValue> colorCache = new HashMap<String, ColorValue>();

	public static void clearCache() {
		synchronized (colorCache) {
			colorCache.clear();
		}
	}

	protected final DocxContentHandler handler;
	protected ShapeHandler shapeHandler;
	private boolean inText;
	private boolean inInstr;

	public RunHandler(DocxContentHandler handler) {
		super("r");
		this.handler = handler;
	}

	@Override
	public void startElement(String localName, Attributes attrs, ParseContext context) throws ParseException {
		// One instance serves every run of its paragraph handler, so the flags must be reset at
		// each run start.
		inText = false;
		inInstr = false;
	}

	@Override
	public void handleElement(ParseContext context, String localName, Attributes attrs) throws SAXException {
		TextSink sink = handler.getSink();
		if (localName.equals("rPr")) {
			ElementData.Recorder r = new ElementData.Recorder(localName) {
				@Override
				protected void done(ElementData e, ParseContext c) {
					// The props are parsed only when there is a sink to take them.
					if (handler.getSink() != null)
						handler.getSink().setRunProps(parseRunProps(e, handler));
				}
			};
			r.startElement(localName, attrs, context);
			context.pushHandler(r);
			return;
		}
		if (localName.equals("t") || localName.equals("delText")) {
			// delText is entered too but leaves inText false, so deleted text is consumed and
			// dropped.
			inText = localName.equals("t");
		} else if (localName.equals("instrText")) {
			inInstr = true;
		} else if (localName.equals("fldChar")) {
			String type = getAttribute(attrs, "fldCharType", context);
			if ("begin".equals(type)) {
				// begin opens a field, separate switches from code to result, end closes it; each
				// may come in a different run of the same paragraph.
				handler.pushField();
			} else if ("separate".equals(type)) {
				handler.writeFieldCodeResult();
				handler.onFieldSeparator(0);
			} else if ("end".equals(type)) {
				handler.endField();
			}
		} else if (sink == null) {
			context.ignoreElement();
			return;
		} else if (localName.equals("tab") || localName.equals("ptab")) {
			sink.appendText("\t");
		} else if (localName.equals("br") || localName.equals("cr")) {
			BreakProps p = new BreakProps();
			String type = getAttribute(attrs, "type", context);
			// "page" gives 300 = 1 and "column" gives 2; a missing or other type gives 0, and w:cr
			// has no type so it always gives 0.
			p.setProperty(300, IntValue.valueOf("page".equals(type) ? 1 : "column".equals(type) ? 2 : 0));
			handler.addBreak(p);
		} else if (localName.equals("noBreakHyphen")) {
			// Appended as the non-breaking hyphen character U+2011, and softHyphen below as
			// U+00AD.
			sink.appendText("\u2011");
		} else if (localName.equals("softHyphen")) {
			sink.appendText("\u00ad");
		} else if (localName.equals("sym")) {
			String c = getAttribute(attrs, "char", context);
			if (c != null)
				sink.appendText(String.valueOf((char) Integer.parseInt(c, 16)));
		} else if (localName.equals("footnoteReference")) {
			// The first argument tells a footnote (0) from an endnote (1); the XML id is mapped to
			// the handler's note id.
			sink.addNoteReference(0, handler.getFootnoteId(getAttribute(attrs, "id", context)));
		} else if (localName.equals("endnoteReference")) {
			sink.addNoteReference(1, handler.getEndnoteId(getAttribute(attrs, "id", context)));
		} else if (localName.equals("commentReference")) {
			handler.insertCommentRef(getAttribute(attrs, "id", context));
		} else if (localName.equals("drawing")) {
			// One ShapeHandler is made on first use and reused for every later drawing read by
			// this run handler.
			if (shapeHandler == null)
				shapeHandler = new ShapeHandler(handler);
			shapeHandler.startElement(localName, attrs, context);
			context.pushHandler(shapeHandler);
			return;
		} else if (localName.equals("AlternateContent") || localName.equals("Choice")) {
			// The first choice is read; the fallback repeats it in an older form.
		} else {
			context.ignoreElement();
			return;
		}
		// Every branch that did not return reaches here, so the child's text and end tag come back
		// to this handler.
		context.pushHandler(this);
	}

	@Override
	public void characters(char[] ch, int start, int length, ParseContext context) throws ParseException {
		// Characters outside t and instrText, such as whitespace between elements, are dropped,
		// and so is text when there is no sink.
		if (inText && handler.getSink() != null)
			handler.getSink().appendText(new String(ch, start, length));
		else if (inInstr)
			handler.appendFieldText(new String(ch, start, length));
	}

	@Override
	public void endElement(String localName, ParseContext context) throws ParseException {
		// Only the run's own end tag ends the run; children's end tags just clear the flags.
		if (localName.equals("t") || localName.equals("delText"))
			inText = false;
		else if (localName.equals("instrText"))
			inInstr = false;
		else if (localName.equals("r"))
			handler.endRun();
	}

	/** "0", "false" and "off" are false; no value is true. */
	static boolean isOn(ElementData e) {
		String v = e.getAttribute("val");
		// Both <w:b/> and w:val="true" are on and w:val="0" is off; any unlisted value such as "1"
		// is on.
		return v == null || !(v.equals("0") || v.equals("false") || v.equals("off"));
	}

	private static ColorValue color(String hex) {
		// "auto" returns the shared AUTO value without touching the cache.
		if (hex.equals("auto"))
			return ColorValue.AUTO;
		synchronized (colorCache) {
			ColorValue v = colorCache.get(hex);
			if (v == null) {
				// The six hex digits fill RGB and the top byte is set opaque: "FF0000" gives
				// 0xFFFF0000. Entries are keyed by exact text, so "ff0000" and "FF0000" are cached
				// apart.
				v = new ColorValue(0xFF000000 | Integer.parseInt(hex, 16));
				colorCache.put(hex, v);
			}
			return v;
		}
	}

	/**
	 * The run props of a w:rPr (ids in PropertyMap's comment). Colours are ColorValues.
	 */
	public static PropertyMap parseRunProps(ElementData rPr, DocxContentHandler handler) {
		PropertyMap p = new PropertyMap();
		for (ElementData e : rPr.children) {
			String val = e.getAttribute("val");
			String n = e.name;
			if (n.equals("rStyle") && val != null) {
				// Unlike paragraph styles, the run style index is asked of the handler each time.
				p.setProperty(120, IntValue.valueOf(handler.getStyleId(val)));
			} else if (n.equals("b")) {
				p.setProperty(104, BooleanValue.valueOf(isOn(e)));
			} else if (n.equals("i")) {
				p.setProperty(105, BooleanValue.valueOf(isOn(e)));
			} else if (n.equals("sz") && val != null) {
				p.setProperty(107, IntValue.valueOf(Integer.parseInt(val)));
			} else if (n.equals("color") && val != null && (val.length() == 6 || val.equals("auto"))) {
				p.setProperty(108, color(val));
			} else if (n.equals("u") && val != null) {
				// "none" gives 0, "double" 3, and every other underline style 1.
				p.setProperty(112, IntValue.valueOf(val.equals("none") ? 0 : val.equals("double") ? 3 : 1));
			} else if (n.equals("strike")) {
				// strike and dstrike share 114: strike on gives 1, dstrike on gives 2, either off
				// gives 0, and the later element in rPr wins.
				p.setProperty(114, IntValue.valueOf(isOn(e) ? 1 : 0));
			} else if (n.equals("dstrike")) {
				p.setProperty(114, IntValue.valueOf(isOn(e) ? 2 : 0));
			} else if (n.equals("vertAlign") && val != null) {
				// Both flags come from one value, so "baseline" clears both.
				p.setProperty(127, BooleanValue.valueOf(val.equals("superscript")));
				p.setProperty(128, BooleanValue.valueOf(val.equals("subscript")));
			} else if (n.equals("rFonts")) {
				String[] names = { "ascii", "eastAsia", "hAnsi", "cs" };
				for (int i = 0; i < names.length; i++) {
					String font = e.getAttribute(names[i]);
					// Font ids go to 100 to 103 in the order ascii, eastAsia, hAnsi, cs; an
					// attribute that is absent leaves its slot unset.
					if (font != null)
						p.setProperty(100 + i, IntValue.valueOf(handler.getStore().getFontId(font)));
				}
			}
		}
		return p;
	}
}
