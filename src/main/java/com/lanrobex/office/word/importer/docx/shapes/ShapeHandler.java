/*
 * Records a w:drawing as an ElementData tree, except that each a:gs is handed to a
 * GradientStopTag. That tag is pushed as the current handler and adds its stop to the gradient
 * field. When the drawing ends, done reads the first child's extent, offsets and docPr. It then
 * either registers a picture's image, reusing a cached id for body pictures, or builds a shape's
 * fill and text box through readShape, and finally adds the FrameProps to the handler.
 */
package com.lanrobex.office.word.importer.docx.shapes;

import com.lanrobex.geom.ArgbColor;
import com.lanrobex.office.render.shape.drawing.DrawingContext;
import com.lanrobex.office.word.docx.DocxContentHandler;
import com.lanrobex.office.word.model.props.FrameProps;
import com.lanrobex.office.word.model.props.IntValue;
import com.lanrobex.office.word.model.props.StringValue;
import com.lanrobex.office.word.model.props.TextObject;
import com.lanrobex.office.word.model.props.TextObjectList;
import com.lanrobex.office.xml.ParseContext;
import com.lanrobex.office.xml.ParseException;
import com.lanrobex.office.xml.elements.ElementData;
import com.lanrobex.office.xml.style.Geometry;
import com.lanrobex.office.xml.style.ShapeStyle;
import com.lanrobex.office.xml.style.gradient.GradientStopTag;
import com.lanrobex.office.xml.style.model.FillStyle;
import com.lanrobex.office.xml.style.model.StyleItem;
import com.lanrobex.office.xml.style.model.Theme;
import com.lanrobex.office.xml.style.model.ThemeParser;
import com.lanrobex.office.xml.style.tags.NodeHandler;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles a w:drawing: an inline or anchored picture (its image) or shape (its geometry and fill,
 * its own or the theme style it names, and a text box's text). A gradient's stops are read by
 * GradientStopTag as they come; the rest of the drawing is kept as read and looked at its end. The drawing becomes one object in
 * the text with its FrameProps (ids in PropertyMap's comment).
 */
public class ShapeHandler extends ElementData.Recorder {

	/** Image ids of the body by relationship id: a picture shown twice is stored once. */
	private static final HashMap<String, Integer> imageCache = new HashMap<String, Integer>();

	/**
	 * The cache is static and shared by every ShapeHandler, and each access to it in this class
	 * locks on the map.
	 */
	public static void clearCache() {
		synchronized (imageCache) {
			imageCache.clear();
		}
	}

	protected final DocxContentHandler handler;
	/**
	 * One style object serves every drawing this handler reads, so readShape resets it before each
	 * use.
	 */
	protected final ShapeStyle shapeStyle = new ShapeStyle();
	/** The gradient stops of the drawing, as its a:gs elements give them. */
	protected FillStyle gradient;
	/**
	 * The gradient and its stop tag are rebuilt in startElement for each drawing, so stops from
	 * one drawing do not reach the next.
	 */
	protected GradientStopTag stopTag;

	public ShapeHandler(DocxContentHandler handler) {
		super("drawing");
		this.handler = handler;
	}

	@Override
	public void startElement(String localName, Attributes attrs, ParseContext context) throws ParseException {
		super.startElement(localName, attrs, context);
		gradient = new FillStyle();
		gradient.type = 2;
		stopTag = new GradientStopTag(new GradientStopTag.GradientHost() {
			@Override
			public void addStop(int position, ArgbColor color) {
				gradient.addStop(position, color);
			}

			@Override
			public ArgbColor getColor(String key) {
				// No named colours are offered to the stops; only the handler's theme is.
				return null;
			}

			@Override
			public Theme getTheme() {
				return handler.getTheme();
			}
		});
	}

	@Override
	public void handleElement(ParseContext context, String localName, Attributes attrs) throws SAXException {
		// a:gs elements go to stopTag, which is started with their attributes and pushed as the
		// current handler, instead of being recorded in the drawing tree.
		if (localName.equals("gs")) {
			stopTag.startElement(localName, attrs, context);
			context.pushHandler(stopTag);
		} else {
			super.handleElement(context, localName, attrs);
		}
	}

	/** The first element with the local name below e (depth first), or null. */
	static ElementData find(ElementData e, String name) {
		// The search is pre-order: a child is tested before its own children, and earlier subtrees
		// come before later siblings. For example, in <a><b><blip/></b><blip/></a> the blip under
		// b is returned.
		for (ElementData c : e.children) {
			if (c.name.equals(name))
				return c;
			ElementData f = find(c, name);
			if (f != null)
				return f;
		}
		return null;
	}

	private static int toInt(String s) {
		try {
			// Null gives 0, and so does any non-integer text such as "12.5".
			return s != null ? Integer.parseInt(s) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static void collectText(ElementData e, StringBuilder sb) {
		for (ElementData c : e.children) {
			// A w:t is taken as text and not searched further; any other element is searched for
			// nested w:t.
			if (c.name.equals("t"))
				sb.append(c.getText());
			else
				collectText(c, sb);
			// The carriage return follows a paragraph's text, so two paragraphs A and B give
			// "A\rB\r".
			if (c.name.equals("p"))
				sb.append('\r');
		}
	}

	@Override
	protected void done(ElementData drawing, ParseContext context) throws ParseException {
		// The first child is the inline or anchor element; a drawing with no children adds no
		// frame at all.
		ElementData frame = drawing.children.isEmpty() ? null : drawing.children.get(0);
		if (frame == null)
			return;
		FrameProps props = new FrameProps();
		ElementData extent = frame.getChild("extent");
		// An absent extent or unreadable numbers give 0, and 1301 and 1302 are set in every case.
		int cx = extent != null ? toInt(extent.getAttribute("cx")) : 0;
		int cy = extent != null ? toInt(extent.getAttribute("cy")) : 0;
		props.setProperty(1301, IntValue.valueOf(cx));
		props.setProperty(1302, IntValue.valueOf(cy));
		ElementData posH = frame.getChild("positionH"), posV = frame.getChild("positionV");
		// Offsets come from the trimmed posOffset text; a position given another way, such as
		// wp:align, leaves 1303 or 1304 unset.
		if (posH != null && posH.getChild("posOffset") != null)
			props.setProperty(1303, IntValue.valueOf(toInt(posH.getChild("posOffset").getText().trim())));
		if (posV != null && posV.getChild("posOffset") != null)
			props.setProperty(1304, IntValue.valueOf(toInt(posV.getChild("posOffset").getText().trim())));
		ElementData docPr = frame.getChild("docPr");
		// ensureIdAtLeast is passed the docPr id, or 0 if that id is not a number.
		if (docPr != null && docPr.getAttribute("id") != null)
			handler.ensureIdAtLeast(toInt(docPr.getAttribute("id")));

		ElementData blip = find(frame, "blip");
		ElementData wsp = find(frame, "wsp");
		// A blip inside a wsp makes a shape, not a picture. With neither a blip nor a wsp, the
		// frame keeps only its size and offsets, and 1307 is not set.
		if (blip != null && wsp == null) {
			props.setProperty(1307, IntValue.valueOf(0));
			String relId = blip.getAttribute("embed");
			// Relationship ids belong to their part, so only the body's pictures are cached.
			boolean body = handler.getSink() == handler.getStore().getMainSink();
			// The handler's identity hash separates the entries of different handlers in the
			// shared static map, as in "<hash>:rId4".
			String key = System.identityHashCode(handler) + ":" + relId;
			Integer id;
			synchronized (imageCache) {
				id = body ? imageCache.get(key) : null;
			}
			// Outside the body every picture calls addImage; in the body, only the first use of a
			// key does.
			if (id == null) {
				id = handler.addImage(relId);
				synchronized (imageCache) {
					if (body)
						imageCache.put(key, id);
				}
			}
			props.setProperty(1300, IntValue.valueOf(id));
		} else if (wsp != null) {
			props.setProperty(1307, IntValue.valueOf(1));
			readShape(wsp, props, cx, cy, docPr);
		}
		// The frame is added in every case that reaches here: picture, shape, or neither.
		handler.addFrameProperties(props);
	}

	/**
	 * A shape's geometry and fill: its own fill (a:spPr) merged with the theme fill style its
	 * a:fillRef names, whose placeholder colour is the reference's colour.
	 */
	private void readShape(ElementData wsp, FrameProps props, int cx, int cy, ElementData docPr) {
		final Theme theme = handler.getTheme();
		// The reset runs before each shape because the same ShapeStyle object is reused.
		shapeStyle.reset(theme, new DrawingContext());
		shapeStyle.setExtent(cx, cy);
		if (docPr != null)
			shapeStyle.setName(docPr.getAttribute("name"));
		ElementData spPr = wsp.getChild("spPr");
		// A one-slot array lets the anonymous NodeContext see the placeholder colour that is set
		// later from a:fillRef.
		final ArgbColor[] placeholder = new ArgbColor[1];
		NodeHandler.NodeContext colors = new NodeHandler.NodeContext() {
			@Override
			public ArgbColor getColor(String key) {
				// Only the phClr key resolves, to the fillRef colour, and addColor discards
				// aliases.
				return "phClr".equals(key) ? placeholder[0] : null;
			}

			@Override
			public void addColor(String alias, ArgbColor color) {
			}

			@Override
			public Theme getTheme() {
				return theme;
			}
		};
		if (spPr != null) {
			ElementData geom = spPr.getChild("prstGeom");
			if (geom != null)
				shapeStyle.setGeometry(new Geometry(geom.getAttribute("prst")));
			ElementData off = find(spPr, "off");
			if (off != null)
				shapeStyle.setOffset(toInt(off.getAttribute("x")), toInt(off.getAttribute("y")));
			// Fills are merged in child order. a:gradFill merges the stops gathered by stopTag,
			// because its recorded subtree holds no a:gs. Any other child named ...Fill is parsed
			// by ThemeParser.fill before the fillRef colour is set, so a phClr inside spPr finds
			// no colour.
			for (ElementData c : spPr.children) {
				if (c.name.equals("gradFill")) {
					shapeStyle.mergeFill(gradient);
				} else if (c.name.endsWith("Fill")) {
					FillStyle own = new FillStyle();
					ThemeParser.fill(c, own, colors);
					shapeStyle.mergeFill(own);
				}
			}
		}
		ElementData style = wsp.getChild("style");
		ElementData fillRef = style != null ? style.getChild("fillRef") : null;
		if (fillRef != null && theme != null) {
			// idx counts from 1 in the fillRef, so idx 2 reads theme fill style 1.
			int idx = toInt(fillRef.getAttribute("idx"));
			if (!fillRef.children.isEmpty())
				placeholder[0] = NodeHandler.parseColor(fillRef.children.get(0), colors);
			StyleItem item = theme.getFillStyle(idx - 1);
			shapeStyle.setSource(item);
			FillStyle fromTheme = new FillStyle();
			// A theme entry without source XML still gives a solid fill (type 1) of the
			// placeholder colour when there is one; with neither, an empty FillStyle is merged.
			if (item.source != null) {
				ThemeParser.fill(item.source, fromTheme, colors);
			} else if (placeholder[0] != null) {
				fromTheme.type = 1;
				fromTheme.fill = placeholder[0];
			}
			shapeStyle.mergeFill(fromTheme);
		}
		FillStyle fill = shapeStyle.getFill();
		// Colours are exported only when the merged fill has a main colour, and stop colours go to
		// 1306 only when there is at least one.
		if (fill != null && fill.fill != null) {
			props.setProperty(1305, IntValue.valueOf(fill.fill.getRGB()));
			TextObjectList stops = new TextObjectList();
			for (ArgbColor c : fill.stopColors)
				stops.add(IntValue.valueOf(c.getRGB()));
			if (stops.size() > 0)
				props.setProperty(1306, stops);
		}
		// The text box text is set on the frame as 1308, and it is also added to the handler as
		// its own TextObject.
		ElementData box = find(wsp, "txbxContent");
		if (box != null) {
			StringBuilder sb = new StringBuilder();
			collectText(box, sb);
			props.setProperty(1308, new StringValue(sb.toString()));
			TextObject text = new TextObject();
			text.setProperty(1308, new StringValue(sb.toString()));
			handler.addTextObject(text);
		}
	}

}
