/*
 * Finds the font table through the main part's relationships and records the whole w:fonts
 * element. Once that element ends, it asks the store for an id for each named w:font, in the order
 * the fonts appear.
 */
package com.lanrobex.office.word.importer.docx.fonts;

import com.lanrobex.office.word.docx.DocxContentHandler;
import com.lanrobex.office.word.importer.docx.opc.PackageReader;
import com.lanrobex.office.word.model.DocumentStore;
import com.lanrobex.office.xml.MissingPartException;
import com.lanrobex.office.xml.ParseContext;
import com.lanrobex.office.xml.ParseListener;
import com.lanrobex.office.xml.elements.ElementData;

import java.util.zip.ZipFile;

/**
 * Reads the font table part into the store's fonts, so font ids follow the table's order.
 */
public class FontTableParser {

	protected final ZipFile zip;
	protected final PackageReader packageReader;
	protected final DocumentStore store;
	protected final DocxContentHandler handler;

	public FontTableParser(ZipFile zip, PackageReader packageReader, DocumentStore store, DocxContentHandler handler) {
		this.zip = zip;
		this.packageReader = packageReader;
		this.store = store;
		this.handler = handler;
	}

	public void parse(ParseListener listener) throws Exception {
		// A main part with no internal font table relationship fails here, before any reading.
		String part = packageReader.getFontTablePartName();
		if (part == null)
			throw new MissingPartException("fontTable");
		PackageReader.parsePart(zip, part, new ElementData.Recorder("fonts") {
			@Override
			protected void done(ElementData e, ParseContext c) {
				// Children with another name or without w:name are skipped. getFontId is called
				// only for its effect on the store, and its result is dropped.
				for (ElementData font : e.children)
					if (font.name.equals("font") && font.getAttribute("name") != null)
						store.getFontId(font.getAttribute("name"));
			}
		}, listener);
	}
}
