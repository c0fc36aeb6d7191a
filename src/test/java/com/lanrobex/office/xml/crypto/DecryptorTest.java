package com.lanrobex.office.xml.crypto;

import static org.junit.Assert.assertEquals;

import com.lanrobex.office.exceptions.WrongPasswordException;
import com.lanrobex.office.xml.crypto.callback.DecryptionListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;

/**
 * agile.docx (AES-256, SHA-512, two 4096-byte segments, package in regular sectors) and standard.docx
 * (AES-128, SHA-1, package in the mini stream) were encrypted with the password "secret" outside the
 * project; msoffcrypto-tool decrypts them to the .docx files whose SHA-1 the tests expect.
 */
public class DecryptorTest {

	private static CompoundFileReader open(String name) throws Exception {
		InputStream in = DecryptorTest.class.getResourceAsStream(name);
		try {
			return new CompoundFileReader(in);
		} finally {
			in.close();
		}
	}

	/** The SHA-1 (hex) of the decrypted package, checking that size() bytes were read. */
	private static String decryptedSha1(String name, DecryptionListener listener) throws Exception {
		Decryptor d = new Decryptor(open(name), "secret", listener);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = d.getInputStream();
		byte[] buf = new byte[1024];
		int n;
		while ((n = in.read(buf)) > 0)
			out.write(buf, 0, n);
		assertEquals(d.size(), out.size());
		byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(out.toByteArray());
		return String.format("%040x", new BigInteger(1, sha1));
	}

	@Test
	public void agileDecryptsAllSegmentsWithProgress() throws Exception {
		final long[] last = new long[2];
		String sha1 = decryptedSha1("agile.docx", new DecryptionListener() {
			@Override
			public void updateProgress(long current, long end) {
				last[0] = current;
				last[1] = end;
			}
		});
		assertEquals("878c6174905dc1ccc6f337df7a7bbd40196366c3", sha1);
		assertEquals(4276, last[0]);
		assertEquals(4276, last[1]);
	}

	@Test
	public void standardDecryptsFromMiniStream() throws Exception {
		assertEquals("9f146d38465cf36a615f5ec58d2d7f3bdc150f14", decryptedSha1("standard.docx", null));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		for (String name : new String[] { "agile.docx", "standard.docx" }) {
			try {
				new Decryptor(open(name), "Secret", null);
				throw new AssertionError(name + " accepted a wrong password");
			} catch (WrongPasswordException expected) {
			}
		}
	}
}
