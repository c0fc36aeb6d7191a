/*
 * Builds a little-endian byte sequence in memory as a list of boxed bytes and writes it to a file
 * on close. Each write method appends its bytes and adds their count to offset. Offset therefore
 * matches the list size only while bytes go through these methods, because setBytes and setOffset
 * replace either one on its own. updateInt patches an int that was already written.
 */
package com.lanrobex.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class LittleEndianWriter {
	private String path;
	private int offset = 0;
	private ArrayList<Byte> bytes = new ArrayList<Byte>();

	public LittleEndianWriter() throws IOException {
	}

	/**
	 * The path must be set with setPath first. The list is not cleared afterwards, so a second
	 * call writes the same bytes again.
	 */
	public void close() throws IOException {
		FileOutputStream fos = new FileOutputStream(new File(path));
		byte[] saveBytes = new byte[bytes.size()];
		for (int i = 0; i < bytes.size(); i++) {
			saveBytes[i] = bytes.get(i).byteValue();
		}
		fos.write(saveBytes);
		fos.close();
	}

	public int getOffset() {
		return offset;
	}

	public String getPath() {
		return path;
	}

	public ArrayList<Byte> getBytes() {
		return bytes;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setBytes(ArrayList<Byte> bytes) {
		this.bytes = bytes;
	}

	/**
	 * Overwrites four existing entries in place and changes neither the size nor offset. where+3
	 * must be below the list size, or ArrayList.set throws IndexOutOfBoundsException.
	 */
	public void updateInt(int where, int value) throws IOException {
		bytes.set(where, (byte) (value & 0xFF));
		bytes.set(where + 1, (byte) ((value >>> 8) & 0xFF));
		bytes.set(where + 2, (byte) ((value >>> 16) & 0xFF));
		bytes.set(where + 3, (byte) ((value >>> 24) & 0xFF));
	}

	public void writeBoolean(Boolean v) {
		int i = v ? 1 : 0;
		bytes.add((byte) i);

		offset++;
	}

	public void writeByte(byte v) throws IOException {
		bytes.add(v);
		offset++;
	}

	public void writeBytes(byte[] v) throws IOException {
		for (int i = 0; i < v.length; i++) {
			bytes.add(v[i]);
		}
		offset += v.length;
	}

	public void writeDouble(double v) throws IOException {
		writeLong(Double.doubleToLongBits(v));
	}

	public void writeFloat(float v) throws IOException {
		writeInt(Float.floatToIntBits(v));
	}

	public void writeInt(int value) throws IOException {
		bytes.add((byte) (value & 0xFF));
		bytes.add((byte) (value >>> 8 & 0xFF));
		bytes.add((byte) (value >>> 16 & 0xFF));
		bytes.add((byte) (value >>> 24 & 0xFF));
		offset += 4;
	}

	public void writeInts(Integer[] ints) throws IOException {
		for (int i = 0; i < ints.length; i++) {
			// Each element is unboxed, so a null entry throws NullPointerException.
			bytes.add((byte) (ints[i] & 0xFF));
			bytes.add((byte) (ints[i] >>> 8 & 0xFF));
			bytes.add((byte) (ints[i] >>> 16 & 0xFF));
			bytes.add((byte) (ints[i] >>> 24 & 0xFF));
		}
		offset += 4 * ints.length;
	}

	public void writeLong(long value) throws IOException {
		writeInt((int) value);
		// Writes the low 32 bits first and then the high 32, which keeps little-endian order
		// across all eight bytes.
		writeInt((int) (value >> 32));
	}

	public void writeShort(short v) throws IOException {
		bytes.add((byte) (v & 0xFF));
		bytes.add((byte) (v >>> 8 & 0xFF));
		offset += 2;
	}

	public void writeShorts(short[] v) throws IOException {
		for (int i = 0; i < v.length; i++) {
			bytes.add((byte) (v[i] & 0xFF));
			bytes.add((byte) (v[i] >>> 8 & 0xFF));
		}
		offset += 2 * v.length;
	}

	public void writeString(String v, String encoding) throws IOException {
		// Only the encoded bytes are appended, with no length prefix or terminator. An unknown
		// encoding name throws UnsupportedEncodingException.
		byte[] tmp = v.getBytes(encoding);
		for (byte b : tmp) {
			bytes.add(b);
		}
		offset += tmp.length;
	}

}
