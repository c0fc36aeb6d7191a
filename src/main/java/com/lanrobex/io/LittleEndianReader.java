/*
 * Decodes little-endian values from an in-memory byte array. The read methods take values at the
 * public offset cursor and advance it by their size, so successive calls walk a record in order.
 * Callers may also move offset themselves, as the image decoder does when it rewinds. The methods
 * ending in At read any array at a given position and leave the cursor alone.
 */
package com.lanrobex.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class LittleEndianReader {
	/**
	 * Stored by reference by the byte-array constructor, so later changes to the caller's array
	 * are seen. The no-argument constructor leaves it null.
	 */
	public byte[] data;
	public int offset = 0;

	public LittleEndianReader() {

	}

	public LittleEndianReader(String path) throws IOException {
		File f = new File(path);
		int fileSize = (int) f.length();
		FileInputStream fis = new FileInputStream(f);
		data = new byte[fileSize];
		fis.read(data);
		fis.close();
	}

	public LittleEndianReader(byte[] data) throws IOException {
		this.data = data;
	}

	public double doubleAt(byte[] bytes, int offset) {
		return Double.longBitsToDouble(longAt(bytes, offset));
	}

	public float floatAt(byte[] bytes, int offset) {
		return Float.intBitsToFloat(intAt(bytes, offset));
	}

	public int intAt(byte[] src, int srcOffset) {
		int firstByte = (0x000000FF & src[srcOffset]);
		int secondByte = (0x000000FF & src[srcOffset + 1]);
		int thirdByte = (0x000000FF & src[srcOffset + 2]);
		int fourthByte = (0x000000FF & src[srcOffset + 3]);
		// Byte 0 is the least significant, so bytes 01 02 03 04 give 0x04030201.
		return (0x00000000 | firstByte | (secondByte << 8) | (thirdByte << 16) | (fourthByte << 24));
	}

	public long longAt(byte[] bytes, int offset) {
		long number = 0;
		// Walks from the highest byte down and shifts each one in below those already taken, so
		// bytes[offset] ends up least significant.
		for (int i = offset + 7; i >= offset; i--) {
			number <<= 8;
			number |= bytes[i] & 0xff;
		}
		return number;
	}

	/**
	 * The result lies in 0..65535, unlike readShort, which casts to a signed short.
	 */
	public int unsignedShortAt(byte[] bytes, int offset) {
		int i0 = bytes[offset] & 0xff;
		int i1 = (bytes[offset + 1] & 0xff) << 8;
		return i0 + i1;
	}

	public boolean readBoolean() throws IOException {
		byte[] tmp = new byte[1];
		// Each read copies before it advances. When too few bytes remain, System.arraycopy throws
		// IndexOutOfBoundsException and offset stays unchanged.
		System.arraycopy(data, offset, tmp, 0, 1);
		this.offset++;
		// Any nonzero byte counts as true.
		return tmp[0] == 0 ? false : true;
	}

	public byte readByte() throws IOException {
		byte[] tmp = new byte[1];
		System.arraycopy(data, offset, tmp, 0, 1);
		offset++;
		return tmp[0];
	}

	public byte[] readBytes(int length) throws IOException {
		byte[] tmp = new byte[length];
		System.arraycopy(data, offset, tmp, 0, length);
		offset += length;
		return tmp;
	}

	public char[] readChars(int length) throws IOException {
		byte[] tmp = new byte[length];
		System.arraycopy(data, offset, tmp, 0, length);
		offset += length;
		char[] chars = new char[length];
		for (int i = 0; i < length; i++) {
			// Each byte maps to the char with the same value 0..255, with no charset decoding.
			chars[i] = (char) (tmp[i] & 0xFF);
		}
		return chars;
	}

	public double readDouble() throws IOException {
		return Double.longBitsToDouble(readLong());
	}

	public float readFloat() throws IOException {
		return Float.intBitsToFloat(readInt());
	}

	public int readInt() throws IOException {
		byte[] tmp = new byte[4];
		System.arraycopy(data, offset, tmp, 0, 4);
		offset = offset + 4;

		// Masking after each shift drops the sign-extension bits of the promoted bytes, so FF 00
		// 00 00 gives 255, not -1.
		return (tmp[0] & 0xff) | ((tmp[1] << 8) & 0xff00) | ((tmp[2] << 16) & 0xff0000) | ((tmp[3] << 24) & 0xff000000);
	}

	public int[] readInts(int length) throws IOException {
		byte[] tmp = new byte[4 * length];
		System.arraycopy(data, offset, tmp, 0, 4 * length);
		offset += 4 * length;
		int[] values = new int[length];
		for (int i = 0; i < 4 * length; i = i + 4) {
			values[i / 4] = composeInt(tmp[i], tmp[i + 1], tmp[i + 2], tmp[i + 3]);
		}
		return values;
	}

	public long readLong() throws IOException {
		byte[] tmp = new byte[8];
		System.arraycopy(data, offset, tmp, 0, 8);
		offset += 8;
		long value = 0;
		value += ((long) (tmp[7] & 0xff) << 56) + ((long) (tmp[6] & 0xff) << 48) + ((long) (tmp[5] & 0xff) << 40) + ((long) (tmp[4] & 0xff) << 32) + ((long) (tmp[3] & 0xff) << 24) + ((long) (tmp[2] & 0xff) << 16) + ((long) (tmp[1] & 0xff) << 8) + ((long) (tmp[0] & 0xff));
		return value;
	}

	public short readShort() throws IOException {
		byte[] tmp = new byte[2];
		System.arraycopy(data, offset, tmp, 0, 2);
		offset += 2;
		// Bytes FF FF give -1 after the cast to short.
		return (short) (((tmp[0] & 0xff) | (tmp[1] & 0xff) << 8));
	}

	public short[] readShorts(int length) throws IOException {
		byte[] tmp = new byte[2 * length];
		System.arraycopy(data, offset, tmp, 0, 2 * length);
		offset += 2 * length;
		short[] values = new short[length];
		for (int i = 0; i < 2 * length; i = i + 2) {
			values[i / 2] = composeShort(tmp[i], tmp[i + 1]);
		}

		return values;
	}

	public int composeInt(byte s0, byte s1, byte s2, byte s3) {
		return ((s3 & 0xFF) << 24) + ((s2 & 0xFF) << 16) + ((s1 & 0xFF) << 8) + (s0 & 0xFF);
	}

	public short composeShort(byte s0, byte s1) {
		return (short) ((((s1 & 0xFF) << 8) + (s0 & 0xFF)));
	}
}
