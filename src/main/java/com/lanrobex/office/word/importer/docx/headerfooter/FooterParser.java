package com.lanrobex.office.word.importer.docx.headerfooter;

import com.lanrobex.office.word.docx.DocxContentHandler;
import com.lanrobex.office.word.importer.docx.opc.PackageReader;

import java.util.zip.ZipFile;

/**
 * Reads one footer part (w:ftr) into the handler's sink, as HeaderParser reads a header.
 */
public class FooterParser extends HeaderParser {

	public FooterParser(ZipFile zip, PackageReader packageReader, DocxContentHandler handler, String partName) {
		super(zip, packageReader, handler, partName);
		rootName = "ftr";
	}
}
