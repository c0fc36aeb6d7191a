/*
 * Writes one value of each type LittleEndianWriter offers to a temporary file, then reads them
 * back in the same order with LittleEndianReader. It checks every value and that the reader stops
 * exactly at the file's end.
 */
package com.lanrobex.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LittleEndianRoundTripTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writtenFileReadsBackEveryType() throws Exception {
		File file = folder.newFile("le.bin");
		LittleEndianWriter writer = new LittleEndianWriter();
		writer.setPath(file.getPath());
		writer.writeBoolean(true);
		// Several values set a sign bit (0x80, the int's top byte, the long's top bit, -32768), so
		// a reader that loses the sign fails; 0x80402010 has four distinct bytes, so swapped bytes
		// show.
		writer.writeByte((byte) 0x80);
		writer.writeBytes(new byte[] { 1, -2 });
		writer.writeDouble(-2.5);
		writer.writeFloat(3.25f);
		writer.writeInt(0x80402010);
		writer.writeInts(new Integer[] { -1, 7 });
		writer.writeLong(0x8000000000000001L);
		writer.writeShort((short) -32768);
		writer.writeShorts(new short[] { 1, -1 });
		// ISO-8859-1 stores each of these three chars in one byte, and readChars(3) must give back
		// the same three chars.
		writer.writeString("a\u00e9\u00ff", "ISO-8859-1");
		writer.close();

		LittleEndianReader reader = new LittleEndianReader(file.getPath());
		assertTrue(reader.readBoolean());
		assertEquals((byte) 0x80, reader.readByte());
		assertArrayEquals(new byte[] { 1, -2 }, reader.readBytes(2));
		assertEquals(-2.5, reader.readDouble(), 0);
		assertEquals(3.25f, reader.readFloat(), 0);
		assertEquals(0x80402010, reader.readInt());
		assertArrayEquals(new int[] { -1, 7 }, reader.readInts(2));
		assertEquals(0x8000000000000001L, reader.readLong());
		assertEquals(-32768, reader.readShort());
		assertArrayEquals(new short[] { 1, -1 }, reader.readShorts(2));
		assertArrayEquals("a\u00e9\u00ff".toCharArray(), reader.readChars(3));
		// An offset equal to the file length shows that every written byte was read once.
		assertEquals(file.length(), reader.offset);
	}
}
