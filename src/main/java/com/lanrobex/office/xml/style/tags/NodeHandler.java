/*
 * Turns DrawingML colour elements into ArgbColor values. During SAX parsing, handleElement records
 * each colour element as an ElementData subtree and, once that subtree ends, resolves it with
 * parseColor and passes the result to the NodeContext under a key. The static parseColor is also
 * called directly on trees recorded elsewhere. The context supplies named colours and the Theme
 * that schemeClr references fall back on.
 */
package com.lanrobex.office.xml.style.tags;

import com.lanrobex.geom.ArgbColor;
import com.lanrobex.geom.ColorUtil;
import com.lanrobex.office.xml.AbstractTagHandler;
import com.lanrobex.office.xml.ParseContext;
import com.lanrobex.office.xml.ParseException;
import com.lanrobex.office.xml.elements.ElementData;
import com.lanrobex.office.xml.style.model.Theme;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles an element holding DrawingML colours (a:srgbClr, a:schemeClr, a:sysClr, a:prstClr,
 * a:scrgbClr with their a:tint, a:shade, a:lumMod, a:lumOff, a:satMod, a:alpha modifiers): each
 * colour is worked out and given to the context. Other children go to the child rules, when the
 * handler has any and accepts children.
 */
public class NodeHandler extends AbstractTagHandler {

	public interface NodeContext {
		/** A colour the context knows by name (e.g. "phClr"), or null. */
		public ArgbColor getColor(String key);

		public void addColor(String alias, ArgbColor color);

		public Theme getTheme();
	}

	protected NodeContext context;

	public NodeHandler(NodeContext context) {
		super(null);
		this.context = context;
	}

	public NodeHandler(String tagName, NodeContext context) {
		super(tagName);
		this.context = context;
	}

	public static boolean isColor(String localName) {
		return localName.equals("srgbClr") || localName.equals("schemeClr") || localName.equals("sysClr")
				|| localName.equals("prstClr") || localName.equals("scrgbClr") || localName.equals("hslClr");
	}

	@Override
	public void handleElement(ParseContext ctx, String localName, Attributes attrs) throws SAXException {
		// A colour element is recorded whole, modifiers included, because its colour can only be
		// computed after its children have been read.
		if (isColor(localName)) {
			ElementData.Recorder recorder = new ElementData.Recorder(localName) {
				@Override
				protected void done(ElementData element, ParseContext c) throws ParseException {
					ArgbColor color = parseColor(element, context);
					if (color != null) {
						String alias = element.getAttribute("val");
						// The key is the element's val attribute, or its name when val is absent,
						// so a schemeClr with val accent1 is stored as accent1.
						context.addColor(alias != null ? alias : element.name, color);
					}
				}
			};
			// The recorder is given the start tag before it is pushed, so the tag itself becomes
			// the root of the recorded element.
			recorder.startElement(localName, attrs, ctx);
			ctx.pushHandler(recorder);
		} else if (acceptsChildren() && children != null) {
			super.handleElement(ctx, localName, attrs);
		} else {
			ctx.ignoreElement();
		}
	}

	/**
	 * A null or non-hex string yields def instead of an exception.
	 */
	private static int hex(String s, int def) {
		try {
			return s != null ? Integer.parseInt(s, 16) : def;
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** A DrawingML percentage (100000 = 100%) as 0..255. */
	private static int to255(String v) {
		// Example: 50000 becomes 50000*255/100000 = 127, and 100000 becomes 255; the long product
		// avoids int overflow, and a non-numeric string throws NumberFormatException.
		return (int) (Long.parseLong(v) * 255 / 100000);
	}

	/**
	 * The colour an element gives, modifiers applied; null when it names a colour that is not
	 * known. A scheme colour's tint and shade are worked out by the theme (computeColor).
	 */
	public static ArgbColor parseColor(ElementData e, NodeContext context) {
		ArgbColor base = null;
		String val = e.getAttribute("val");
		int shade = 0xFF;
		int tint = 0;
		boolean themeTint = false;
		if (e.name.equals("srgbClr")) {
			base = new ArgbColor(0xFF000000 | hex(val, 0));
		} else if (e.name.equals("sysClr")) {
			// The lastClr attribute gives the colour; without a parsable one, window falls back to
			// white and any other name to black.
			base = new ArgbColor(0xFF000000 | hex(e.getAttribute("lastClr"), "window".equals(val) ? 0xFFFFFF : 0));
		} else if (e.name.equals("scrgbClr")) {
			base = new ArgbColor(0xFF000000 | to255(e.getAttribute("r")) << 16 | to255(e.getAttribute("g")) << 8
					| to255(e.getAttribute("b")));
		} else if (e.name.equals("prstClr")) {
			// Only white and red are recognised; every other preset name becomes opaque black.
			base = new ArgbColor("white".equals(val) ? 0xFFFFFFFF : "red".equals(val) ? 0xFFFF0000 : 0xFF000000);
		} else if (e.name.equals("schemeClr")) {
			// A name the context knows wins; only a colour found in the theme sets themeTint,
			// which hands tint and shade to the theme below.
			base = context != null ? context.getColor(val) : null;
			Theme theme = context != null ? context.getTheme() : null;
			if (base == null && theme != null && theme.getSchemeColor(val) != null) {
				base = theme.getSchemeColor(val);
				themeTint = true;
			}
		}
		if (base == null)
			return null;
		int[] hsl = ColorUtil.toComponents(base);
		boolean changed = false;
		// Entries 1, 2 and 3 of the components array are the ones satMod, lumMod or lumOff, and
		// alpha rewrite; tint and shade are only noted here and applied after the loop, and a
		// modifier without val is skipped.
		for (ElementData m : e.children) {
			String mv = m.getAttribute("val");
			if (mv == null)
				continue;
			if (m.name.equals("tint")) {
				tint = to255(mv);
			} else if (m.name.equals("shade")) {
				shade = to255(mv);
			} else if (m.name.equals("lumMod")) {
				// Example: lumMod 75000 on 200 gives 200*75000/100000 = 150, capped at 255.
				hsl[2] = (int) Math.min(255, (long) hsl[2] * Long.parseLong(mv) / 100000);
				changed = true;
			} else if (m.name.equals("lumOff")) {
				hsl[2] = Math.min(255, hsl[2] + to255(mv));
				changed = true;
			} else if (m.name.equals("satMod")) {
				hsl[1] = (int) Math.min(255, (long) hsl[1] * Long.parseLong(mv) / 100000);
				changed = true;
			} else if (m.name.equals("alpha")) {
				hsl[3] = to255(mv);
				changed = true;
			}
		}
		// A theme colour with no modifiers other than tint and shade is delegated to the theme's
		// computeColor with the raw 0..255 values.
		if (themeTint && !changed)
			return context.getTheme().computeColor(val, shade, tint);
		// Shade example: 50000 gives 127, which scales 200 to 200*127/255 = 99.
		if (shade < 0xFF)
			hsl[2] = hsl[2] * shade / 0xFF;
		// Tint example: 40000 gives 102, which raises 100 to 100 + 155*153/255 = 193.
		if (tint > 0)
			hsl[2] = hsl[2] + (0xFF - hsl[2]) * (0xFF - tint) / 0xFF;
		// With no modifier at all the base colour object itself is returned.
		if (!changed && shade == 0xFF && tint == 0)
			return base;
		return ColorUtil.fromComponents(hsl);
	}
}
