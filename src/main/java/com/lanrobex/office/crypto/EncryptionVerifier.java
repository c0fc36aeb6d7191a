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

	public EncryptionVerifier(byte[] ey) throws TruncatedDataException,
			UnsupportedEncryptionException {
		this(ey, 0);
	}

	public EncryptionVerifier(byte[] ey, int offset) throws TruncatedDataException,
			UnsupportedEncryptionException {
		super();
		if (offset + HEADER_SIZE > ey.length)
			throw new TruncatedDataException();
		if (LittleEndianIO.getInt(ey, offset) != 0x10001)
			throw new UnsupportedEncryptionException();
		System.arraycopy(ey, offset + 4, salt, 0, 16);
		System.arraycopy(ey, offset + 20, encryptedVerifier, 0, 16);
		System.arraycopy(ey, offset + 36, encryptedVerifierHash, 0, 16);
	}

	public void writeTo(byte[] ey, int offset) {
		if (offset + HEADER_SIZE > ey.length)
			throw new AssertionError();
		LittleEndianIO.putShort(ey, offset, (short) (0x10001 & 0xFFFF));
		LittleEndianIO.putShort(ey, offset + 2, (short) ((0x10001 >> 16) & 0xFFFF));
		System.arraycopy(salt, 0, ey, offset + 4, 16);
		System.arraycopy(encryptedVerifier, 0, ey, offset + 20, 16);
		System.arraycopy(encryptedVerifierHash, 0, ey, offset + 36, 16);
	}
}
