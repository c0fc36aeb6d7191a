/*
 * Parses two parts found through the main part's relationships: the numbering part, which is
 * optional, and the settings part, which is required. Each part is recorded whole as an
 * ElementData tree and handed to loadNumbering or loadSettings once its root ends. loadNumbering
 * makes two passes over the children, so every list definition is mapped before any list asks for
 * its definition id.
 */
package com.lanrobex.office.word.importer.docx.settings;

import com.lanrobex.office.word.docx.DocxContentHandler;
import com.lanrobex.office.word.importer.docx.document.RunHandler;
import com.lanrobex.office.word.importer.docx.opc.PackageReader;
import com.lanrobex.office.word.model.props.BooleanValue;
import com.lanrobex.office.word.model.props.IntValue;
import com.lanrobex.office.word.model.props.StringValue;
import com.lanrobex.office.word.model.props.ListProps;
import com.lanrobex.office.word.model.props.PropertyMap;
import com.lanrobex.office.xml.MissingPartException;
import com.lanrobex.office.xml.ParseContext;
import com.lanrobex.office.xml.ParseListener;
import com.lanrobex.office.xml.elements.ElementData;

import java.util.zip.ZipFile;

/**
 * Reads the numbering part, when there is one, and the settings part. Each w:abstractNum becomes a
 * list definition and each w:num a list naming its definition (ids in PropertyMap's comment).
 * Settings go to the document parts: 10 the default tab stop, 11 even and odd headers.
 */
public class SettingsParser {

	protected final ZipFile zip;
	protected final PackageReader packageReader;
	protected final DocxContentHandler handler;

	public SettingsParser(ZipFile zip, PackageReader packageReader, DocxContentHandler handler) {
		this.zip = zip;
		this.packageReader = packageReader;
		this.handler = handler;
	}

	public void parse(ParseListener listener) throws Exception {
		String numbering = packageReader.getNumberingPartName();
		// Numbering is skipped when its relationship is missing or names an absent entry, whereas
		// a missing settings part below fails.
		if (numbering != null && zip.getEntry(numbering) != null) {
			PackageReader.parsePart(zip, numbering, new ElementData.Recorder("numbering") {
				@Override
				protected void done(ElementData e, ParseContext c) {
					loadNumbering(e);
				}
			}, listener);
		}
		String settings = packageReader.getSettingsPartName();
		// A missing settings relationship throws here, and a relationship to an absent entry
		// throws from parsePart.
		if (settings == null)
			throw new MissingPartException("settings");
		PackageReader.parsePart(zip, settings, new ElementData.Recorder("settings") {
			@Override
			protected void done(ElementData e, ParseContext c) {
				loadSettings(e);
			}
		}, listener);
	}

	protected void loadSettings(ElementData settings) {
		// The value goes through Integer.parseInt, so a non-numeric w:val throws
		// NumberFormatException; an absent one sets nothing.
		String tab = settings.getChildAttribute("defaultTabStop", "val");
		if (tab != null)
			handler.putDocumentPart(10, IntValue.valueOf(Integer.parseInt(tab)));
		// Only the element's presence is tested, so part 11 is never set to false here.
		if (settings.getChild("evenAndOddHeaders") != null)
			handler.putDocumentPart(11, BooleanValue.TRUE);
	}

	/** Number formats as the formatters number them. */
	static int numberFormat(String fmt) {
		// Null and any unlisted name map to 0, as decimal does; for example, "ordinal" gives 0.
		if (fmt == null || fmt.equals("decimal"))
			return 0;
		if (fmt.equals("upperRoman"))
			return 1;
		if (fmt.equals("lowerRoman"))
			return 2;
		if (fmt.equals("upperLetter"))
			return 3;
		if (fmt.equals("lowerLetter"))
			return 4;
		if (fmt.equals("bullet"))
			return 23;
		if (fmt.equals("none"))
			return 255;
		return 0;
	}

