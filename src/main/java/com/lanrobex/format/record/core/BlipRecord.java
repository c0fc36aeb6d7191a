package com.lanrobex.format.record.core;

import com.lanrobex.io.LittleEndianReader;

import java.io.IOException;

/**
 * An OfficeArt BLIP record (MS-ODRAW): an 8-byte header (version and instance, type, length)
 * followed by one 16-byte UID, or two when the instance is odd, then the picture.
 */
public abstract class BlipRecord {
	protected int recInstance;
	protected int recType;
	protected int recLength;
	protected byte[] uid1;
	protected byte[] uid2;
	protected Object picture;

	public abstract void read(LittleEndianReader reader) throws IOException;

	/**
	 * Reads the header and the UIDs and returns the number of bytes of the record left to read.
	 */
	protected int readHeader(LittleEndianReader reader) throws IOException {
		recInstance = (reader.readShort() & 0xFFFF) >> 4;
		recType = reader.readShort() & 0xFFFF;
		recLength = reader.readInt();
		uid1 = reader.readBytes(16);
		int left = recLength - 16;
		if ((recInstance & 1) != 0) {
			uid2 = reader.readBytes(16);
			left -= 16;
		}
		return left;
	}

	public Object getPicture() {
		return picture;
	}
}
