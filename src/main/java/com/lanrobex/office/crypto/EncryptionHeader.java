/*
 * Parses a binary encryption header made of little-endian 32-bit fields. It keeps the flags,
 * algorithm ids, key size and provider type, then skips whatever is left of the declared header
 * size, so the stream ends just past the header.
 */
package com.lanrobex.office.crypto;

import com.lanrobex.office.exceptions.InvalidFormatException;
import com.lanrobex.sdk.view.word.util.LittleEndianIO;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the encryption header from a stream.
 */
public class EncryptionHeader {

	private int flags;
	private int algId;
	private int algIdHash;
	private int providerType;
	private int keySize;

	/**
	 * EncryptionInfo compares the parsed algId, algIdHash and flags against these algorithm ids
	 * and flag bits.
	 */
	public static final int ALG_AES_128 = 26126;
	public static final int ALG_AES_192 = 26127;
	public static final int ALG_AES_256 = 26128;

	public static final int ALG_SHA1 = 32772;

	public static final int ALG_RC4 = 26625;

	public static final int FLAG_AES = 0x20;
	public static final int FLAG_CRYPTOAPI = 0x4;
	public static final int FLAG_DOCPROPS = 0x8;
	public static final int FLAG_EXTERNAL = 0x10;
	public static final int FLAG_ENCRYPTED = 0x1;
	public static final int FLAG_SIGNED = 0x2;

	public EncryptionHeader(InputStream in) throws IOException, InvalidFormatException {
		/* unsigned32 */int headerSize = LittleEndianIO.readInt(in);
		/* EncryptionHeaderFlags */flags = LittleEndianIO.readInt(in);
		/* unsigned32 */int sizeExtra = LittleEndianIO.readInt(in);
		if (sizeExtra != 0)
			throw new InvalidFormatException();
		/* unsigned32 */algId = LittleEndianIO.readInt(in);
		/* unsigned32 */algIdHash = LittleEndianIO.readInt(in);
		/* unsigned32 */keySize = LittleEndianIO.readInt(in);
		/* unsigned32 */providerType = LittleEndianIO.readInt(in);

		// headerSize counts the six 4-byte fields read after it, so with a declared size of 32, 24
		// bytes are already consumed and 8 are skipped.
		headerSize -= 6 * (32 / 8);
		// A skip that returns a different count, as at end of stream, is treated as a malformed
		// header.
		if (headerSize != in.skip(headerSize)) {
			throw new InvalidFormatException();
		}
	}

	public int getAlgId() {
		return algId;
	}

	public int getAlgIdHash() {
		return algIdHash;
	}

	public int getFlags() {
		return flags;
	}

	public int getKeySize() {
		return keySize;
	}

	public int getProviderType() {
		return providerType;
	}

}
