/*
 * Parses a theme part of a zip package into an existing Theme object. parse hands the part to
 * PackageReader with a recorder that collects the whole theme element as an ElementData tree, and
 * load walks that tree only once it is complete. Colours are resolved through
 * NodeHandler.parseColor with a context that knows no named colours, so a scheme colour reference
 * can only be found through the Theme being filled. load reads the colour scheme before the format
 * scheme, so fill styles that refer to scheme colours can find them.
 */
package com.lanrobex.office.xml.style.model;

import com.lanrobex.geom.ArgbColor;
import com.lanrobex.office.word.importer.docx.opc.PackageReader;
import com.lanrobex.office.xml.ParseContext;
import com.lanrobex.office.xml.ParseException;
import com.lanrobex.office.xml.ParseListener;
import com.lanrobex.office.xml.elements.ElementData;
import com.lanrobex.office.xml.style.tags.NodeHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.zip.ZipFile;

/**
 * Reads a DrawingML theme part (a:theme) into a Theme: its name, the colour scheme (dk1, lt1,
 * dk2, lt2, accent1-6, hlink, folHlink, with tx1/bg1/tx2/bg2 as aliases), the major and minor
 * latin fonts, and the format scheme (fill styles, background fill styles, line styles).
 */
public class ThemeParser {

	protected final ZipFile zip;
	protected final String partName;
	protected final Theme theme;

	public ThemeParser(ZipFile zip, String partName, Theme theme) {
		this.zip = zip;
		this.partName = partName;
		this.theme = theme;
	}

	public void parse(ParseListener listener) throws ParseException, IOException {
		ElementData.Recorder recorder = new ElementData.Recorder("theme") {
			@Override
			protected void done(ElementData element, ParseContext context) {
				load(element);
			}
		};
		PackageReader.parsePart(zip, partName, recorder, listener);
	}

	/**
	 * getColor never resolves a name and addColor drops what it gets, so for a schemeClr
	 * parseColor falls back on the scheme colours already stored in the Theme.
	 */
	private final NodeHandler.NodeContext colors = new NodeHandler.NodeContext() {
		@Override
		public ArgbColor getColor(String key) {
			return null;
		}

		@Override
		public void addColor(String alias, ArgbColor color) {
		}

		@Override
		public Theme getTheme() {
			return theme;
		}
	};

	protected void load(ElementData root) {
		// The name is set even when the rest of the tree is missing; without themeElements nothing
		// else is loaded.
		theme.name = root.getAttribute("name");
		ElementData elements = root.getChild("themeElements");
		if (elements == null)
			return;
		ElementData scheme = elements.getChild("clrScheme");
		if (scheme != null) {
			// Each child is a slot such as accent1 whose first child is the colour element; a slot
			// with no child or with an unresolvable colour stores nothing.
			for (ElementData c : scheme.children) {
				if (!c.children.isEmpty()) {
					ArgbColor color = NodeHandler.parseColor(c.children.get(0), colors);
					if (color != null)
						theme.putSchemeColor(c.name, color);
				}
			}
			// The aliases are installed only when a colour scheme is present.
			HashMap<String, String> aliases = new HashMap<String, String>();
			aliases.put("tx1", "dk1");
			aliases.put("bg1", "lt1");
			aliases.put("tx2", "dk2");
			aliases.put("bg2", "lt2");
			theme.setAliases(aliases);
		}
		ElementData fonts = elements.getChild("fontScheme");
		if (fonts != null) {
			ElementData major = fonts.getChild("majorFont");
			ElementData minor = fonts.getChild("minorFont");
			if (major != null)
				theme.setMajorFont(major.getChildAttribute("latin", "typeface"));
			if (minor != null)
				theme.setMinorFont(minor.getChildAttribute("latin", "typeface"));
		}
		ElementData format = elements.getChild("fmtScheme");
		if (format != null) {
			ElementData list = format.getChild("fillStyleLst");
			// Fill styles are numbered by position from 0, so the third entry gets index 2
			// whatever the earlier entries held.
			for (int i = 0; list != null && i < list.children.size(); i++)
				theme.addFillStyle(item(list.children.get(i), i));
			list = format.getChild("bgFillStyleLst");
			for (int i = 0; list != null && i < list.children.size(); i++)
				theme.addBgFillStyle(item(list.children.get(i), i));
			list = format.getChild("lnStyleLst");
			for (int i = 0; list != null && i < list.children.size(); i++) {
				ElementData ln = list.children.get(i);
				FillStyle line = new FillStyle();
				if (!ln.children.isEmpty())
					fill(ln.children.get(0), line);
				// A non-numeric w makes Integer.parseInt throw NumberFormatException out of load.
				if (ln.getAttribute("w") != null)
					line.width = Integer.parseInt(ln.getAttribute("w"));
				String dash = ln.getChildAttribute("prstDash", "val");
				// A missing prstDash or one with val solid gives style 0; any other dash value
				// gives 1.
				line.style = dash == null || dash.equals("solid") ? 0 : 1;
				theme.addLineStyle(line);
			}
		}
	}

	/**
	 * The StyleItem keeps its list position and source element, and its fill is read from the
	 * entry element itself.
	 */
	private StyleItem item(ElementData e, int index) {
		StyleItem item = new StyleItem();
		item.index = index;
		item.source = e;
		fill(e, item.fill);
		return item;
	}

	/**
	 * Reads a fill element (a:noFill, a:solidFill, a:gradFill, a:blipFill) into the fill style.
	 * The theme's placeholder colour (phClr) is left out: the shape's style reference gives it.
	 */
	public static void fill(ElementData e, FillStyle target, NodeHandler.NodeContext colors) {
		// Type codes are 0 no fill, 1 solid, 2 gradient and 3 picture; an element of any other
		// name leaves target untouched.
		if (e.name.equals("noFill")) {
			target.type = 0;
		} else if (e.name.equals("solidFill")) {
			target.type = 1;
			if (!e.children.isEmpty())
				target.fill = NodeHandler.parseColor(e.children.get(0), colors);
		} else if (e.name.equals("gradFill")) {
			target.type = 2;
			ElementData stops = e.getChild("gsLst");
			// Each stop adds its pos and the colour of its first child; a stop without a
			// resolvable colour is dropped, and a missing pos counts as 0.
			for (int i = 0; stops != null && i < stops.children.size(); i++) {
				ElementData gs = stops.children.get(i);
				ArgbColor c = gs.children.isEmpty() ? null : NodeHandler.parseColor(gs.children.get(0), colors);
				String pos = gs.getAttribute("pos");
				if (c != null)
					target.addStop(pos != null ? Integer.parseInt(pos) : 0, c);
			}
		} else if (e.name.equals("blipFill")) {
			target.type = 3;
		}
	}

	private void fill(ElementData e, FillStyle target) {
		fill(e, target, colors);
	}
}
