/*
 * Reads and validates an encryption info stream: a 16-bit major and minor version, a flags word,
 * then an EncryptionHeader and an EncryptedBlock taken from the same stream in that order. Any
 * version, flag, algorithm, hash, key size or provider value outside the single
 * RC4/SHA-1/CryptoAPI form accepted here raises an exception. A constructed object therefore
 * always describes that form, with its key size normalised for the package.
 */
package com.lanrobex.office.crypto;

import com.lanrobex.office.exceptions.InvalidFormatException;
import com.lanrobex.office.exceptions.UnsupportedEncryptionException;
import com.lanrobex.sdk.view.word.util.LittleEndianIO;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the EncryptionInfo stream in an encrypted document.
 */
public class EncryptionInfo {
	/**
	 * Among the AES, external and CryptoAPI bits, only CryptoAPI alone passes. For example 0x04
	 * passes, 0x10 alone is unsupported, 0x14 is malformed, and 0x24 or 0 is unsupported.
	 */
	protected static void checkFlags(int flags) throws InvalidFormatException {
		int relevantFlags = flags & (EncryptionHeader.FLAG_AES | EncryptionHeader.FLAG_EXTERNAL
				| EncryptionHeader.FLAG_CRYPTOAPI);
		if (relevantFlags == EncryptionHeader.FLAG_EXTERNAL)
			throw new UnsupportedEncryptionException();
		if ((flags & EncryptionHeader.FLAG_EXTERNAL) != 0)
			throw new InvalidFormatException();
		if (relevantFlags != EncryptionHeader.FLAG_CRYPTOAPI)
			throw new UnsupportedEncryptionException();
	}

	public EncryptionInfo(InputStream encryptionInfo) throws IOException, InvalidFormatException {
		/* unsigned16 */int major = LittleEndianIO.readUShort(encryptionInfo);
		/* unsigned16 */int minor = LittleEndianIO.readUShort(encryptionInfo);
		if (major < 2 || 3 < major || minor != 2) {
			throw new UnsupportedEncryptionException();
		}
		/* unsigned32 */int flags = LittleEndianIO.readInt(encryptionInfo);
		// The same rule is applied to the flags word here and again to the header's own flags
		// after the header is read.
		checkFlags(flags);

		header = new EncryptionHeader(encryptionInfo);

		checkFlags(header.getFlags());

		int algId = header.getAlgId();
		if (algId != EncryptionHeader.ALG_RC4)
			throw new UnsupportedEncryptionException();
		int algIdHash = header.getAlgIdHash();
		if (algIdHash != EncryptionHeader.ALG_SHA1)
			throw new UnsupportedEncryptionException();
		keySize = header.getKeySize();
		// A stored key size of zero stands for 40 bits, and the result must be a multiple of 8
		// from 40 to 128, so 56 passes and 44 is rejected.
		if (keySize == 0)
			keySize = 40;
		if (keySize < 40 || 128 < keySize || 0 != (keySize & 7))
			throw new UnsupportedEncryptionException();

		int providerType = header.getProviderType();
		if (providerType != 1)
			throw new UnsupportedEncryptionException();

		encryptedBlock = new EncryptedBlock(encryptionInfo, 20);
	}

	private EncryptionHeader header;
	private EncryptedBlock encryptedBlock;
	private int keySize;

	int getKeySize() {
		return keySize;
	}

	EncryptionHeader getHeader() {
		return header;
	}

	EncryptedBlock getEncryptedBlock() {
		return encryptedBlock;
	}
}
