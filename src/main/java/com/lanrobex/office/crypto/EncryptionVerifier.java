/*
 * Holds the salt, encrypted verifier and encrypted verifier hash used to check a password. It
 * converts them to and from a 52-byte layout: a 4-byte version word, then three 16-byte fields at
 * offsets 4, 20 and 36.
 */
package com.lanrobex.office.crypto;

import com.lanrobex.office.exceptions.TruncatedDataException;
import com.lanrobex.office.exceptions.UnsupportedEncryptionException;
import com.lanrobex.sdk.view.word.util.LittleEndianIO;

/**
 * This information is used to verify whether a password is correct for a given
 * document.
 */
public class EncryptionVerifier extends EncryptionData {

	public static final short HEADER_SIZE = 4 + 16 + 16 + 16;

	public EncryptionVerifier() {
		super();
	}

	public EncryptionVerifier(byte[] data) throws TruncatedDataException,
			UnsupportedEncryptionException {
		this(data, 0);
	}

	public EncryptionVerifier(byte[] data, int offset) throws TruncatedDataException,
			UnsupportedEncryptionException {
		super();
		if (offset + HEADER_SIZE > data.length)
			throw new TruncatedDataException();
		// Only the version word 0x10001 is accepted; the three arrays inherited from
		// EncryptionData must hold at least 16 bytes each or the copies below throw.
		if (LittleEndianIO.getInt(data, offset) != 0x10001)
			throw new UnsupportedEncryptionException();
		System.arraycopy(data, offset + 4, salt, 0, 16);
		System.arraycopy(data, offset + 20, encryptedVerifier, 0, 16);
		System.arraycopy(data, offset + 36, encryptedVerifierHash, 0, 16);
	}

	public void writeTo(byte[] data, int offset) {
		if (offset + HEADER_SIZE > data.length)
			throw new AssertionError();
		// Writes the version as two little-endian shorts, low half then high half, each equal to
		// 1, giving the same four bytes the reading constructor checks for.
		LittleEndianIO.putShort(data, offset, (short) (0x10001 & 0xFFFF));
		LittleEndianIO.putShort(data, offset + 2, (short) ((0x10001 >> 16) & 0xFFFF));
		System.arraycopy(salt, 0, data, offset + 4, 16);
		System.arraycopy(encryptedVerifier, 0, data, offset + 20, 16);
		System.arraycopy(encryptedVerifierHash, 0, data, offset + 36, 16);
	}
}
