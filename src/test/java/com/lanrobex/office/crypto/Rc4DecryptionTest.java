/*
 * Round-trips data through the package's RC4 code. encrypt runs Rc4Cipher over 512-byte blocks,
 * and a Decryptor given the same verifier and password must restore the data, while a password
 * that differs only in case throws WrongPasswordException. The last test builds EncryptionInfo
 * streams by hand to check that one header is read and another refused.
 */
package com.lanrobex.office.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lanrobex.office.exceptions.UnsupportedEncryptionException;
import com.lanrobex.office.exceptions.WrongPasswordException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;

public class Rc4DecryptionTest {

	/** Encrypts a 1300-byte stream (three blocks) as a writer does, leaving the first 68 bytes. */
	private static byte[] plain() {
		byte[] plain = new byte[1300];
		for (int i = 0; i < plain.length; i++)
			plain[i] = (byte) (i * 7);
		return plain;
	}

	/**
	 * Each 512-byte block is rekeyed by its number; 1300 bytes give blocks 0 and 1 of 512 bytes
	 * and block 2 of 276. The first 68 plain bytes are then copied back over the cipher text.
	 */
	private static byte[] encrypt(byte[] plain, Rc4Cipher cipher) {
		byte[] buffer = plain.clone();
		for (int block = 0, pos = 0; pos < buffer.length; block++, pos += 512) {
			cipher.setBlock(block);
			cipher.crypt(buffer, pos, Math.min(512, buffer.length - pos));
		}
		System.arraycopy(plain, 0, buffer, 0, 68);
		return buffer;
	}

	@Test
	public void encryptedBufferDecryptsWithItsPassword() throws Exception {
		EncryptionVerifier verifier = new EncryptionVerifier();
		// The verifier starts empty and only the cipher sees the password before the Decryptor, so
		// the shared verifier carries what the Decryptor checks.
		byte[] buffer = encrypt(plain(), new Rc4Cipher("s\u00e9cret", verifier, false));
		assertFalse(Arrays.equals(plain(), buffer));

		// The 68 matches the bytes that encrypt left in the clear.
		new Decryptor("s\u00e9cret", verifier, true).decrypt(buffer, 68);
		assertArrayEquals(plain(), buffer);
	}

	@Test(expected = WrongPasswordException.class)
	public void wrongPasswordIsRejected() throws Exception {
		EncryptionVerifier verifier = new EncryptionVerifier();
		new Rc4Cipher("secret", verifier, false);
		// No later call is made, so the constructor itself must throw on the password that differs
		// in case.
		new Decryptor("Secret", verifier, true);
	}

	/** EncryptionInfo stream per MS-OFFCRYPTO: version 3.2, flags, header, CryptoAPI verifier. */
	private static ByteArrayInputStream info(int flags, int algId) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Version 3.2, with minor version 2 in the high half; putInt writes it as 03 00 02 00.
		putInt(out, 3 | (2 << 16));
		putInt(out, flags);
		// 34 is eight 4-byte header words plus a 2-byte CSP name.
		putInt(out, 8 * 4 + 2); // header size, with a 2-byte CSP name
		for (int w : new int[] { flags, 0, algId, 0x8004, 128, 1, 0, 0 })
			putInt(out, w);
		out.write(new byte[2], 0, 2);
		// A salt size of 16, then 32 zero bytes for the salt and encrypted verifier, then a hash
		// size of 20 and a 20-byte hash, which getEncryptedBlock reports.
		putInt(out, 16);
		out.write(new byte[32], 0, 32); // salt and encrypted verifier
		putInt(out, 20);
		out.write(new byte[20], 0, 20);
		return new ByteArrayInputStream(out.toByteArray());
	}

	private static void putInt(ByteArrayOutputStream out, int v) {
		// The low byte goes first; write keeps only the low 8 bits of each shifted value.
		for (int i = 0; i < 4; i++)
			out.write(v >>> (8 * i));
	}

	@Test
	public void encryptionInfoReadsCryptoApiRc4AndRefusesAes() throws Exception {
		EncryptionInfo info = new EncryptionInfo(info(0x04, 0x6801));
		// The key size of 128 comes from the fifth header word.
		assertEquals(128, info.getKeySize());
		assertEquals(20, info.getEncryptedBlock().encryptedVerifierHash.length);
		try {
			// This header differs in its flags (0x24) and algorithm id (0x660E), and constructing
			// it must throw UnsupportedEncryptionException.
			new EncryptionInfo(info(0x24, 0x660E));
			throw new AssertionError("AES header accepted");
		} catch (UnsupportedEncryptionException expected) {
		}
	}
}
