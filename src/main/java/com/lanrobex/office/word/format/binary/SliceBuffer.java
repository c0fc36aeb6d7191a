package com.lanrobex.office.word.format.binary;

/**
 * The page readers' name for reader.doc.SliceBuffer, which holds the logic.
 */
public class SliceBuffer extends com.lanrobex.office.word.reader.doc.SliceBuffer {

	public void set(byte[] data, int offset, int length) {
		wrap(data, offset, length);
	}
}