	private static void setInt(PropertyMap p, int id, String value) {
		// An absent value leaves the property unset, and a non-numeric one throws
		// NumberFormatException.
		if (value != null)
			p.setProperty(id, IntValue.valueOf(Integer.parseInt(value)));
	}

	protected void loadNumbering(ElementData numbering) {
		// Definitions come first in the part, so each w:num finds its definition stored.
		for (ElementData e : numbering.children) {
			if (!e.name.equals("abstractNum"))
				continue;
			// Each abstractNum builds a fresh ListProps holding one PropertyMap per level.
			ListProps list = new ListProps();
			for (ElementData lvl : e.children) {
				if (!lvl.name.equals("lvl"))
					continue;
				// A missing ilvl attribute makes parseInt throw, which ends the whole numbering
				// load.
				int ilvl = Integer.parseInt(lvl.getAttribute("ilvl"));
				PropertyMap level = new PropertyMap();
				// 820 is always set, and it falls back to 0 when w:numFmt is absent.
				level.setProperty(820, IntValue.valueOf(numberFormat(lvl.getChildAttribute("numFmt", "val"))));
				String text = lvl.getChildAttribute("lvlText", "val");
				if (text != null)
					level.setProperty(821, new StringValue(text));
				setInt(level, 822, lvl.getChildAttribute("start", "val"));
				String jc = lvl.getChildAttribute("lvlJc", "val");
				// center gives 1, right or end gives 2, and anything else, absent included, gives
				// 0.
				level.setProperty(823, IntValue.valueOf("center".equals(jc) ? 1 : "right".equals(jc) || "end".equals(jc) ? 2 : 0));
				String suff = lvl.getChildAttribute("suff", "val");
				// space gives 1, nothing gives 2, and anything else, such as tab or absent, gives
				// 0.
				level.setProperty(824, IntValue.valueOf("space".equals(suff) ? 1 : "nothing".equals(suff) ? 2 : 0));
				ElementData pPr = lvl.getChild("pPr");
				if (pPr != null && pPr.getChild("ind") != null) {
					ElementData ind = pPr.getChild("ind");
					// w:left is used in preference to w:start when both are present.
					setInt(level, 825, ind.getAttribute("left") != null ? ind.getAttribute("left") : ind.getAttribute("start"));
					// hanging takes precedence and is stored negated, so hanging="360" gives -360;
					// firstLine is stored as written.
					if (ind.getAttribute("hanging") != null)
						level.setProperty(826, IntValue.valueOf(-Integer.parseInt(ind.getAttribute("hanging"))));
					else
						setInt(level, 826, ind.getAttribute("firstLine"));
				}
				ElementData rPr = lvl.getChild("rPr");
				if (rPr != null)
					level.setProperty(827, RunHandler.parseRunProps(rPr, handler));
				// Levels 0 to 8 land on 810 to 818, so ilvl 3 lands on 813; a level outside that
				// range is built but dropped.
				if (ilvl >= 0 && ilvl <= 8)
					list.setProperty(810 + ilvl, level);
			}
			// The definition is mapped under its abstractNumId, which the second pass looks up.
			handler.mapListDefinition(list, Integer.parseInt(e.getAttribute("abstractNumId")));
		}
		for (ElementData e : numbering.children) {
			if (!e.name.equals("num"))
				continue;
			ListProps list = new ListProps();
			// A w:num without an abstractNumId child makes parseInt throw.
			int abstractId = Integer.parseInt(e.getChildAttribute("abstractNumId", "val"));
			// 801 holds the handler's id for the definition, and 802 holds the abstractNumId as
			// written.
			list.setProperty(801, IntValue.valueOf(handler.getListDefinitionId(abstractId)));
			list.setProperty(802, IntValue.valueOf(abstractId));
			ElementData override = e.getChild("lvlOverride");
			// Only a startOverride inside the lvlOverride child sets 800; nothing else in the
			// override is read.
			if (override != null)
				setInt(list, 800, override.getChildAttribute("startOverride", "val"));
			handler.mapList(list, Integer.parseInt(e.getAttribute("numId")));
		}
	}
}
