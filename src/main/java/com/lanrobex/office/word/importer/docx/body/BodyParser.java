/*
 * Parses the package's main document part. It loads the part by the name the package reader gives,
 * then streams it through a root handler for the document element. That root's only child rule
 * hands the body element to a depth-0 DocumentHandler, which writes into the content handler's
 * sink.
 */
package com.lanrobex.office.word.importer.docx.body;

import com.lanrobex.office.word.docx.DocxContentHandler;
import com.lanrobex.office.word.importer.docx.document.DocumentHandler;
import com.lanrobex.office.word.importer.docx.opc.PackageReader;
import com.lanrobex.office.xml.AbstractTagHandler;
import com.lanrobex.office.xml.ParseListener;
import com.lanrobex.office.xml.TagRule;

import java.util.zip.ZipFile;

/**
 * Reads the main document part (w:document, w:body) into the handler's sink.
 */
public class BodyParser {

	protected final ZipFile zip;
	protected final PackageReader packageReader;
	protected final DocxContentHandler handler;

	public BodyParser(ZipFile zip, PackageReader packageReader, DocxContentHandler handler) {
		this.zip = zip;
		this.packageReader = packageReader;
		this.handler = handler;
	}

	public void parse(ParseListener listener) throws Exception {
		String part = packageReader.getMainPartName();
		packageReader.loadPart(zip, part);
		// Elements the body leaves to the log are found from this mark on.
		handler.markEventLog();
		// Depth 0 means content outside any table, so body paragraphs get no table-depth prop.
		final DocumentHandler body = new DocumentHandler("body", handler, 0);
		AbstractTagHandler root = new AbstractTagHandler("document") {
			{
				children = new TagRule[] { new TagRule(body) };
			}
		};
		PackageReader.parsePart(zip, part, root, listener);
	}
}
