package com.lanrobex.office.word.importer.docx.headerfooter;

import com.lanrobex.office.word.docx.DocxContentHandler;
import com.lanrobex.office.word.importer.docx.document.DocumentHandler;
import com.lanrobex.office.word.importer.docx.opc.PackageReader;
import com.lanrobex.office.xml.ParseListener;

import java.util.zip.ZipFile;

/**
 * Reads one footer part (w:ftr) into the handler's sink. The part was made the package's current
 * part (for its relationships); the main part is current again afterwards.
 */
public class FooterParser {

	protected final ZipFile zip;
	protected final PackageReader packageReader;
	protected final DocxContentHandler handler;
	protected final String partName;

	public FooterParser(ZipFile zip, PackageReader packageReader, DocxContentHandler handler, String partName) {
		this.zip = zip;
		this.packageReader = packageReader;
		this.handler = handler;
		this.partName = partName;
	}

	public void parse(ParseListener listener) throws Exception {
		try {
			PackageReader.parsePart(zip, partName, new DocumentHandler("ftr", handler, 0), listener);
		} finally {
			packageReader.setCurrentPart(packageReader.getMainPartName());
		}
	}
}
