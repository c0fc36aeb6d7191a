package com.lanrobex.common;

/**
 * A run of bytes: the first getLength() bytes of getBytes().
 */
public class ByteArray {
	private final byte[] bytes;
	private final int length;

	public ByteArray(byte[] bytes) {
		this.bytes = bytes;
		this.length = bytes.length;
	}

	public byte[] getBytes() {
		return bytes;
	}

	public int getLength() {
		return length;
	}
}
