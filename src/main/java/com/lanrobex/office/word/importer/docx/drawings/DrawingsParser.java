package com.lanrobex.office.word.importer.docx.drawings;

import com.lanrobex.office.word.docx.DocxContentHandler;
import com.lanrobex.office.word.importer.docx.opc.PackageReader;
import com.lanrobex.office.xml.ParseListener;

import java.util.zip.ZipFile;

/**
 * The drawing passes before the body. A .docx keeps its drawings in the body (read there by
 * ShapeHandler, their relationships with the main part's), so these passes have no part to read.
 */
public class DrawingsParser {

	protected final ZipFile zip;
	protected final PackageReader packageReader;
	protected final DocxContentHandler handler;

	public DrawingsParser(ZipFile zip, PackageReader packageReader, DocxContentHandler handler) {
		this.zip = zip;
		this.packageReader = packageReader;
		this.handler = handler;
	}

	public void parse(ParseListener listener) throws Exception {
		if (listener != null)
			listener.checkCancelled();
	}
}
