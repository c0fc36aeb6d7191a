package com.lanrobex.office.word.importer.docx.drawings;

import com.lanrobex.office.word.docx.DocxContentHandler;
import com.lanrobex.office.word.importer.docx.opc.PackageReader;
import com.lanrobex.office.xml.ParseListener;

import java.util.zip.ZipFile;

/**
 * Readies the drawings of the main part before the body is read: its relationships, which the
 * body's pictures and shapes name, are loaded and the main part made current.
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
		packageReader.getRelations(zip, packageReader.getMainPartName());
		packageReader.setCurrentPart(packageReader.getMainPartName());
		if (listener != null)
			listener.checkCancelled();
	}
}
