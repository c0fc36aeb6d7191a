/*
 * Builds a DocumentStore from a generated .docx for tests. The caller's body, styles and numbering
 * XML are wrapped in their root elements with the w and r namespaces and put over the matching
 * parts of the sample package, which is zipped to a temporary file and imported. The temporary
 * storage, file and directory are then cleaned up before the store is returned.
 */
package com.lanrobex.office.word;

import com.lanrobex.office.word.docx.DocxImporter;
import com.lanrobex.office.word.docx.SampleDocx;
import com.lanrobex.office.word.model.DocumentStore;
import com.lanrobex.office.word.model.PasswordProvider;
import com.lanrobex.storage.TempStorage;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/**
 * Test input: the sample .docx with the body, and the styles and numbering parts when given,
 * replaced; imported with DocxImporter the way a caller of the library does. Hyperlink rIdLink
 * targets http://a.example/.
 */
public class DocxFixture {

	private static final String W = "xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\""
			+ " xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\"";

	public static DocumentStore importDocx(String body, String styles, String numbering) throws Exception {
		Map<String, byte[]> parts = SampleDocx.parts(true);
		parts.put("word/document.xml", ("<w:document " + W + "><w:body>" + body + "</w:body></w:document>").getBytes("UTF-8"));
		// A null styles or numbering argument keeps the sample's own part.
		if (styles != null)
			parts.put("word/styles.xml", ("<w:styles " + W + ">" + styles + "</w:styles>").getBytes("UTF-8"));
		if (numbering != null)
			parts.put("word/numbering.xml", ("<w:numbering " + W + ">" + numbering + "</w:numbering>").getBytes("UTF-8"));
		File dir = Files.createTempDirectory("wfmt").toFile();
		File file = new File(dir, "test.docx");
		Files.write(file.toPath(), SampleDocx.zip(parts));
		DocumentStore store = new DocumentStore();
		TempStorage temp = new TempStorage(new File(dir, "temp"));
		// The provider answers null to any password request.
		new DocxImporter().importDocument(file, store, temp, new PasswordProvider() {
			@Override
			public String providePassword() {
				return null;
			}
		});
		temp.clear();
		file.delete();
		// File.delete returns false rather than throwing when the directory still holds anything,
		// so leftovers do not fail the caller.
		dir.delete();
		return store;
	}
}
