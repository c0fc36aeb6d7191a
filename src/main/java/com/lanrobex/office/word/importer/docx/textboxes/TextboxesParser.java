package com.lanrobex.office.word.importer.docx.textboxes;

import com.lanrobex.office.word.docx.DocxContentHandler;
import com.lanrobex.office.word.importer.docx.opc.PackageReader;
import com.lanrobex.office.xml.ParseListener;

import java.util.zip.ZipFile;

/**
 * The text box pass before the body. A .docx keeps text boxes inside their drawings in the body
 * (read there by ShapeHandler, kept as text objects), so this pass has no part of its own to read.
 */
public class TextboxesParser {

	protected final ZipFile zip;
	protected final PackageReader packageReader;
	protected final DocxContentHandler handler;

	public TextboxesParser(ZipFile zip, PackageReader packageReader, DocxContentHandler handler) {
		this.zip = zip;
		this.packageReader = packageReader;
		this.handler = handler;
	}

	public void parse(ParseListener listener) throws Exception {
		if (listener != null)
			listener.checkCancelled();
	}
}
