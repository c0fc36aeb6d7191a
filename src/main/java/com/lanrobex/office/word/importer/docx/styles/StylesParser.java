/*
 * Records the whole w:styles element, then walks its children once in document order.
 * w:docDefaults fill the store's default run and paragraph properties. Each w:style of a known
 * type becomes a StyleEntry, which is wrapped in a PendingStyle and passed to handler.addStyle.
 * References between styles and the list reference are kept as the ids written in the part, not
 * looked up here.
 */
package com.lanrobex.office.word.importer.docx.styles;

import com.lanrobex.office.word.docx.PendingStyle;
import com.lanrobex.office.word.docx.DocxContentHandler;
import com.lanrobex.office.word.importer.docx.document.ParagraphHandler;
import com.lanrobex.office.word.importer.docx.document.RunHandler;
import com.lanrobex.office.word.importer.docx.opc.PackageReader;
import com.lanrobex.office.word.model.props.ParagraphProps;
import com.lanrobex.office.word.style.CharacterStyle;
import com.lanrobex.office.word.style.NumberingStyle;
import com.lanrobex.office.word.style.ParagraphStyle;
import com.lanrobex.office.word.style.StyleEntry;
import com.lanrobex.office.word.style.TableStyle;
import com.lanrobex.office.xml.MissingPartException;
import com.lanrobex.office.xml.ParseContext;
import com.lanrobex.office.xml.ParseListener;
import com.lanrobex.office.xml.elements.ElementData;

import java.util.zip.ZipFile;

/**
 * Reads the styles part: the document defaults (kept as read under 0, and given to the store),
 * and each paragraph, character, numbering and table style as a PendingStyle with the ids of its
 * basedOn, link and next styles and its list.
 */
public class StylesParser {

	protected final ZipFile zip;
	protected final PackageReader packageReader;
	protected final DocxContentHandler handler;

	public StylesParser(ZipFile zip, PackageReader packageReader, DocxContentHandler handler) {
		this.zip = zip;
		this.packageReader = packageReader;
		this.handler = handler;
	}

	public void parse(ParseListener listener) throws Exception {
		String part = packageReader.getStylesPartName();
		// Without a styles relationship the import fails here, and an absent entry fails in
		// parsePart.
		if (part == null)
			throw new MissingPartException("styles");
		ElementData.Recorder recorder = new ElementData.Recorder("styles") {
			@Override
			protected void done(ElementData e, ParseContext c) {
				load(e);
			}
		};
		PackageReader.parsePart(zip, part, recorder, listener);
	}

	protected void load(ElementData styles) {
		// Children other than w:docDefaults and w:style, such as w:latentStyles, are skipped.
		for (ElementData e : styles.children) {
			if (e.name.equals("docDefaults")) {
				handler.putDefaultStyle(0, e);
				// Default run props are merged into the store's existing map with putAll, while
				// paragraph defaults are parsed straight into the store's paragraph props.
				ElementData rPr = e.getChild("rPrDefault") != null ? e.getChild("rPrDefault").getChild("rPr") : null;
				if (rPr != null)
					handler.getStore().getDefaultRunProps().putAll(RunHandler.parseRunProps(rPr, handler));
				ElementData pPr = e.getChild("pPrDefault") != null ? e.getChild("pPrDefault").getChild("pPr") : null;
				if (pPr != null)
					ParagraphHandler.parseParagraphProps(pPr, handler, handler.getStore().getDefaultParagraphProps());
			} else if (e.name.equals("style")) {
				addStyle(e);
			}
		}
	}

	private void addStyle(ElementData e) {
		String type = e.getAttribute("type");
		StyleEntry style;
		// A style of any other type, or with no w:type, is dropped without being added.
		if ("paragraph".equals(type))
			style = new ParagraphStyle();
		else if ("character".equals(type))
			style = new CharacterStyle();
		else if ("numbering".equals(type))
			style = new NumberingStyle();
		else if ("table".equals(type))
			style = new TableStyle();
		else
			return;
		String id = e.getAttribute("styleId");
		style.setId(id);
		String name = e.getChildAttribute("name", "val");
		// A style without w:name is named by its styleId.
		style.setName(name != null ? name : id);
		// default accepts 1 or true, but customStyle accepts only 1.
		style.setDefault("1".equals(e.getAttribute("default")) || "true".equals(e.getAttribute("default")));
		// These flags go by the child's presence alone, whatever its w:val.
		style.setHidden(e.getChild("hidden") != null);
		style.setSemiHidden(e.getChild("semiHidden") != null);
		style.setLocked(e.getChild("locked") != null);
		style.setAutoRedefine(e.getChild("autoRedefine") != null);
		style.setUserDefined("1".equals(e.getAttribute("customStyle")));
		PendingStyle entry = new PendingStyle(id, style);
		// basedOn, link and next are stored as the style ids written, each null when absent.
		entry.parentKey = e.getChildAttribute("basedOn", "val");
		entry.linkedKey = e.getChildAttribute("link", "val");
		entry.nextKey = e.getChildAttribute("next", "val");
		ElementData pPr = e.getChild("pPr");
		// Every style gets paragraph props, which stay empty when there is no w:pPr.
		ParagraphProps paragraphProps = new ParagraphProps();
		if (pPr != null) {
			ParagraphHandler.parseParagraphProps(pPr, handler, paragraphProps);
			ElementData numPr = pPr.getChild("numPr");
			// A list reference needs w:numId, and a missing w:ilvl defaults to level 0, so numId 3
			// alone gives ListRef(3, 0). Non-numeric values throw NumberFormatException.
			String numId = numPr != null ? numPr.getChildAttribute("numId", "val") : null;
			if (numId != null) {
				String ilvl = numPr.getChildAttribute("ilvl", "val");
				entry.listRef = new PendingStyle.ListRef(Integer.parseInt(numId), ilvl != null ? Integer.parseInt(ilvl) : 0);
			}
		}
		style.setParagraphProps(paragraphProps);
		ElementData rPr = e.getChild("rPr");
		// Run props are set only when w:rPr is present, unlike paragraph props.
		if (rPr != null)
			style.setRunProps(RunHandler.parseRunProps(rPr, handler));
		handler.addStyle(entry);
	}
}
