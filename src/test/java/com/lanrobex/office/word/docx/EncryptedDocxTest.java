package com.lanrobex.office.word.docx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.lanrobex.example.DocxExample;
import com.lanrobex.office.exceptions.WrongPasswordException;
import com.lanrobex.office.word.importer.NoPasswordException;
import com.lanrobex.office.word.model.DocumentStore;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An encrypted .docx opened as the library's example opens it. The input is
 * test resource com/lanrobex/office/xml/crypto/agile.docx (see DecryptorTest), password "secret".
 */
@RunWith(RobolectricTestRunner.class)
public class EncryptedDocxTest {

	private static File encrypted() throws Exception {
		File file = File.createTempFile("agile", ".docx");
		file.deleteOnExit();
		InputStream in = EncryptedDocxTest.class.getResourceAsStream("/com/lanrobex/office/xml/crypto/agile.docx");
		Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		in.close();
		return file;
	}

	@Test
	public void opensWithItsPassword() throws Exception {
		DocumentStore.TextPart body = DocxExample.open(encrypted(), "secret").getMainSink();
		assertEquals(38, body.getParagraphs().size());
		DocumentStore.Span first = body.getParagraphs().get(0);
		assertEquals("Secret text", body.getText(first.start, first.end).trim());
		DocumentStore.Span last = body.getParagraphs().get(37);
		assertEquals("Filler paragraph number 35 of the agile test file", body.getText(last.start, last.end).trim());
	}

	@Test
	public void noPasswordOrWrongPasswordIsRefused() throws Exception {
		try {
			DocxExample.open(encrypted(), null);
			fail("opened without a password");
		} catch (NoPasswordException expected) {
		}
		try {
			DocxExample.open(encrypted(), "wrong");
			fail("opened with a wrong password");
		} catch (WrongPasswordException expected) {
		}
	}
}
