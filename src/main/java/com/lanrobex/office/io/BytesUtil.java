package com.lanrobex.office.io;

import com.lanrobex.sdk.view.word.util.LittleEndianIO;

/**
 * The little-endian helpers under the names the property pages use; the logic is in
 * LittleEndianIO.
 */
public class BytesUtil extends LittleEndianIO {

	public static int readUnsignedByte(byte[] data, int offset) {
		return getUByte(data, offset);
	}

	public static int readInt(byte[] data, int offset) {
		return getInt(data, offset);
	}

	public static void writeByte(byte[] data, int offset, int value) {
		putByte(data, offset, value);
	}

	public static void writeInt(byte[] data, int offset, int value) {
		putInt(data, offset, value);
	}
}
