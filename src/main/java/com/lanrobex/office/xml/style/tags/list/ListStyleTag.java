package com.lanrobex.office.xml.style.tags.list;

import com.lanrobex.office.xml.ParseContext;
import com.lanrobex.office.xml.ParseException;
import com.lanrobex.office.xml.elements.ElementData;
import com.lanrobex.office.xml.style.model.StyleSheet;
import com.lanrobex.office.xml.style.tags.NodeHandler;

import org.xml.sax.Attributes;

/**
 * Handles a:lstStyle: each a:lvlNpPr (N 1 to 9) gives the style of level N-1, started from the
 * listener's style of that level. A listener that is not open takes nothing.
 */
public class ListStyleTag extends ElementData.Recorder {

	public interface StyleListener {
		public StyleValue peekStyle(String key, int level);

		public void setStyleAt(String key, int level, StyleValue value);

		public boolean isOpen();

		public StyleSheet getTheme();
	}

	protected final StyleListener listener;

	public ListStyleTag(StyleListener listener) {
		super("lstStyle");
		this.listener = listener;
	}

	@Override
	public void startElement(String localName, Attributes attrs, ParseContext context) throws ParseException {
		super.startElement(localName, attrs, context);
	}

	@Override
	protected void done(ElementData element, ParseContext context) throws ParseException {
		if (!listener.isOpen())
			return;
		for (ElementData lvl : element.children) {
			if (!lvl.name.startsWith("lvl") || !lvl.name.endsWith("pPr") || lvl.name.length() != 7)
				continue;
			int level = lvl.name.charAt(3) - '1';
			if (level < 0 || level > 8)
				continue;
			String key = lvl.name;
			StyleValue value = listener.peekStyle(key, level);
			value.level = level;
			if (lvl.getAttribute("marL") != null)
				value.marginLeft = Integer.parseInt(lvl.getAttribute("marL"));
			if (lvl.getAttribute("indent") != null)
				value.indent = Integer.parseInt(lvl.getAttribute("indent"));
			if (lvl.getAttribute("algn") != null)
				value.align = lvl.getAttribute("algn");
			if (lvl.getChildAttribute("buChar", "char") != null)
				value.bullet = lvl.getChildAttribute("buChar", "char");
			ElementData rpr = lvl.getChild("defRPr");
			if (rpr != null) {
				if (rpr.getAttribute("sz") != null)
					value.size = Integer.parseInt(rpr.getAttribute("sz"));
				ElementData fill = rpr.getChild("solidFill");
				if (fill != null && !fill.children.isEmpty()) {
					final StyleSheet theme = listener.getTheme();
					com.lanrobex.geom.Color2 c = NodeHandler.parseColor(fill.children.get(0), new NodeHandler.NodeContext() {
						public com.lanrobex.geom.Color2 getColor(String k) {
							return null;
						}

						public void addColor(String alias, com.lanrobex.geom.Color2 color) {
						}

						public StyleSheet getTheme() {
							return theme;
						}
					});
					if (c != null)
						value.color = c.getRGB();
				}
			}
			listener.setStyleAt(key, level, value);
		}
	}
}
