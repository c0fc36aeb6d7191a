package com.lanrobex.office.word.importer.docx.headerfooter;

import com.lanrobex.office.word.docx.DocxContentHandler;
import com.lanrobex.office.word.importer.docx.document.DocumentHandler;
import com.lanrobex.office.word.importer.docx.opc.PackageReader;
import com.lanrobex.office.xml.ParseListener;

import java.util.zip.ZipFile;

/**
 * Reads one header part (w:hdr) into the handler's sink. The part was made the package's current
 * part (for its relationships); the main part is current again afterwards.
 */
public class HeaderParser {

	protected final ZipFile zip;
	protected final PackageReader packageReader;
	protected final DocxContentHandler handler;
	protected final String partName;
	/** The part's root element: w:hdr, or w:ftr for FooterParser. */
	protected String rootName = "hdr";

	public HeaderParser(ZipFile zip, PackageReader packageReader, DocxContentHandler handler, String partName) {
		this.zip = zip;
		this.packageReader = packageReader;
		this.handler = handler;
		this.partName = partName;
	}

	public void parse(ParseListener listener) throws Exception {
		try {
			PackageReader.parsePart(zip, partName, new DocumentHandler(rootName, handler, 0), listener);
		} finally {
			packageReader.setCurrentPart(packageReader.getMainPartName());
		}
	}
}
