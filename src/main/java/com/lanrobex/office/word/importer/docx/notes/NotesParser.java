/*
 * Looks up the notes part through the main part's relationships, then parses it with a root
 * handler whose only child rule is a DocumentHandler for the note item. That handler sends each
 * note's content to the sink as the body handler does, keeps the item's id and type from its start
 * tag, and registers the note with the handler when the item closes.
 */
package com.lanrobex.office.word.importer.docx.notes;

import com.lanrobex.office.word.docx.DocxContentHandler;
import com.lanrobex.office.word.importer.docx.document.DocumentHandler;
import com.lanrobex.office.word.importer.docx.opc.PackageReader;
import com.lanrobex.office.xml.AbstractTagHandler;
import com.lanrobex.office.xml.ParseContext;
import com.lanrobex.office.xml.ParseException;
import com.lanrobex.office.xml.ParseListener;
import com.lanrobex.office.xml.TagRule;

import java.util.zip.ZipFile;

import org.xml.sax.Attributes;

/**
 * Reads the footnotes (kind 5) or endnotes (kind 6) part: each note's text goes to the sink, and
 * the note ends with its w:type and w:id. A package without the part reads nothing.
 */
public class NotesParser {

	protected final ZipFile zip;
	protected final PackageReader packageReader;
	protected final DocxContentHandler handler;
	protected final String rootName;
	protected final String itemName;
	protected final int kind;

	public NotesParser(ZipFile zip, PackageReader packageReader, DocxContentHandler handler, String rootName,
			String itemName, int kind) {
		this.zip = zip;
		this.packageReader = packageReader;
		this.handler = handler;
		this.rootName = rootName;
		this.itemName = itemName;
		this.kind = kind;
	}

	public void parse(ParseListener listener) throws Exception {
		// Only kind 5 chooses footnotes; any other kind reads the endnotes part.
		String part = kind == 5 ? packageReader.getFootnotesPartName() : packageReader.getEndnotesPartName();
		// A missing relationship and a relationship whose entry is absent both end quietly here,
		// so parsePart's MissingPartException is not reached for this part.
		if (part == null || zip.getEntry(part) == null)
			return;
		final DocumentHandler note = new DocumentHandler(itemName, handler, 0) {
			private String id;
			private String type;

			@Override
			public void startElement(String localName, Attributes attrs, ParseContext context) throws ParseException {
				super.startElement(localName, attrs, context);
				// id and type are held in fields because endElement, which registers the note,
				// gets no attributes.
				id = getAttribute(attrs, "id", context);
				type = getAttribute(attrs, "type", context);
			}

			@Override
			public void endElement(String localName, ParseContext context) throws ParseException {
				super.endElement(localName, context);
				// The name check limits registerNote to the close of the item element itself,
				// after super has ended its content.
				if (localName.equals(itemName))
					handler.registerNote(type, id);
			}
		};
		AbstractTagHandler root = new AbstractTagHandler(rootName) {
			{
				children = new TagRule[] { new TagRule(note) };
			}
		};
		PackageReader.parsePart(zip, part, root, listener);
	}
}
