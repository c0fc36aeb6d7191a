/*
 * Turns a table element into cell and row marks. Table state is reset in startElement, row state
 * when w:tr starts and cell state when w:tc starts, and the recorded tblPr, trPr and tcPr then
 * fill that state. When a cell ends, its width and merge are appended and the sink's cell is
 * ended. When a row ends, the gathered lists and table values go into the row props passed to the
 * handler. Cell paragraphs go to one ParagraphHandler at this depth, and nested tables go to a
 * cached handler one level deeper.
 */
package com.lanrobex.office.word.importer.docx.document;

import com.lanrobex.office.word.docx.DocxContentHandler;
import com.lanrobex.office.word.format.CellFormat;
import com.lanrobex.office.word.model.properties.WidthProperty;
import com.lanrobex.office.word.model.props.BooleanValue;
import com.lanrobex.office.word.model.props.IntValue;
import com.lanrobex.office.word.model.props.TableRowProps;
import com.lanrobex.office.word.model.props.TextObjectList;
import com.lanrobex.office.xml.BaseTagHandler;
import com.lanrobex.office.xml.ParseContext;
import com.lanrobex.office.xml.ParseException;
import com.lanrobex.office.xml.elements.ElementData;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles a table (w:tbl) at a depth (1 for a table in the body): its rows and cells. Each cell's
 * paragraphs get the depth, its last paragraph mark becomes a cell mark, and each row ends with a
 * row mark whose TableRowProps hold the depth (211), the table's width (1000, a WidthProperty), the
 * cell count (1001), the header flag (1002), the cells' widths in twips (1003) and vertical merges
 * (1005, 0 none, 1 restart, 2 continue), one IntValue a cell, the table's style index (1004) and
 * the row's height (1006).
 */
public class TableHandler extends BaseTagHandler {

	/** Handlers of nested tables by depth, made once. */
	private static final HashMap<String, TableHandler> nestedCache = new HashMap<String, TableHandler>();

	public static void clearCache() {
		synchronized (nestedCache) {
			nestedCache.clear();
		}
	}

	protected final DocxContentHandler handler;
	protected final int depth;
	protected final ParagraphHandler paragraphHandler;
	protected TableRowProps rowProps;
	protected TextObjectList cellWidths;
	protected TextObjectList cellMerges;
	protected int cellCount;
	protected int cellWidth;
	protected int cellMerge;
	/**
	 * Stays -1 until a tblStyle is read, and reaches 1004 as -1 when there is none.
	 */
	protected int tableStyle = -1;
	protected WidthProperty tableWidth;

	public TableHandler(DocxContentHandler handler, int depth) {
		super("tbl");
		this.handler = handler;
		this.depth = depth;
		this.paragraphHandler = new ParagraphHandler(handler, depth);
	}

	private TableHandler nested() {
		// One nested handler is kept per content-handler identity hash and depth, shared by every
		// table at that depth.
		String key = System.identityHashCode(handler) + "/" + (depth + 1);
		synchronized (nestedCache) {
			TableHandler t = nestedCache.get(key);
			if (t == null) {
				t = new TableHandler(handler, depth + 1);
				nestedCache.put(key, t);
			}
			return t;
		}
	}

	@Override
	public void startElement(String localName, Attributes attrs, ParseContext context) throws ParseException {
		tableStyle = -1;
		// Auto width 0 is what rows get when tblPr has no tblW.
		tableWidth = new WidthProperty(WidthProperty.AUTO, 0);
	}

