package com.lanrobex.office.word.reader.doc;

/**
 * A reader over a part of a byte array, such as the property bytes of one page entry. wrap points
 * it at another part.
 */
public class SliceBuffer extends RandomReader {

	public void wrap(byte[] data, int offset, int length) {
		setRange(data, offset, length);
	}
}
