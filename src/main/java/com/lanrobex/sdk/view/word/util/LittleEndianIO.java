/*
 * Reads and writes little-endian integers, with the low byte at the lowest offset or read first.
 */
package com.lanrobex.sdk.view.word.util;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Static little-endian helpers over byte arrays and streams. LittleEndianWriter,
 * office.bytes.LittleEndian and office.io.BytesUtil are the same helpers under the names their
 * callers use.
 */
public class LittleEndianIO {

	public static int getUByte(byte[] data, int offset) {
		return data[offset] & 0xFF;
	}

	public static int getUShort(byte[] data, int offset) {
		// Masking each byte with 0xFF stops sign extension: bytes FF FF give 65535, which getShort
		// turns into -1.
		return (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8);
	}

	public static short getShort(byte[] data, int offset) {
		return (short) getUShort(data, offset);
	}

	public static int getInt(byte[] data, int offset) {
		// Bytes 01 02 03 04 give 0x04030201.
		return getUShort(data, offset) | (getUShort(data, offset + 2) << 16);
	}

	public static void putByte(byte[] data, int offset, int value) {
		data[offset] = (byte) value;
	}

	public static void putShort(byte[] data, int offset, short value) {
		data[offset] = (byte) value;
		data[offset + 1] = (byte) (value >>> 8);
	}

	public static void putInt(byte[] data, int offset, int value) {
		data[offset] = (byte) value;
		data[offset + 1] = (byte) (value >>> 8);
		data[offset + 2] = (byte) (value >>> 16);
		data[offset + 3] = (byte) (value >>> 24);
	}

	public static int readUByte(InputStream in) throws IOException {
		// The end of the stream throws EOFException instead of returning -1, so the multi-byte
		// reads never fold -1 into a value.
		int b = in.read();
		if (b < 0)
			throw new EOFException();
		return b;
	}

	public static int readUShort(InputStream in) throws IOException {
		// Java evaluates the left operand first, so the first byte read becomes the low byte.
		return readUByte(in) | (readUByte(in) << 8);
	}

	public static int readInt(InputStream in) throws IOException {
		return readUShort(in) | (readUShort(in) << 16);
	}
}
