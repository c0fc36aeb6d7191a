package com.lanrobex.office.crypto;

import com.lanrobex.office.exceptions.UnsupportedEncryptionException;
import com.lanrobex.office.exceptions.WrongPasswordException;

public class Decryptor {
	private Rc4Cipher cipher;

	public Decryptor(String password, EncryptionVerifier verifier, boolean verifyPassword)
			throws UnsupportedEncryptionException, WrongPasswordException {
		cipher = new Rc4Cipher(password, verifier, verifyPassword);
	}

	public void decrypt(byte[] buffer, int count) {
		// Keep the first count bytes so they can be restored afterwards
		byte[] bufferCopy = null;
		if (count > 0) {
			bufferCopy = new byte[count];
			System.arraycopy(buffer, 0, bufferCopy, 0, count);
		}
		if (buffer.length <= 0) {
			if (count > 0)
				System.arraycopy(bufferCopy, 0, buffer, 0, count);
			return;
		}
		int encryptedBytes = buffer.length;

		// The stream is encrypted in 512-byte blocks, each under its own block key
		for (int block = 0, pos = 0; pos < encryptedBytes; block++, pos += 512) {
			cipher.setBlock(block);
			cipher.crypt(buffer, pos, Math.min(512, encryptedBytes - pos));
		}
		if (count > 0)
			System.arraycopy(bufferCopy, 0, buffer, 0, count);
	}
}