	@Override
	public void handleElement(ParseContext context, String localName, Attributes attrs) throws SAXException {
		if (localName.equals("tr")) {
			// Each row gets new props and lists, since the earlier row's objects were already
			// passed to the handler.
			rowProps = new TableRowProps();
			cellWidths = new TextObjectList();
			cellMerges = new TextObjectList();
			cellCount = 0;
			context.pushHandler(this);
		} else if (localName.equals("tc")) {
			// A cell without tcPr, or with a pct tcW, records width 0 and merge 0.
			cellWidth = 0;
			cellMerge = 0;
			context.pushHandler(this);
		} else if (localName.equals("p")) {
			paragraphHandler.startElement(localName, attrs, context);
			context.pushHandler(paragraphHandler);
		} else if (localName.equals("tbl")) {
			TableHandler t = nested();
			t.startElement(localName, attrs, context);
			context.pushHandler(t);
		} else if (localName.equals("tblPr") || localName.equals("trPr") || localName.equals("tcPr")) {
			ElementData.Recorder r = new ElementData.Recorder(localName) {
				@Override
				protected void done(ElementData e, ParseContext c) {
					readProps(e);
				}
			};
			r.startElement(localName, attrs, context);
			context.pushHandler(r);
		} else if (localName.equals("sdt") || localName.equals("sdtContent") || localName.equals("customXml")) {
			context.pushHandler(this);
		} else if (!DocumentHandler.handleMark(handler, context, localName, attrs)) {
			context.ignoreElement();
		}
	}

	private void readProps(ElementData e) {
		if (e.name.equals("tblPr")) {
			String style = e.getChildAttribute("tblStyle", "val");
			if (style != null)
				tableStyle = handler.getStyleId(style);
			ElementData w = e.getChild("tblW");
			if (w != null) {
				String type = w.getAttribute("type");
				// "pct" gives kind 2, "dxa" 3 and "nil" 0, while "auto" or a missing type gives
				// WidthProperty.AUTO; a missing w gives width 0.
				int kind = "nil".equals(type) ? 0 : "pct".equals(type) ? 2 : "dxa".equals(type) ? 3 : WidthProperty.AUTO;
				tableWidth = new WidthProperty(kind, w.getAttribute("w") != null ? Integer.parseInt(w.getAttribute("w")) : 0);
			}
		} else if (e.name.equals("trPr")) {
			String h = e.getChildAttribute("trHeight", "val");
			// trPr and tcPr write into the current row and cell, so they must come after the w:tr
			// and w:tc starts that reset them.
			if (h != null)
				rowProps.setProperty(1006, IntValue.valueOf(Integer.parseInt(h)));
			ElementData header = e.getChild("tblHeader");
			if (header != null)
				rowProps.setProperty(1002, BooleanValue.valueOf(RunHandler.isOn(header)));
		} else if (e.name.equals("tcPr")) {
			String w = e.getChildAttribute("tcW", "w");
			if (w != null && !"pct".equals(e.getChildAttribute("tcW", "type")))
				cellWidth = Integer.parseInt(w);
			ElementData merge = e.getChild("vMerge");
			if (merge != null)
				cellMerge = "restart".equals(merge.getAttribute("val")) ? CellFormat.MERGE_RESTART : CellFormat.MERGE_CONTINUE;
		}
	}

	@Override
	public void endElement(String localName, ParseContext context) throws ParseException {
		if (localName.equals("tc")) {
			// The cell's pending content is flushed before endCell, so the cell mark follows it.
			handler.flushSink();
			if (handler.getSink() != null)
				handler.getSink().endCell();
			// The lists grow in cell order, so entry i of 1003 and 1005 belongs to the row's i-th
			// cell.
			cellWidths.add(IntValue.valueOf(cellWidth));
			cellMerges.add(IntValue.valueOf(cellMerge));
			cellCount++;
		} else if (localName.equals("tr")) {
			// Table width and style are read at each row end, so every row carries the table's
			// values as they stand then.
			rowProps.setProperty(211, IntValue.valueOf(depth));
			rowProps.setProperty(1001, IntValue.valueOf(cellCount));
			rowProps.setProperty(1000, tableWidth);
			rowProps.setProperty(CellFormat.CELL_WIDTH, cellWidths);
			rowProps.setProperty(CellFormat.CELL_MERGE, cellMerges);
			rowProps.setProperty(1004, IntValue.valueOf(tableStyle));
			// addTableRow comes before onTableRowEnd, and both get the same props object.
			handler.addTableRow(rowProps);
			handler.onTableRowEnd(rowProps);
		}
	}
}
