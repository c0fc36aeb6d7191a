package com.lanrobex.office.word.importer.docx.textboxes;

import com.lanrobex.office.word.docx.DocxContentHandler;
import com.lanrobex.office.word.importer.docx.drawings.DrawingsParser;
import com.lanrobex.office.word.importer.docx.opc.PackageReader;

import java.util.zip.ZipFile;

/**
 * The text box pass before the body. A .docx keeps text boxes inside their drawings in the body
 * (read there by ShapeHandler, kept as text objects), so this pass, like the drawing passes, has
 * no part of its own to read.
 */
public class TextboxesParser extends DrawingsParser {

	public TextboxesParser(ZipFile zip, PackageReader packageReader, DocxContentHandler handler) {
		super(zip, packageReader, handler);
	}
}
